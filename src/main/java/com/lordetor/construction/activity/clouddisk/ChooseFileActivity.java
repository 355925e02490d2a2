/*
 * Lets the user pick a destination folder for copying or moving the single cloud-disk item passed
 * in the "bean" extra, then sends the copy or move request. A TabLayout over a ViewPager holds one
 * disk fragment per disk. Folder taps inside the nested ChooseFileFrag pages arrive on the main
 * thread as ChooseEvent and set parentModel, which confirm() requires before anything is sent.
 * Changing tabs clears the selection, and the EventBus registration made in onCreate is undone in
 * onDestroy. A successful request posts FolderAddSuc and closes the screen.
 */
package com.lordetor.construction.activity.clouddisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.CopyFolderBean;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.event.ChooseEvent;
import com.lordetor.construction.event.FolderAddSuc;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_choose_file)
public class ChooseFileActivity extends BaseActivity {
    @ViewInject(R.id.choose_file_tl)
    TabLayout tabLayout;
    @ViewInject(R.id.choose_file_vp)
    ViewPager pager;
    @ViewInject(R.id.confirm_btn)
    Button btnConfirm;


    /**
     * Index of the selected tab; showChoosed uses it to pick the page fragment whose child
     * fragment stack holds the visible ChooseFileFrag.
     */
    private int flag;
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Destination folder chosen so far; null means nothing is chosen, and confirm() refuses to
     * continue. It is set by ChooseEvent or showChoosed and cleared on a tab change.
     */
    private FolderBean parentModel;
    /**
     * The file or folder being copied or moved. ChooseFileFrag hides the entry with the same id,
     * so the item can never be offered as its own destination.
     */
    private FolderBean bean;
    private int tag;//0位复制 1位移动
    private int source;//0项目盘 1企业盘


    /**
     * Read by ChooseFileFrag.setData to filter the source item out of each listing.
     */
    public FolderBean getBean() {
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be registered before child fragments post ChooseEvent; paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        setCustomActionBar(R.drawable.header_icon_back_white, -1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.view_actionbar_left) {
                            finish();
                        }
                    }
                });
        bean = (FolderBean) getIntent().getSerializableExtra("bean");
        tag = getIntent().getIntExtra("tag", 0);
        source = getIntent().getIntExtra("source", 0);
        setTitle(tag == 0 ? "复制" : "移动");

        // A move stays within the source disk, so only that disk's tab is built, while a copy
        // offers both disks. With a single tab, flag stays 0 and still indexes the one fragment.
        if (tag == 1) {
            if (source == 0) {
                mTitles.add("项目盘");
                fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 0, 1));
            } else {
                mTitles.add("企业盘");
                fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 1, 1));
            }
        } else {
            mTitles.add("项目盘");
            fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 0, 1));
            mTitles.add("企业盘");
            fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 1, 1));

        }
        pager.setAdapter(
                new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        // mTitles and fragments are filled in step, so the same position indexes
                        // both lists.
                        return mTitles.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return mTitles.get(position);
                    }
                });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching disks discards the previous choice, because it belongs to the other
                // tab's folder tree.
                ChooseFileActivity.this.flag = tab.getPosition();
                parentModel = null;
                btnConfirm.setText("请选择文件夹");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(pager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event) {
        // Posted by ChooseFileFrag.selectItem, so opening a folder also makes it the destination.
        parentModel = event.getFolderBean();
        btnConfirm.setText("选定：" + parentModel.getName());
    }


    /**
     * Re-derives the selection from the topmost ChooseFileFrag in the current tab's child fragment
     * manager, for example after going back one level. An empty or all-zero parent id clears the
     * selection. Any other id is looked up in the local database by F_ID.
     */
    public void showChoosed() {
        List<Fragment> fs = fragments.get(flag).getChildFragmentManager().getFragments();
        ChooseFileFrag frag = (ChooseFileFrag) fs.get(fs.size() - 1);
        if (TextUtils.isEmpty(frag.getParentId()) ||
                TextUtils.equals("00000000-0000-0000-0000-000000000000", frag.getParentId())) {
            parentModel = null;
            btnConfirm.setText("请选择文件夹");
        } else {
            try {
                parentModel = JstApplication.getApplication().getDB().selector(FolderBean.class)
                        .where("F_ID", "=", frag.getParentId()).findFirst();
                btnConfirm.setText("选定：" + parentModel.getName());
            } catch (Exception e) {
                parentModel = null;
                btnConfirm.setText("请选择文件夹");
            }
        }
    }


    @Event(R.id.cancel_btn)
    private void cancel(View v) {
        finish();
    }

    @Event(R.id.confirm_btn)
    private void confirm(View v) {
        // Nothing is sent until a destination has been chosen through a folder tap or showChoosed.
        if (parentModel == null) {
            ToastUtil.info("请选择文件夹");
            return;
        }
        // Both the success and failure callbacks of copy() and move() dismiss the progress dialog
        // opened here.
        showPgDialog("正在保存，请稍后……");
        if (tag == 0) {
            copy();
        } else {
            move();
        }

    }

    /**
     * Sends the item id in FolderIds when its type is 1 (a folder) or in FolderFileIds otherwise,
     * so one list always goes empty. The destination's id, project and belonging type are sent
     * with it.
     */
    private void move() {
        Map<String, Object> paras = new HashMap<>();
        List<String> folders = new ArrayList<>();
        List<String> files = new ArrayList<>();
        if (bean.getType() == 1) {
            folders.add(bean.getId());
        } else {
            files.add(bean.getId());
        }
        paras.put("FolderId", parentModel.getId());
        paras.put("SProjectId", parentModel.getProjectId());
        paras.put("BelongingType", parentModel.getBelongingType());
        paras.put("FolderIds", folders);
        paras.put("FolderFileIds", files);
        new ConstructionApiCaller("/Api/Doc/RepositoryMobile/FolderFileMove",
                new TypeToken<ReponseModel<List<EmptyModel>>>() {
                }.getType())
                .call(paras, new ApiCallback<List<EmptyModel>>() {
                    @Override
                    public void onSuccess(List<EmptyModel> data) {
                        dialog.dismiss();
                        ToastUtil.info("移动成功");
                        // Tells other screens listing folders to refresh before this screen
                        // closes.
                        EventBus.getDefault().post(new FolderAddSuc());
                        ChooseFileActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Unlike move, the project id comes from the source item and the destination is wrapped in a
     * one-element FolderList. Folders and files go to separate endpoints, with the item id sent
     * under Id or FileId.
     */
    private void copy() {
        Map<String, Object> paras = new HashMap<>();
        List<CopyFolderBean> folders = new ArrayList<>();
        CopyFolderBean folderBean = new CopyFolderBean();
        folderBean.setFolderId(parentModel.getId());
        folderBean.setBelongingType(parentModel.getBelongingType());
        folders.add(folderBean);
        paras.put("SProjectId", bean.getProjectId());
        paras.put("FolderList", folders);
        String path;
        if (bean.getType() == 1) {
            paras.put("Id", bean.getId());
            path = "/Api/Doc/RepositoryMobile/CopyFolder";
        } else {
            paras.put("FileId", bean.getId());
            path = "/Api/Doc/RepositoryMobile/CopyFile";
        }
        new ConstructionApiCaller(path,
                new TypeToken<ReponseModel<List<EmptyModel>>>() {
                }.getType())
                .call(paras, new ApiCallback<List<EmptyModel>>() {
                    @Override
                    public void onSuccess(List<EmptyModel> data) {
                        dialog.dismiss();
                        ToastUtil.info("复制成功");
                        EventBus.getDefault().post(new FolderAddSuc());
                        ChooseFileActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        dialog.dismiss();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the destroyed activity no longer receives
        // ChooseEvent.
        EventBus.getDefault().unregister(this);

    }
}
