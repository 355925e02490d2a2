/*
 * Shows one level of a cloud-disk folder tree inside the destination picker and lets the user go
 * down into folders. Each level is its own instance, built by getInstance with the listed folder
 * in "crumbs" and a disk flag. Tapping a folder posts ChooseEvent to select it and pushes a new
 * level onto the parent fragment's child back stack. Listings are fetched from the server and
 * cached in the local database by ParentId. When a database is available, the list is read back
 * from that cache, minus the item the host ChooseFileActivity is copying or moving.
 */
package com.lordetor.construction.activity.clouddisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseFragment;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.ChooseEvent;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.utils.TokenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_project_tray)
public class ChooseFileFrag extends BaseFragment {

    @ViewInject(R.id.cloud_disk_rv)
    RecyclerView mRecyclerView;

    private String belongingType = "2";
    private String keyWord;
    private FragmentManager fragmentManager;
    private FolderBean crumbs;
    private List<FolderBean> folderBeanList;
    private ChooseFileAdapter mAdapter;
    /**
     * Disk flag: 0 requests BelongingType "2", and any other value requests "1".
     */
    private int flag;

    /**
     * Labels indexed directly by FolderBean.getRourceType() in showDesc; index 0 is blank.
     */
    private String[] rourceName = new String[]{"", "自建", "项目团队", "工程WBS部位", "工序质检", "质量缺陷", "安全隐患", "进度填报", "其他"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            flag = getArguments().getInt("flag");
            // crumbs is the folder this level lists; an empty id means the top level.
            crumbs = (FolderBean) getArguments().getSerializable("crumbs");
        }
    }

    /**
     * Used by ChooseFileActivity.showChoosed. An empty id becomes the same all-zero id that the
     * list request sends for the top level.
     */
    public String getParentId() {
        return TextUtils.isEmpty(crumbs.getId()) ? "00000000-0000-0000-0000-000000000000" : crumbs.getId();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Levels are stacked in the parent fragment's child manager rather than this fragment's
        // own, which is where showChoosed looks for the topmost level.
        fragmentManager = getParentFragment().getChildFragmentManager();
        folderBeanList = new ArrayList<>();
        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_sep));
        mRecyclerView.addItemDecoration(itemDecoration);
        //设置layoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置adapter
        mAdapter = new ChooseFileAdapter(R.layout.item_doc_chooser, folderBeanList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only folders (type 1) open; tapping a file does nothing.
                if (folderBeanList.get(position).getType() == 1)
                    selectItem((FolderBean) adapter.getData().get(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_doc_menu) {
                    FolderBean folderBean = folderBeanList.get(position);
                    showDesc(folderBean);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        getFolderList();

    }

    /**
     * Opens a read-only dialog with the item's details. Times show to the second and are left
     * blank when null.
     */
    private void showDesc(FolderBean bean) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        AlertDialog.Builder builder;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_show_desc, null);
        TextView name = view.findViewById(R.id.dlg_folder_name);
        TextView editTime = view.findViewById(R.id.dlg_folder_modify_time);
        TextView type = view.findViewById(R.id.dlg_folder_type);
        TextView size = view.findViewById(R.id.dlg_folder_size);
        TextView createTime = view.findViewById(R.id.dlg_folder_create_time);
        TextView creator = view.findViewById(R.id.dlg_folder_creator);
        TextView desc = view.findViewById(R.id.dlg_folder_desc);
        name.setText(bean.getName());
        editTime.setText(bean.getEditTime() == null ? "" : format.format(bean.getEditTime()));
        type.setText(rourceName[bean.getRourceType()]);
        size.setText(bean.getSize());
        createTime.setText(bean.getCreateTime() != null ? format.format(bean.getCreateTime()) : "");
        creator.setText(bean.getCreateUserName());
        desc.setText(bean.getDescribe());
        builder = new AlertDialog.Builder(getContext())
                .setView(view);
        builder.show();
    }

    /**
     * Selecting and opening happen in one step. The posted ChooseEvent sets the activity's
     * destination, then a new level for the folder replaces content_rl on the back stack so Back
     * returns here. commitAllowingStateLoss lets the transaction run even after state has been
     * saved.
     */
    private void selectItem(FolderBean model) {
        EventBus.getDefault().post(new ChooseEvent(model));
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setBreadCrumbTitle(model.getName());
        Fragment cloudDiskFrag = getInstance(model, flag);
        ft.replace(R.id.content_rl, cloudDiskFrag);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Requests this level's children for the project stored under key "gpid". Success calls
     * setData with tag 0 and failure with tag 1 and an empty list.
     */
    private void getFolderList() {
        Map<String, Object> paras = new HashMap<>();
        paras.put("ParentId", TextUtils.isEmpty(crumbs.getId()) ? "00000000-0000-0000-0000-000000000000" : crumbs.getId());
        paras.put("BelongingType", flag == 0 ? "2" : "1");
        paras.put("ProjectId", TokenUtil.getKey("gpid"));
        new ConstructionApiCaller("/Api/Doc/RepositoryMobile/GetFolderList",
                new TypeToken<ReponseModel<List<FolderBean>>>() {
                }.getType())
                .call(paras, new ApiCallback<List<FolderBean>>() {
                    @Override
                    public void onSuccess(List<FolderBean> data) {
                        setData(data, 0);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        setData(new ArrayList<FolderBean>(), 1);
                    }
                });

    }

    private void setData(List<FolderBean> data, int tag) {
        // A reply that arrives after the fragment is detached is dropped, because the view and
        // activity are no longer usable.
        if (!isAdded()) return;
        DbManager db = JstApplication.getApplication().getDB();
        if (db != null) {
            try {
                Selector<FolderBean> selector = db.selector(FolderBean.class);
                List<FolderBean> finds = selector.where("ParentId", "=", TextUtils.isEmpty(crumbs.getId()) ? "00000000-0000-0000-0000-000000000000" : crumbs.getId()).findAll();
                // Only a successful reply rewrites the cache. A non-empty result replaces this
                // parent's rows, while an empty result leaves the old rows in place. On failure
                // the cached rows are shown unchanged.
                if (tag == 0) {
                    if (finds != null && data.size() > 0) {
                        db.delete(finds);
                        db.save(data);
                    } else if (data.size() > 0) db.save(data);
                }

                // The displayed rows are always re-read from the database, not taken directly from
                // the reply.
                folderBeanList = db.selector(FolderBean.class).where("ParentId", "=", !TextUtils.isEmpty(crumbs.getId()) ? crumbs.getId() : "00000000-0000-0000-0000-000000000000").findAll();
                if (folderBeanList == null) folderBeanList = new ArrayList<>();//表尚未建立
            } catch (Exception e) {
                // Database errors are only logged, and the list keeps whatever it held before.
                e.printStackTrace();
            }
        }
        // Removes the item being copied or moved so it cannot be picked as its own destination. At
        // most one entry is removed, and the break stops the loop right after the list is
        // modified.
        for (FolderBean bean : folderBeanList) {
            ChooseFileActivity activity = (ChooseFileActivity) getActivity();
            if (bean.getId().equals(activity.getBean().getId())) {
                folderBeanList.remove(bean);
                break;
            }
        }
        // An empty list clears the adapter and shows the "no files in this folder" view.
        if (folderBeanList.size() == 0) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(getEmptyView());
        } else {
            mAdapter.setNewData(folderBeanList);
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Packs the listed folder and disk flag into arguments, which onCreate reads back.
     */
    public static Fragment getInstance(FolderBean bean, int flag) {
        ChooseFileFrag frag = new ChooseFileFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putSerializable("crumbs", bean);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * 空布局
     */
    private View getEmptyView() {
        // Inflating against the RecyclerView's parent with attach set to false gives the view
        // matching layout params without adding it there.
        View view = getLayoutInflater().inflate(R.layout.empty_view2, (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.content_tv);
        textView.setText("文件夹下暂无文件");
        return view;
    }

}
