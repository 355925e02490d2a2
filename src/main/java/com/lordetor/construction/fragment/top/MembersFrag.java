/*
 * Hosts a member list under a breadcrumb whose root title starts as the stored project name.
 * onViewCreated puts a root MemberListFrag into frag_members_content. A GetTopMemberEvent retitles
 * the crumb root. A ChangeProjectEvent, 250 ms later, pops the activity back stack, puts in a
 * fresh root list and restores the project title. Events are received from onCreate to onDestroy.
 */
package com.lordetor.construction.fragment.top;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordetor.common.base.BaseFragment;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.member.MemberSearchActivity;
import com.lordetor.construction.event.ChangeProjectEvent;
import com.lordetor.construction.event.GetTopMemberEvent;
import com.lordetor.construction.fragment.member.MemberListFrag;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.view.CrumbView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_members)
public class MembersFrag extends BaseFragment {

    /**
     * Rebuilt before each use, since a FragmentTransaction can be committed only once.
     */
    FragmentTransaction ft;
    @ViewInject(R.id.frag_members_crumb)
    private CrumbView crumbView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginToken token = SpUtil.getInstance().getToken();
        crumbView.setActivity(getActivity(), token.getProjectName());

        // Uses the activity's fragment manager, so the list and its back stack belong to the
        // activity, which is the back stack doChangeProject pops.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.frag_members_content, MemberListFrag.getInstance(null));
        // Commits even after the activity state has been saved, instead of throwing; the change
        // may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 进入搜索页面
     */
    @Event(R.id.frag_member_search_btn)
    private void moveToSearch(View view) {
        startActivity(new Intent(getContext(), MemberSearchActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetTopMemberEvent event) {
        crumbView.setRootTitle(event.getTopName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeProject(ChangeProjectEvent event) {
        // A no-argument Handler uses the current thread's looper, here the main thread, and runs
        // doChangeProject 250 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doChangeProject();
            }
        }, 250);
    }

    /**
     * 切换项目
     */
    private void doChangeProject() {
        // 切换项目的时候需要返回到首页的第一个文件夹，清空ft的backstack
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
        // queued per entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.frag_members_content, MemberListFrag.getInstance(null));
        ft.commitAllowingStateLoss();

        LoginToken token = SpUtil.getInstance().getToken();
        // Resets the crumb root to the new project's name, read back from the stored token.
        crumbView.setRootTitle(token.getProjectName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
