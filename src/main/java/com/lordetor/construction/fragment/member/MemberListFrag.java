/*
 * Shows one level of a project's team tree as a flat sectioned list. A Member travels in the
 * fragment arguments as JSON, and onCreate decodes it: with none, it loads the project's top-level
 * teams and posts GetTopMemberEvent with the project name; otherwise it loads that node's child
 * organisations and members. Both responses rebuild the shared list in place and refresh the
 * SectionAdapter that wraps it. Tapping a team pushes a new instance for that team onto the
 * activity's back stack, and tapping a person opens MemberDetailActivity.
 */
package com.lordetor.construction.fragment.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.member.MemberDetailActivity;
import com.lordetor.construction.adapter.SectionAdapter;
import com.lordetor.construction.event.GetTopMemberEvent;
import com.lordetor.construction.model.Member;
import com.lordetor.construction.model.MemberSection;
import com.lordetor.construction.model.response.DeptMember;
import com.lordetor.construction.model.response.DeptMembers;
import com.lordetor.construction.model.response.ProjectMember;
import com.lordetor.construction.model.response.ProjectMembers;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_member_list)
public class MemberListFrag extends BaseFragment {

    /**
     * Argument key under which getInstance stores the Member as JSON and onCreate reads it back.
     */
    private static final String KEY_PM = "PM";

    /**
     * Null means this instance shows the top level; non-null names the team whose children are
     * listed.
     */
    private Member pm;

    @ViewInject(R.id.frag_member_list_invite)
    private LinearLayout inviteLl;

    @Event(R.id.frag_member_list_invite)
    private void invite(View view) {
        // The invite screen reads pm back with getSerializableExtra, so at the top level it
        // receives null and falls back to project-wide titles.
        Intent intent = new Intent(getContext(), ProjectTeamInviteNewActivity.class);
        intent.putExtra("data", pm);
        startActivity(intent);
    }

    @ViewInject(R.id.frag_member_list)
    private RecyclerView mRecyclerView;

    private SectionAdapter sectionAdapter;

    /**
     * Gson turns a null pm into the text null, which decodes back to null, so a null pm opens the
     * top level.
     */
    public static MemberListFrag getInstance(Member pm) {
        MemberListFrag fragment = new MemberListFrag();
        Bundle args = new Bundle();
        args.putString(KEY_PM, new Gson().toJson(pm));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shared by reference with sectionAdapter, so it must be cleared and refilled rather than
     * reassigned once the adapter exists.
     */
    private List<MemberSection> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the request starts so the response callbacks always have a list to fill.
        list = new ArrayList<>();


        if (getArguments() != null) {
            // A parse failure is only printed and leaves pm null, so the fragment falls back to
            // the top-level request.
            try {
                String pmJson = getArguments().getString(KEY_PM);
                pm = new Gson().fromJson(pmJson, new TypeToken<Member>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the activity's manager, so nested team fragments replace each other inside the
        // activity's container and share its back stack.
        mFragmentManager = getActivity().getSupportFragmentManager();
        if (pm == null) {
            getTopData();
        } else {
            getMemberData();
        }
    }

    private FragmentManager mFragmentManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The count includes the entry cilck added when this instance was pushed: with zero or one
        // entry the invite row is hidden, with two or more it shows.
        int i = mFragmentManager.getBackStackEntryCount();
        if (i < 2) {
            inviteLl.setVisibility(View.GONE);
        } else
            inviteLl.setVisibility(View.VISIBLE);


        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Entries use item_member_content and header rows use item_member_head.
        sectionAdapter = new SectionAdapter(R.layout.item_member_content, R.layout.item_member_head, list);

        sectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter wraps this same list, so the position indexes it directly; header
                // rows ignore taps.
                MemberSection s = list.get(position);
                if (s.isHeader) {
                    return;
                }
                cilck(s);
            }
        });
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRecyclerView.setAdapter(sectionAdapter);
    }


    /**
     * A team opens a deeper level of the tree, and anything else is treated as a person.
     */
    private void cilck(MemberSection s) {
        Member m = s.t;
        if (m.isTeam()) {
            FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
            // The team name becomes the back-stack entry's breadcrumb title.
            beginTransaction.setBreadCrumbTitle(m.getName());
            MemberListFrag fragment = MemberListFrag.getInstance(m);
            beginTransaction.replace(R.id.frag_members_content, fragment);
            // Adding to the back stack lets Back return to the parent level, and it raises the
            // count that onViewCreated uses for the invite row.
            beginTransaction.addToBackStack(null);
            // Allowing state loss lets the commit proceed after the activity has saved its state,
            // though the transaction may then be lost on restore.
            beginTransaction.commitAllowingStateLoss();
        } else {
            moveToMember(m.getId());
        }
    }


    private void moveToMember(String userId) {
        Intent intent = new Intent(getContext(), MemberDetailActivity.class);
        Bundle bundle = new Bundle();
        // The detail screen receives the user id under the extra key "id".
        bundle.putString("id", userId);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void getTopData() {
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetProjectTeam", new TypeToken<ReponseModel<ProjectMembers>>() {
        }.getType());
        // The top-level request sends no parameters and decodes into ProjectMembers through the
        // TypeToken.
        caller.call(new HashMap<>(), new ApiCallback() {
            @Override
            public void onSuccess(final Object o) {
                ProjectMembers m = (ProjectMembers) o;
                // The project name is posted before the list is rebuilt, so listeners can update
                // titles independently of the list.
                EventBus.getDefault().post(new GetTopMemberEvent(m.getProjectName()));
                retriveData(m);
            }

        });
    }

    private void getMemberData() {

        Map<String, Object> map = new HashMap<>();
        // Only the current node's id is sent, under "Id".
        map.put("Id", pm.getId());
        ConstructionApiCaller caller = new ConstructionApiCaller("/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetChildOrgAndDeptMembersById", new TypeToken<ReponseModel<DeptMembers>>() {
        }.getType());
        caller.call(map, new ApiCallback() {
            @Override
            public void onSuccess(final Object o) {
                DeptMembers m = (DeptMembers) o;
                retriveMembers(m);
            }

        });
    }

    /**
     * Builds up to two groups, each led by a header with an empty title: child organisations first
     * as team rows, then people. For example, 2 organisations and 3 members give header, 2 teams,
     * header and 3 people, 7 rows in all; an empty group adds no header.
     */
    private void retriveMembers(DeptMembers m) {
        list.clear();


        List<DeptMembers> childOrgs = m.getChildren();
        List<DeptMember> childMembers = m.getDeptMembers();
        if (childOrgs.size() > 0) {
            list.add(new MemberSection(true, ""));
            for (DeptMembers c : childOrgs) {
                Member member = new Member();
                member.setId(c.getId());
                member.setTeam(true);
                member.setName(c.getName());
                member.setExtendName(c.getExtendName());
                member.setMine(c.getIsMine());
                list.add(new MemberSection(member));
            }
        }
        if (childMembers.size() > 0) {
            list.add(new MemberSection(true, ""));
            for (DeptMember m2 : childMembers) {
                Member member = new Member();
                member.setId(m2.getId());
                member.setTeam(false);
                member.setName(m2.getRealName());
                // The person's duty name is stored as the row's type name.
                member.setTypeName(m2.getDutyName());
                list.add(new MemberSection(member));
            }
        }

        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one titled header per top-level group, followed by that group's children as team rows.
     * For example, group A with 2 children and group B with none give 4 rows; a group whose
     * children are null or empty adds only its header.
     */
    private void retriveData(ProjectMembers m) {
        list.clear();
        List<ProjectMember> childs = m.getList();
        for (ProjectMember c : childs) {
            list.add(new MemberSection(true, c.getName()));
            if (c.getChildren() != null && c.getChildren().size() > 0) {
                for (ProjectMember c2 : c.getChildren()) {
                    Member member = new Member();
                    member.setId(c2.getId());
                    member.setTeam(true);
                    member.setExtendName(c2.getExtendName());
                    member.setMine(c2.isMine());
                    member.setName(c2.getName());
                    list.add(new MemberSection(member));
                }
            }
        }
        sectionAdapter.notifyDataSetChanged();
    }
}
