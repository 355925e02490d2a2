/*
 * Binds member search results to list rows, showing each member's real name and company name with
 * every occurrence of the current search key colored in the primary color.
 */
package com.lordetor.construction.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordetor.construction.R;
import com.lordetor.construction.model.response.MemberSearchResult;

import org.xutils.x;

public class MemberSearchAdapter extends BaseQuickAdapter<MemberSearchResult, BaseViewHolder> {

    private String key;

    /**
     * Rows bound after this call use the new key, so set it before refreshing the list; an empty
     * or null key leaves the text plain.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public MemberSearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberSearchResult item) {
        helper.setText(R.id.item_member_result_name, setHighLightSpan(item.getRealName()));
        helper.setText(R.id.item_member_result_depart, setHighLightSpan(item.getCompanyName()));
    }

    private SpannableString setHighLightSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        if (TextUtils.isEmpty(key))
            return spannableString;
        // Matches are case-sensitive and do not overlap, because each search resumes at the end of
        // the previous match. For example, key "aa" in "aaaa" colors spans 0–2 and 2–4, while in
        // "aaa" it colors only 0–2.
        int index = text.indexOf(key);
        while (index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(x.app().getResources().getColor(R.color.colorPrimary)),
                    index,
                    index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = index + key.length();
            index = text.indexOf(key, index);
        }
        return spannableString;
    }
}
