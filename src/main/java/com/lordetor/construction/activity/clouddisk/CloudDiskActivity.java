/*
 * Hosts the cloud-disk screen: a ViewPager with two CloudDiskFrag pages, one per tab, plus a
 * custom action bar and a floating add button. The tag field tracks the selected tab, and every
 * handler uses it to pick the page, the mode tag sent to DownLoadActivity and the search scope.
 * The add button opens a bottom dialog. Its choice either opens FolderAddActivity or launches an
 * image, video or file picker. The picker result comes back to onActivityResult, which hands the
 * selection to DownLoadActivity in upload mode, with the folder open on the current page as the
 * target.
 */
package com.lordetor.construction.activity.clouddisk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.common.view.BottomDialog;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_cloud_disk)
public class CloudDiskActivity extends BaseActivity {
    @ViewInject(R.id.cloud_disk_vp)
    ViewPager pager;
    @ViewInject(R.id.cloud_disk_tl)
    TabLayout tabLayout;
    /**
     * Titles of the two tabs; their count is the page count, so it must match the number of
     * entries added to fragments.
     */
    private String[] mTitles = {"项目", "企业"};
    /**
     * Page fragments indexed by tab position. The adapter keeps each entry pointing at the
     * instance actually attached, and the dialog and result handlers rely on that when they read a
     * page's child fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    //区分tabLayout
    private int tag;

    @ViewInject(R.id.act_add)
    FloatingActionButton fabAdd;

    /**
     * Right-hand action bar buttons: right0 is hidden, right1 opens downloads and right2 opens
     * search.
     */
    private ImageView imgRight0, imgRight1,imgRight2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomActionBar();
        // Both pages start at a fresh FolderBean with tag 0, so each CloudDiskFrag shows a
        // ProjectTrayFrag. Flag 0 is the project disk and flag 1 the enterprise disk.
        fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 0, 0));
        fragments.add(CloudDiskFrag.getInstance(new FolderBean(), 1, 0));
        pager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //重建后用恢复的fragment替换列表中未添加的新实例
                fragments.set(position, (Fragment) super.instantiateItem(container, position));
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Kept in step with the pager through setupWithViewPager below; it starts at 0,
                // which matches the first page shown by default.
                tag = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // There are only two pages, so a limit of 2 keeps both fragments alive and switching tabs
        // does not destroy a page's folder navigation.
        pager.setOffscreenPageLimit(2);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(pager);

        // Requests storage and camera access up front for the pickers. Both callbacks are empty,
        // so a denial neither stops the screen nor is reported.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE,Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * Replaces the default action bar with an inflated custom view and wires its buttons to finish
     * the screen, open downloads and open search.
     */
    private void setCustomActionBar() {

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.view_actionbar_docs, null);
        imgLeft = customActionBarView.findViewById(R.id.view_actionbar_left);
        txtTitle = customActionBarView.findViewById(R.id.view_actionbar_title);


        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudDiskActivity.this.finish();
            }
        });
        imgRight0=customActionBarView.findViewById(R.id.view_actionbar_right0);
        imgRight0.setVisibility(View.GONE);

        imgRight1=customActionBarView.findViewById(R.id.view_actionbar_right1);
        imgRight1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),DownLoadActivity.class);
                intent.putExtra("mode",0);//下载模式
                // Any tab other than 0 is sent as 1, so DownLoadActivity only ever receives 0 or
                // 1.
                intent.putExtra("tag",tag==0?0:1);
                startActivity(intent);
            }
        });


        imgRight2=customActionBarView.findViewById(R.id.view_actionbar_right2);
        imgRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current tab index so the search covers the same disk.
                SearchDiskActivity.start(CloudDiskActivity.this,tag);
            }
        });

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(customActionBarView, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        // After setCustomView, the inflated view sits inside the support Toolbar. Copying its
        // background and zeroing the content insets lets it span the full bar width with no gap at
        // the start.
        Toolbar parent = (Toolbar) customActionBarView.getParent();
        parent.setBackground(customActionBarView.getBackground());
        parent.setContentInsetsAbsolute(0, 0);

        // Elevation is a Lollipop-and-later attribute; zero removes the bar's shadow above the tab
        // strip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }

        setTitle("云盘");
    }

    @Event(R.id.act_add)
    private void add(View view) {
        showBottomDialog();
    }

    /**
     * Inside the listener, the lambda parameter tag is the dialog item picked, while
     * CloudDiskActivity.this.tag is the selected tab. Item 1 adds a folder, 2 picks images, 3
     * videos and 4 files.
     */
    private void showBottomDialog() {
        bottomDialog((view, tag) -> {
            List<Fragment> fragments = CloudDiskActivity.this.fragments.get(CloudDiskActivity.this.tag).getChildFragmentManager().getFragments();
            // The last entry of the current page's child fragment list is taken as the open folder
            // view and must be a ProjectTrayFrag. Its parent id and parent folder say where new
            // content goes.
            ProjectTrayFrag frag = (ProjectTrayFrag) fragments.get(fragments.size() - 1);
            //判断是是否是企业云盘，并判断是否选择了文件夹，否则不让上传
            if (CloudDiskActivity.this.tag==1&&TextUtils.equals(frag.getParentId(), "00000000-0000-0000-0000-000000000000")) {
                ToastUtil.info("请选择文件夹");
                return;
            }

            if (tag == 1) {//添加文件夹
                Intent intent = new Intent(getApplicationContext(), FolderAddActivity.class);
                intent.putExtra("bean", frag.getmParentFolder());
                intent.putExtra("tag",CloudDiskActivity.this.tag);
                startActivity(intent);
            } else if (tag == 2) {//上传照片
                chooseImage();
            } else if (tag == 3) {//上传视频
                chooseVideo();
            } else if (tag == 4) {//上传文件
                // The picker source is 2 on the project tab and 3 on the enterprise tab. The open
                // folder's parent id is passed as the picker's start argument.
                if(CloudDiskActivity.this.tag==0) {
                    chooseFile(frag.getParentId(), null,2);
                }else{
                    chooseFile(frag.getParentId(), null,3);
                }
            }
        });
    }

    /**
     * Launches the file picker with a null filter; its result returns to onActivityResult under
     * REQUEST_SELECT_FILE.
     */
    private void chooseFile(String dir, String[] fileFilter,int source) {
       new LFilePicker()
                .withActivity(this)
                .withSource(source)
                .withRequestCode(REQUEST_SELECT_FILE)
                .withIsGreater(true)
                .withFileSize(0)
                .withFileFilter(fileFilter)
                .start(dir);
    }

    /**
     * Opens the gallery for videos with compression on and cropping off; the selection returns
     * under REQUEST_SELECT_VIDEO.
     */
    private void chooseVideo() {
        PictureSelector.create(CloudDiskActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .enableCrop(false)
                .compress(true)
                .withAspectRatio(1, 1)
                .isGif(false)
                .forResult(REQUEST_SELECT_VIDEO);
    }

    /**
     * Opens the gallery for images with cropping and compression off; the selection returns under
     * REQUEST_SELECT_IMAGE.
     */
    private void chooseImage() {
        PictureSelector.create(CloudDiskActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(false)
                .compress(false)
                .cropCompressQuality(95)
                .withAspectRatio(1, 1)
                .isGif(false)
                .forResult(REQUEST_SELECT_IMAGE);
    }

    /**
     * Distinct request codes route each picker's result in onActivityResult.
     */
    protected final int REQUEST_SELECT_IMAGE = 996;
    protected final int REQUEST_SELECT_VIDEO = 998;
    protected final int REQUEST_SELECT_FILE = 995;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The target folder is read from the top child fragment of the selected page before the
        // result code is checked. This is the same lookup the bottom dialog uses.
        List<Fragment> fragments = CloudDiskActivity.this.fragments.get(CloudDiskActivity.this.tag).getChildFragmentManager().getFragments();
        ProjectTrayFrag frag = (ProjectTrayFrag) fragments.get(fragments.size() - 1);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // All three pickers share one path: the result is read as a LocalMedia list, and
                // an empty list starts nothing.
                case REQUEST_SELECT_IMAGE:
                case REQUEST_SELECT_VIDEO:
                case REQUEST_SELECT_FILE:
                   List<LocalMedia> medias=PictureSelector.obtainMultipleResult(data) ;
                    if (medias.size() > 0) {
                        Intent intent = new Intent(this, DownLoadActivity.class);
                        intent.putExtra("mode", 1);//上传模式
                        intent.putExtra("tag",tag==0?0:1);
                        intent.putExtra("bean",frag.getmParentFolder());
                        // The selection is serialized to JSON and passed along with mode 1, the
                        // tab mapped to 0 or 1, and the destination folder, so DownLoadActivity
                        // gets everything through extras.
                        intent.putExtra("upLoad",new Gson().toJson(PictureSelector.obtainMultipleResult(data)));
                        startActivity(intent);
                    }
                    break;

            }
        }
    }

    /**
     * Shows the dialog only while the activity is not finishing, because a window cannot be shown
     * for a finishing activity.
     */
    private void bottomDialog(BottomDialog.BottomListener bottomListener) {
        BottomDialog dialog = new BottomDialog(this, R.style.transparentFrameWindowStyle, bottomListener);
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

}
