/*
 * Lists the user's enterprises and their projects, and lets the user make one project current on
 * the server. Every onStart clears the shared projects list and reloads it, turning each
 * enterprise into a header row followed by its child projects, all held in the one list the
 * adapter was built on. Tapping a row that has an id sends the switch request. On success the
 * returned LoginToken is saved as JSON under "user", a ChangeProjectEvent is posted and the screen
 * closes with a slide-down animation.
 */
package com.lordetor.construction.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.R;
import com.lordetor.construction.adapter.project.ProjectSwitchAdapter;
import com.lordetor.construction.event.ChangeProjectEvent;
import com.lordetor.construction.model.EnterpriseItemModel;
import com.lordetor.construction.model.ProjectItemModel;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_select_project)
public class SwitchProjectActivity extends BaseActivity {


    @ViewInject(R.id.act_projects_list)
    RecyclerView mRecyclerView;
    private ProjectSwitchAdapter adapter;
    /**
     * Holds the same list instance that was handed to the adapter, so it must be changed in place
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private List<ProjectItemModel> projects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar(R.drawable.header_back, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_actionbar_left) {
                    finish();
                }
            }
        });
        setTitle("切换项目");
        // Created before initAdapter because the adapter keeps this reference. onStart runs after
        // onCreate, so the list and adapter exist before loadProjects first touches them.
        projects = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadProjects();
    }

    private void registXG() {
    }

    private void initAdapter() {
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new ProjectSwitchAdapter(R.layout.item_project, R.layout.item_project_header, projects);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row with a null or empty id only shows a toast. Any other row goes to
                // selectProject, which also ignores header rows.
                if (TextUtils.isEmpty(projects.get(position).getId())) {
                    ToastUtil.info("项目不存在");
                } else {
                    selectProject(projects.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void selectProject(final ProjectItemModel project) {
        if (project.isHeader) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The server gets the project's SystemPrjId, not the id checked in the click handler. Type
        // is sent as the string "1".
        params.put("TargetId", project.getSystemPrjId());
        params.put("Type", "1");
        // The dialog is dismissed in both callbacks, so a failed switch does not leave it on
        // screen.
        showPgDialog("正在切换项目，请等候...");
        new ConstructionApiCaller("/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise", new TypeToken<ReponseModel<LoginToken>>() {
        }.getType()).call(params, new ApiCallback<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                dismissPgDialog();
                doAfterSelect(data, project);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissPgDialog();
                super.onFailure(errorMsg);
            }
        });
    }

    private void doAfterSelect(LoginToken token, ProjectItemModel model) {
        // selectProject already returns early for headers, so a header never reaches this point.
        if (model.isHeader) {
            return;
        }
        // The new token is saved before the event is posted, so subscribers that read the stored
        // value see the switched project.
        SpUtil.getInstance().saveString("user", new Gson().toJson(token));
        EventBus.getDefault().post(new ChangeProjectEvent());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_top_bottom);
    }

    private void loadProjects() {
        // onStart runs each time the screen becomes visible again. Without this clear, each reload
        // would append a second copy of every row.
        projects.clear();
        adapter.notifyDataSetChanged();
        HashMap<String, Object> params = new HashMap<>();
        new ConstructionApiCaller("/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects", new TypeToken<ReponseModel<List<EnterpriseItemModel>>>() {
        }.getType()).call(params, new ApiCallback<List<EnterpriseItemModel>>() {
            @Override
            public void onSuccess(List<EnterpriseItemModel> data) {
                // Flattens the tree into rows. For example, enterprise A with projects a1 and a2,
                // then B with b1, gives five rows: header A, a1, a2, header B, b1.
                for (EnterpriseItemModel model : data) {
                    ProjectItemModel p = new ProjectItemModel(true, model.getName());
                    p.setName(model.getName());
                    projects.add(p);
                    projects.addAll(model.getChildren());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the base callback handles the message, and the list stays empty
                // because it was cleared before the request.
                super.onFailure(errorMsg);
            }
        });
    }
}
