/*
 * Binds rows of a notice list with title, publisher, business type, time and an unread dot, plus a
 * checkbox that appears only while choose mode is on.
 */
package com.lordetor.construction.activity.msg.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.db.MsgV2ItemModel;

import java.util.List;

public class NoticeItemAdapter extends BaseQuickAdapter<MsgV2ItemModel, BaseViewHolder> {
    public NoticeItemAdapter(int layoutResId, List<MsgV2ItemModel> data) {
        super(layoutResId, data);
    }

    /**
     * Read at bind time, so after it is toggled the data must be refreshed before the checkboxes
     * show or hide.
     */
    private boolean isChooseMode;

    public void setChooseMode(boolean chooseMode) {
        this.isChooseMode = chooseMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgV2ItemModel item) {

        helper.setText(R.id.item_msg_title, item.getTitle());
        // Falls back to the creator when no publisher name is set.
        helper.setText(R.id.item_msg_content, TextUtils.isEmpty(item.getMessagePublisherName()) ? item.getCreateby() : item.getMessagePublisherName());
        helper.setVisible(R.id.item_msg_read_status, !item.isLook());

        helper.setText(R.id.type_tv, TextUtils.isEmpty(item.getMessageBusinessTypeName()) ? "" : item.getMessageBusinessTypeName());

        if (item.getType() == 5 || item.getType() == 4) {
        }

        // A release time that formats to the fixed string checked here is replaced by the create
        // time.
        String timeLine = DateUtil.retriveTimelineFormat(item.getReleaseTime());
        timeLine = timeLine.equals("0001/01/01") ? DateUtil.retriveTimelineFormat(item.getCreateTime()) : timeLine;
        helper.setText(R.id.item_msg_time, DateUtil.retriveTimelineFormat(timeLine));

        // setGone shows the checkbox only in choose mode, and its checked state comes from the
        // item. Registering it as a child click sends taps on it to the adapter's item-child click
        // listener instead of the row click.
        helper.setGone(R.id.item_msg_choose, isChooseMode);
        helper.setChecked(R.id.item_msg_choose, item.isChoosed());
        helper.addOnClickListener(R.id.item_msg_choose);
    }
}
