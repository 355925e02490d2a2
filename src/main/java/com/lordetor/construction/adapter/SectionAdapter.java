/*
 * Renders a sectioned member list: header items show their title text, and content items show
 * either a team row or a person row depending on the member's isTeam flag.
 */
package com.lordetor.construction.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.Member;
import com.lordetor.construction.model.MemberSection;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MemberSection, BaseViewHolder> {

    public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MemberSection item) {
        // setGone(id, false) makes the view GONE, so an empty header takes no space instead of
        // leaving a blank title bar.
        if (TextUtils.isEmpty(item.header)) {
            helper.setGone(R.id.item_member_header_header, false);
        } else {
            helper.setGone(R.id.item_member_header_header, true);
            helper.setText(R.id.item_member_header_header, item.header);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSection item) {
        Member member = item.t;
        // Each branch shows one row layout and sets the other to GONE, since a reused holder may
        // still display the other kind of row. The mine marker uses setVisible, which makes it
        // INVISIBLE instead of GONE, so it keeps its space.
        if (member.isTeam()) {
            helper.setGone(R.id.item_member_content_user, false);
            helper.setGone(R.id.item_member_content_depart, true);
            helper.setText(R.id.item_member_content_depart_content, member.getExtendName());
            helper.setVisible(R.id.item_member_content_depart_mine, member.isMine());
        } else {
            helper.setGone(R.id.item_member_content_user, true);
            helper.setGone(R.id.item_member_content_depart, false);
            helper.setText(R.id.item_member_content_user_depart, member.getTypeName());
            helper.setText(R.id.item_member_content_user_name, member.getName());
        }
    }

}
