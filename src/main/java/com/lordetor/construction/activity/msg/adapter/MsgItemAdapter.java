/*
 * Binds rows of the message list, sending types 4, 5, 6 and 9 to the notice-style binding in
 * showGongGao and every other type to the message-style binding in showXiaoxi. The notice count,
 * the system count and the search flag are set from outside and only affect notice-style rows, and
 * they are read at bind time, so the list has to be refreshed after they change.
 */
package com.lordetor.construction.activity.msg.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.common.utils.DateUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.db.MsgV2ItemModel;

import java.util.List;

public class MsgItemAdapter extends BaseQuickAdapter<MsgV2ItemModel, BaseViewHolder> {

    /**
     * Unread notice count; when it is non-zero, a type 6 row shows its unread dot outside search
     * mode.
     */
    private long noticeCount;
    /**
     * Unread system count; it drives the dot for types 4, 5 and 9 outside search mode.
     */
    private long systemCount;
    private boolean isSearch;

    public MsgItemAdapter(int layoutResId, List<MsgV2ItemModel> data) {
        super(layoutResId, data);
    }

    public void setNoticeCount(long noticeCount) {
        this.noticeCount = noticeCount;
    }

    public void setSystemCount(long systemCount) {
        this.systemCount = systemCount;
    }

    public void setSearch(boolean search) {
        this.isSearch = search;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgV2ItemModel item) {
        int type = item.getType();
        if (type == 5) {
            showGongGao(helper, item);
        } else if (type == 9) {
            showGongGao(helper, item);
        } else if (type == 6) {
            showGongGao(helper, item);
        } else if (type == 4) {
            showGongGao(helper, item);
        } else {
            showXiaoxi(helper, item);
        }
    }

    /**
     * 通知类
     */
    private void showGongGao(BaseViewHolder helper, MsgV2ItemModel item) {
        // Outside search mode this per-item read dot is overridden further down by the counts, so
        // the item's own flag only shows in search results.
        boolean isRead = item.isLook();
        helper.setVisible(R.id.item_msg_read_status, !isRead);
        int id = R.drawable.newslist_icon_system;
        // Types 6 and 4 get the notice icon, while 5 and 9 keep the system icon.
        if (item.getType() == 6 || item.getType() == 4) {
            id = R.drawable.newslist_icon_notice;
        }
        helper.setImageResource(R.id.item_msg_icon, id);

        // In search mode the time view is gone and the row shows the real title, with creator and
        // release time as its content; otherwise it shows a fixed category label, the title as
        // content, and a time.
        if (isSearch) {
            helper.setGone(R.id.item_msg_time, false);
            helper.setText(R.id.item_msg_title, item.getTitle());
            helper.setText(R.id.item_msg_content, item.getCreateby() + "  " + DateUtil.retriveTimelineFormat(item.getReleaseTime()));
        } else {
            if (item.getType() == 6) {
                helper.setVisible(R.id.item_msg_read_status, noticeCount != 0);
            } else {
                helper.setVisible(R.id.item_msg_read_status, systemCount != 0);
            }
            if (item.getType() == 6 || item.getType() == 4) {
                helper.setText(R.id.item_msg_title, "通知公告");
            } else {
                helper.setText(R.id.item_msg_title, "系统消息");
            }
            String content = item.getTitle();
            helper.setText(R.id.item_msg_content, content);

            String timeLine = DateUtil.retriveTimelineFormat(item.getReleaseTime());
            // If the formatted release time equals the fixed string checked here, the create time
            // is formatted instead.
            timeLine = timeLine.equals("0001/01/01") ? DateUtil.retriveTimelineFormat(item.getCreateTime()) : timeLine;
            helper.setText(R.id.item_msg_time, DateUtil.retriveTimelineFormat(timeLine));
        }
    }

    /**
     * 消息类
     */
    private void showXiaoxi(BaseViewHolder helper, MsgV2ItemModel item) {
        boolean isRead = item.isLook();
        helper.setVisible(R.id.item_msg_read_status, !isRead);
        helper.setText(R.id.item_msg_title, item.getTitle());

        String content = item.getContent();
        // Content is parsed as HTML, so tags in the message body are rendered rather than shown as
        // text.
        helper.setText(R.id.item_msg_content, Html.fromHtml(content));
        // Source types 1, 2 and 3 each get their own icon; any other value falls back to the
        // notice icon.
        if (item.getSourceType() == 1) {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_safety);
        } else if (item.getSourceType() == 2) {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_quality);
        } else if (item.getSourceType() == 3) {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_mission);
        } else {
            helper.setImageResource(R.id.item_msg_icon, R.drawable.newslist_icon_notice);
        }

        String timeLine = DateUtil.retriveTimelineFormat(item.getReleaseTime());
        timeLine = timeLine.equals("0001/01/01") ? DateUtil.retriveTimelineFormat(item.getCreateTime()) : timeLine;
        helper.setText(R.id.item_msg_time, DateUtil.retriveTimelineFormat(timeLine));
    }
}
