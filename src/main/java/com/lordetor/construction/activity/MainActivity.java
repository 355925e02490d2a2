/*
 * Hosts five tab fragments in one container. A tab switch hides the current fragment and shows or
 * adds the chosen one, then recolors the tab labels to mark the selection. On creation it reuses
 * fragments the FragmentManager restored under their index tags, opens the first tab and starts
 * the message data load. Every touch also posts the last press position on EventBus as a
 * PointEvent.
 */
package com.lordetor.construction.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lordetor.common.base.BaseActivity;
import com.lordetor.construction.R;
import com.lordetor.construction.event.PointEvent;
import com.lordetor.construction.fragment.top.MembersFrag;
import com.lordetor.construction.fragment.top.MsgFrag;
import com.lordetor.construction.fragment.top.MyFrag;
import com.lordetor.construction.fragment.top.ProjectFrag;
import com.lordetor.construction.fragment.top.WorkFrag;
import com.lordetor.construction.utils.ServerDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 主页: 工作、消息、统计、成员、我的
 */
@ContentView(R.layout.act_main)
public class MainActivity extends BaseActivity {
    /**
     * Order must match the fragments array: index i is both tab i and the fragment tag
     * String.valueOf(i).
     */
    private static final int[] TABS = {R.id.act_main_work, R.id.act_main_msg, R.id.act_main_project, R.id.act_main_members, R.id.act_main_my};

    private Fragment[] fragments;
    /**
     * -1 means nothing is shown yet, so the first select(0) hides nothing and sets current to 0.
     */
    private int current = -1;
    private Point mPoint = new Point();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        fragments = new Fragment[]{new WorkFrag(), new MsgFrag(), ProjectFrag.newTextFragmentInstance("统计"), new MembersFrag(), MyFrag.newInstance()};
        // 重建时(saved state)用回已恢复的标签页, 先全部隐藏
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Without this lookup, a recreated activity would add a second copy beside the
            // restored fragment, because select checks isAdded on the array entry.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (fragment != null) {
                fragments[i] = fragment;
                restored.hide(fragment);
            }
        }
        restored.commitAllowingStateLoss();
        select(0);
        ServerDataUtil.loadMsgData(this);
    }

    @Event({R.id.act_main_work, R.id.act_main_msg, R.id.act_main_project, R.id.act_main_members, R.id.act_main_my})
    private void onTab(View view) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // A fragment is added only the first time its tab opens. It is tagged with its index
            // so that onCreate can find it again after recreation.
            transaction.add(R.id.act_main_container, fragments[index], String.valueOf(index));
        }
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.colorText999));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) ev.getRawX();
            mPoint.y = (int) ev.getRawY();
        }
        // Posted on every event, not only presses: move and up events carry the last ACTION_DOWN
        // coordinates, and the same Point object is reused each time.
        EventBus.getDefault().post(new PointEvent(mPoint));
        return super.dispatchTouchEvent(ev);
    }
}
