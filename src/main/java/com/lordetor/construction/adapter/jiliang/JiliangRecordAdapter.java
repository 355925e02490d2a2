/*
 * Draws an approval history as a vertical timeline. Each HistoryModel row shows the user's name,
 * an avatar text from NameUtil, a time text from DateUtil, an optional quoted comment, and a
 * status icon with a label. The row's adapter position decides the connector lines and the role
 * label.
 */
package com.lordetor.construction.adapter.jiliang;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.model.fuwufei.HistoryModel;
import com.lordetor.construction.utils.NameUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class JiliangRecordAdapter extends BaseQuickAdapter<HistoryModel, BaseViewHolder> {

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public JiliangRecordAdapter(List<HistoryModel> data) {
        super(R.layout.item_jiliang_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryModel item) {
        helper.setText(R.id.item_record_name, item.getUserName());
        helper.setText(R.id.item_record_name2, NameUtil.getAvatarName(item.getUserName()));
        helper.setText(R.id.item_record_time, DateUtil.retriveTimelineFormat(item.getCreateTime()));
        // TextUtils.isEmpty treats both null and an empty comment as absent, so the view is
        // removed instead of showing a pair of empty quotes.
        if (TextUtils.isEmpty(item.getOperIdea())) {
            helper.setGone(R.id.item_record_idea, false);
        } else {
            helper.setGone(R.id.item_record_idea, true);
            helper.setText(R.id.item_record_idea, "“" + item.getOperIdea() + "”");
        }
        // setVisible keeps the line's space when hidden, so rows stay aligned. With three records,
        // row 0 has no top line and row 2 has no bottom line.
        helper.setVisible(R.id.item_record_headline, helper.getAdapterPosition() != 0);
        helper.setVisible(R.id.item_record_footline, helper.getAdapterPosition() != getItemCount() - 1);
        // The last position gets the label 发起审批 and every other position gets 审批人.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setText(R.id.item_record_type, "发起审批");
        } else {
            helper.setText(R.id.item_record_type, "审批人");
        }

        // The first position hides its status text; the status icon is still set for every row.
        if(helper.getAdapterPosition()==0){
            helper.setGone(R.id.item_record_status,false);
        }else {
            helper.setGone(R.id.item_record_status,true);
        }

        // Type 0 gives the in-progress icon, 2 the refused icon, 3 the finished icon labelled
        // 重新发起, and any other value the finished icon labelled 已同意.
        if(item.getBehaviorType() == 0){
            helper.setImageResource(R.id.item_record_status2, R.drawable.approval_detail_conduct);
            helper.setText(R.id.item_record_status, "(审批中)");

        }else if(item.getBehaviorType() == 2){
            helper.setImageResource(R.id.item_record_status2, R.drawable.approval_detail_refuse);
            helper.setText(R.id.item_record_status, "(已退回)");
        }else if(item.getBehaviorType() == 3){
            helper.setImageResource(R.id.item_record_status2, R.drawable.approval_detail_finish);
            helper.setText(R.id.item_record_status, "(重新发起)");
        }else {
            helper.setImageResource(R.id.item_record_status2, R.drawable.approval_detail_finish);
            helper.setText(R.id.item_record_status, "(已同意)");
        }
    }
}
