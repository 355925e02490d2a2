/*
 * Shows a pager with one page, a ChartFrag, linked to a scrollable tab strip, and posts a
 * LoadChartEvent on the default EventBus every time the fragment becomes visible. The factory
 * method stores a text argument under "msg", which onCreate reads back into a field.
 */
package com.lordetor.construction.fragment.top;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.construction.R;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_project)
public class ProjectFrag extends BaseFragment {
    private String msg;

    /**
     * onCreate reads "msg" from the arguments, so this factory is how the fragment gets the bundle
     * it expects.
     */
    public static ProjectFrag newTextFragmentInstance(String text) {
        ProjectFrag frag = new ProjectFrag();
        Bundle b = new Bundle();
        b.putString("msg", text);
        frag.setArguments(b);
        return frag;
    }

    @ViewInject(R.id.tablayout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void onVisible() {
        super.onVisible();
        // This is posted on each visibility change, not once, so subscribers can reload chart data
        // whenever this tab is shown again.
        EventBus.getDefault().post(new LoadChartEvent());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTab();
    }

    private String[] titles = {"统计"};


    private void initTab() {
        // The child fragment manager keeps the pager's pages nested under this fragment. getItem
        // builds a new ChartFrag for any position, and the count comes from titles, so with one
        // title only position 0 is ever built.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ChartFrag();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabIndicatorFullWidth(false);
        // This runs after setAdapter, so the tab strip builds its tabs from the adapter's
        // getPageTitle values.
        tabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msg = getArguments().getString("msg");
    }
}
