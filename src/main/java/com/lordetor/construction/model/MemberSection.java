/*
 * Wraps Member for a sectioned list: one constructor makes a header row with a title, the other an
 * item row holding a member.
 */
package com.lordetor.construction.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MemberSection extends SectionEntity<Member> {
    public MemberSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MemberSection(Member member) {
        super(member);
    }
}
