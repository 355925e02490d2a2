/*
 * Supplies the tab pages of a fund list screen, one ListFrag per title, all sharing the same menu
 * and differing only in audit status. Tab 1 shows processed items, while tab 0 and any other
 * position show unprocessed ones. setPageTitle rewrites the first tab's title with a count from a
 * FuwufeiCountEvent, then calls notifyDataSetChanged so the pager picks up the new title.
 */
package com.lordetor.construction.activity.fund;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordetor.construction.constants.Constants;
import com.lordetor.construction.event.fuwufei.FuwufeiCountEvent;
import com.lordetor.construction.model.menu.MenuModel;

public class PageAdapter extends FragmentPagerAdapter {
    private MenuModel menu;

    /**
     * Held by reference and edited in place by setPageTitle; its length sets the number of tabs.
     */
    private String[] mTitles;

    public PageAdapter(FragmentManager fm, MenuModel menu, String[] titles) {
        // With this behaviour only the visible page is resumed.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.menu = menu;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if(position ==0){
            return ListFrag.getInstance(menu, Constants.FUWUFEI_WEICHULI);
        }

        if (position == 1) {
            return ListFrag.getInstance(menu, Constants.FUWUFEI_YICHULI);
        }

        return ListFrag.getInstance(menu, Constants.FUWUFEI_WEICHULI);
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
        // Only an unprocessed-type count updates tab 0; for example, a count of 7 gives the title
        // 未处理(7).
        if (position == 0 && event.getType() == Constants.FUWUFEI_WEICHULI) {
            mTitles[position] = String.format("未处理(%d)", event.getCount());
        }

        if (position == 1) {
            switch (event.getType()) {
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;

            }
        }
        notifyDataSetChanged();
    }

}
