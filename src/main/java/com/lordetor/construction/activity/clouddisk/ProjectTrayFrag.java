/*
 * Fragment showing the contents of one folder of the project or enterprise disk. The list is
 * fetched from the server, written to the local database, and the cached rows are shown if the
 * request fails. Opening a subfolder replaces this fragment with a new instance in the parent
 * fragment's container and pushes it on the back stack. A popup menu per item offers details,
 * download, move, copy, rename and delete; rename and delete go through call, and they, like
 * FolderAddSuc events, reload the list.
 */
package com.lordetor.construction.activity.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.FolderAddSuc;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.TokenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 项目盘、企业盘的一层文件夹
 */
@ContentView(R.layout.frag_project_tray)
public class ProjectTrayFrag extends BaseFragment {
    /**
     * Id sent for a folder whose own id is empty.
     */
    private static final String EMPTY = "00000000-0000-0000-0000-000000000000";

    @ViewInject(R.id.cloud_disk_rv)
    RecyclerView mRecyclerView;

    private FolderBean mParentFolder;
    private CloudDiskAdapter mAdapter;
    /**
     * Chosen through getInstance and read back in onCreate.
     */
    private int flag;//0项目 1企业

    /**
     * Indexed by the item's RourceType in showDesc; index 0 is blank.
     */
    private String[] rourceName = {"", "自建", "项目团队", "工程WBS部位", "工序质检", "质量缺陷", "安全隐患", "进度填报", "其他"};

    /**
     * Arguments rather than constructor fields, so the flag and folder are restored with the
     * fragment.
     */
    public static ProjectTrayFrag getInstance(FolderBean bean, int flag) {
        ProjectTrayFrag frag = new ProjectTrayFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putSerializable("crumbs", bean);
        frag.setArguments(bundle);
        return frag;
    }

    public String getParentId() {
        // Needs mParentFolder to be non-null, so getInstance must be given a folder bean.
        return TextUtils.isEmpty(mParentFolder.getId()) ? EMPTY : mParentFolder.getId();
    }

    public FolderBean getmParentFolder() {
        return mParentFolder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getArguments().getInt("flag");
        mParentFolder = (FolderBean) getArguments().getSerializable("crumbs");
        // Registration paired with unregister in onDestroy, so events are received even while the
        // view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderAddSuc(FolderAddSuc event) {
        // Runs on the main thread, as setData touches the adapter.
        getFolderList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CloudDiskAdapter(R.layout.item_doc, new ArrayList<>(), flag);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            FolderBean bean = mAdapter.getData().get(position);
            // Only type 1 items (folders) open; other taps do nothing.
            if (bean.getType() == 1) {
                // The new instance replaces this one in the parent fragment's content_rl, with the
                // breadcrumb title set to the folder name.
                FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
                ft.setBreadCrumbTitle(bean.getName());
                ft.replace(R.id.content_rl, getInstance(bean, flag));
                // Back-stack entry lets back return to this folder.
                ft.addToBackStack(null);
                // Commits even after state is saved; such a change can be lost when state is
                // restored.
                ft.commitAllowingStateLoss();
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> showDirMenu(v, mAdapter.getData().get(position)));
        mRecyclerView.setAdapter(mAdapter);
        getFolderList();
    }

    private void getFolderList() {
        Map<String, Object> paras = new HashMap<>();
        paras.put("ParentId", getParentId());
        // Sent as the strings "2" and "1" here, while setData queries the cache with ints.
        paras.put("BelongingType", flag == 0 ? "2" : "1");
        paras.put("ProjectId", TokenUtil.getKey("gpid"));
        new ConstructionApiCaller<List<FolderBean>>("/Api/Doc/RepositoryMobile/GetFolderList",
                new TypeToken<ReponseModel<List<FolderBean>>>() {
                }.getType())
                .call(paras, new ApiCallback<List<FolderBean>>() {
                    @Override
                    public void onSuccess(List<FolderBean> data) {
                        setData(data, true);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        setData(null, false);
                    }
                });
    }

    /**
     * 缓存到TBL_FOLDER_LIST（上传文件时按文件夹Id读取），失败时显示缓存
     */
    private void setData(List<FolderBean> data, boolean fromServer) {
        // The response can arrive after the fragment is detached; without this guard the view and
        // resources would be used without a host.
        if (!isAdded()) return;
        DbManager db = JstApplication.getApplication().getDB();
        try {
            // Cache rows are keyed by parent id and type, so each folder level has its own set.
            List<FolderBean> finds = db.selector(FolderBean.class).where("ParentId", "=", getParentId())
                    .and("BelongingType", "=", flag == 0 ? 2 : 1).findAll();
            if (fromServer) {
                // A server result replaces this level's cached rows entirely, and an empty result
                // only deletes them.
                if (finds != null) db.delete(finds);
                if (data.size() > 0) db.save(data);
            } else {
                // On failure the cached rows are shown instead; null if none.
                data = finds;
            }
        } catch (Exception e) {
            // Database errors are only logged; the list is still filled with whatever data holds.
            e.printStackTrace();
        }
        if (data == null || data.size() == 0) {
            // Clearing the data and attaching an empty view shows the "no files" message.
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(getEmptyView());
        } else {
            mAdapter.setNewData(data);
        }
    }

    private View getEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        ((TextView) view.findViewById(R.id.content_tv)).setText("文件夹下暂无文件");
        return view;
    }

    private void showDirMenu(View view, FolderBean bean) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.inflate(R.menu.menu_file);
        // Move, delete and rename require bean.canOp and are hidden on the enterprise disk (flag
        // 1).
        boolean op = bean.canOp() && flag != 1;
        popupMenu.getMenu().findItem(R.id.menu_mobile).setVisible(op);
        popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(op);
        popupMenu.getMenu().findItem(R.id.menu_edit).setVisible(op);
        // Download is offered for files only, not folders.
        popupMenu.getMenu().findItem(R.id.menu_download).setVisible(bean.getType() != 1);
        // Copy is hidden on the enterprise disk regardless of permission.
        popupMenu.getMenu().findItem(R.id.menu_copy).setVisible(flag != 1);
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.menu_detail) {
                showDesc(bean);
            } else if (id == R.id.menu_download) {
                Intent intent = new Intent(getContext(), DownLoadActivity.class);
                // Download mode 0 with the disk flag as tag.
                intent.putExtra("mode", 0);
                intent.putExtra("tag", flag);
                intent.putExtra("bean", bean);
                startActivity(intent);
            } else if (id == R.id.menu_mobile || id == R.id.menu_copy) {
                Intent intent = new Intent(getContext(), ChooseFileActivity.class);
                intent.putExtra("bean", bean);
                // The same chooser handles both: tag 0 means copy, tag 1 means move, and source
                // carries the disk flag.
                intent.putExtra("tag", id == R.id.menu_copy ? 0 : 1);
                intent.putExtra("source", flag);
                startActivity(intent);
            } else if (id == R.id.menu_edit) {
                showEdit(bean);
            } else if (id == R.id.menu_delete) {
                new AlertDialog.Builder(getContext()).setTitle("删除")
                        .setMessage(bean.getType() == 1 ? "该操作将删除此文件夹及文件夹下所有文件，是否继续？" : "是否删除该文件？")
                        .setPositiveButton("确定", (d, w) -> del(bean)).setNegativeButton("取消", null).show();
            }
            // Returning false leaves menu dispatch to its default handling.
            return false;
        });
        popupMenu.show();
    }

    private void showDesc(FolderBean bean) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_show_desc, null);
        ((TextView) view.findViewById(R.id.dlg_folder_name)).setText(bean.getName());
        ((TextView) view.findViewById(R.id.dlg_folder_modify_time)).setText(bean.getEditTime() == null ? "" : format.format(bean.getEditTime()));
        ((TextView) view.findViewById(R.id.dlg_folder_type)).setText(rourceName[bean.getRourceType()]);
        ((TextView) view.findViewById(R.id.dlg_folder_size)).setText(bean.getSize());
        ((TextView) view.findViewById(R.id.dlg_folder_create_time)).setText(bean.getCreateTime() == null ? "" : format.format(bean.getCreateTime()));
        ((TextView) view.findViewById(R.id.dlg_folder_creator)).setText(bean.getCreateUserName());
        ((TextView) view.findViewById(R.id.dlg_folder_desc)).setText(bean.getDescribe());
        new AlertDialog.Builder(getContext()).setView(view).show();
    }

    private void showEdit(FolderBean bean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_input, null);
        EditText et = view.findViewById(R.id.dlg_input_edit);
        et.setText(bean.getName());
        new AlertDialog.Builder(getContext()).setTitle("重命名").setView(view)
                .setPositiveButton("确定", (d, w) -> {
                    Map<String, Object> params = new HashMap<>();
                    // The name is sent untrimmed and unchecked.
                    params.put("NewName", et.getText().toString());
                    params.put("RffId", bean.getId());
                    params.put("SProjectId", bean.getSProjectId());
                    // Folders (type 1) and files use different rename endpoints with the same
                    // parameters.
                    call(bean.getType() == 1 ? "FolderRename" : "FileRename", params, "正在修改，请等待...", "修改成功");
                }).setNegativeButton("取消", null).show();
    }

    private void del(FolderBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("SProjectId", bean.getSProjectId());
        // Folders and files use different keys and endpoints; the id is sent as a one-element
        // list.
        params.put(bean.getType() == 1 ? "FolderIds" : "Ids", Collections.singletonList(bean.getId()));
        call(bean.getType() == 1 ? "FolderFileDel" : "FileDel", params, "正在删除，请等待...", "删除成功");
    }

    /**
     * Shared runner for rename and delete: shows a progress dialog, calls the given endpoint, then
     * on success toasts and reloads this level.
     */
    private void call(String api, Map<String, Object> params, String wait, String suc) {
        showPgDialog(wait);
        new ConstructionApiCaller<Object>("/Api/Doc/RepositoryMobile/" + api, new TypeToken<ReponseModel<Object>>() {
        }.getType()).call(params, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                dismissPgDialog();
                ToastUtil.info(suc);
                getFolderList();
            }

            @Override
            public void onFailure(String msg) {
                // Failure keeps the default toast, closes the dialog and leaves the list as it
                // was.
                super.onFailure(msg);
                dismissPgDialog();
            }
        });
    }
}
