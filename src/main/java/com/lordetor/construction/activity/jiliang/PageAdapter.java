/*
 * Supplies the two ListFrag tabs, unprocessed and processed, and their titles from a shared array.
 * setPageTitle rewrites the first title with a count and tells the pager to redraw.
 */
package com.lordetor.construction.activity.jiliang;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiCountEvent;

public class PageAdapter extends FragmentPagerAdapter {

    private String wfClass;
    private String[] mTitles;


    public PageAdapter(FragmentManager fm, String wfClass, String[] mTitles) {
        // With this behavior only the visible page reaches the resumed state; pages off screen
        // stay merely started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.wfClass = wfClass;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ListFrag.getInstance(wfClass, Constants.FUWUFEI_WEICHULI);
        }
        if (position == 1) {
            return ListFrag.getInstance(wfClass, Constants.FUWUFEI_YICHULI);
        }
        // Any position past 1 falls back to the unprocessed list.
        return ListFrag.getInstance(wfClass, Constants.FUWUFEI_WEICHULI);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    public void setPageTitle(int position, FuwufeiCountEvent event) {
        // Only an unprocessed count changes the title, so a count of 7 gives "未处理(7)".
        if (position == 0 && event.getType() == Constants.FUWUFEI_WEICHULI) {
            mTitles[position] = String.format("未处理(%d)", event.getCount());
        }
        if (position == 1) {
            event.getType();
        }
        // A TabLayout set up with this pager reloads its tab titles when the adapter reports a
        // change.
        notifyDataSetChanged();
    }
}
