/*
 * Hosts a file browser fragment rooted at external storage and collects the absolute paths of the
 * files the user picks, showing the count on the upload button. Callers add and remove picks
 * through addChoosed and removeChoosed, and read them back through getChoosed. The header's right
 * text calls changeSelect on the topmost fragment. onCreate reads a ParamEntity and a folder id,
 * then labels the destination button from the local database. upload passes the selection to
 * DownLoadActivity for sources 2 and 3.
 */
package com.lordetor.construction.lfilepickerlibrary.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.ToastUtil;
import com.lordetor.construction.view.CrumbView;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.clouddisk.DownLoadActivity;
import com.lordetor.construction.activity.module.DocFolderItemModel;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.lfilepickerlibrary.filter.LFileFilter;
import com.lordetor.construction.lfilepickerlibrary.model.ParamEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类说明：文件选择入口
 */
@ContentView(R.layout.activity_lfile_picker)
public class LFilePickerActivity extends BaseActivity {
    private TextView txtRight;
    FragmentManager fm;
    private LFileFilter mFilter;
    FragmentTransaction ft;
    /**
     * Absolute paths of the chosen files, in pick order. The add methods skip directories and
     * paths already present, so the list holds no duplicates.
     */
    private ArrayList<String> mListNumbers = new ArrayList<>();
    @ViewInject(R.id.act_docs_crumb)
    CrumbView crumbView;
    private String mRootPath;
    @ViewInject(R.id.btn_addbook)
    Button mBtnUpPos;
    @ViewInject(R.id.btn_addbook2)
    Button mBtnUpload;
    private ParamEntity mParamEntity;
    /**
     * Destination for sources 2 and 3, looked up by pid. It may stay null, in which case upload
     * sends an empty FolderBean.
     */
    private FolderBean folderBean;
    /**
     * Folder id from the "pid" extra, matched against the F_ID column to find the destination
     * folder.
     */
    private String pid;
    /**
     * Destination for the other sources, set from the database in onCreate or from the folder
     * picker result.
     */
    private DocFolderItemModel parentModel;
    /**
     * Request code that onActivityResult compares to recognise a folder picker result.
     */
    final int REQUEST_SELECT_FOLDER = 997;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getIntent().getStringExtra("pid");
        // The launching intent must carry a Serializable "param" extra. Its source value selects
        // the database branch below, and its file types feed the filter.
        mParamEntity = (ParamEntity) getIntent().getExtras().getSerializable("param");
        setCustomActionBar();
        setTitle("选择文件");
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The browser fragment starts at the storage root and is committed before the mount check,
        // so it is shown even when that check fails.
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.act_docs_content, LFilePickerFrag.getInstance(mRootPath, mParamEntity));
        ft.commitAllowingStateLoss();
        crumbView.setActivity(this, "手机", -1, R.layout.item_crumb_file,
                R.color.colorCrumbLight, R.color.colorCrumbGray, null);
        // When storage is not mounted, the method stops after the toast. mFilter then stays null
        // and the destination button keeps its layout text.
        if (!checkSDState()) {
            Toast.makeText(this, R.string.lfile_NotFoundPath, Toast.LENGTH_SHORT).show();
            return;
        }
        mFilter = new LFileFilter(mParamEntity.getFileTypes());

        AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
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

        fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                List<Fragment> fragments = fm.getFragments();
                LFilePickerFrag f = (LFilePickerFrag) fragments.get(fragments.size() - 1);
            }
        });

        // Any database error is caught and ignored, which leaves the button with whatever text it
        // already had.
        try {
            DbManager db = JstApplication.getApplication().getDB();
            // Sources 2 and 3 use a fixed destination, so the button is disabled and labelled with
            // the FolderBean name. Without a name it falls back to "项目盘" for source 2 and "共享盘"
            // for source 3.
            if (mParamEntity.getSource() == 2 ||
                    mParamEntity.getSource() == 3) {
                mBtnUpPos.setEnabled(false);
                folderBean = db.selector(FolderBean.class)
                        .where("F_ID", "=", pid).findFirst();
                if (folderBean == null || TextUtils.isEmpty(folderBean.getName())) {
                    mBtnUpPos.setText((mParamEntity.getSource() == 2 ? "项目盘" : "共享盘"));
                } else {
                    mBtnUpPos.setText(folderBean.getName());
                }
            } else {
                mBtnUpPos.setEnabled(true);
                parentModel = db.selector(DocFolderItemModel.class)
                        .where("F_ID", "=", pid).findFirst();
                mBtnUpPos.setText(retriveBtnText());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Prefers the parent folder name. When that name is missing, source 0 gives "项目知识库" and any
     * other source gives "施工相册".
     */
    private String retriveBtnText() {
        return parentModel == null || TextUtils.isEmpty(parentModel.getName()) ? (mParamEntity.getSource() == 0
                ? "项目知识库" : "施工相册") : parentModel.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_FOLDER) {
                // The picker returns the chosen folder as JSON in the "folder" extra, and it
                // replaces parentModel before the label is recomputed.
                parentModel = new Gson().fromJson(data.getStringExtra("folder"), DocFolderItemModel.class);
                mBtnUpPos.setText(retriveBtnText());
            }
        }
    }

    @Event(R.id.btn_addbook)
    private void choosePos(View view) {
    }

    @Event(R.id.btn_addbook2)
    private void upload(View view) throws Exception {
        // An empty selection only shows a toast. For sources other than 2 and 3, nothing further
        // happens after this check.
        if (mListNumbers == null || mListNumbers.size() == 0) {
            ToastUtil.info("请选择文件");
            return;
        }
        if (mParamEntity.getSource() == 2 || mParamEntity.getSource() == 3) {
            // Each path becomes a LocalMedia with only its path set, so two picks give a JSON
            // array of two entries in the "upLoad" extra.
            List<LocalMedia> selectList = new ArrayList<>();
            for (String filePath : mListNumbers) {
                LocalMedia media = new LocalMedia();
                media.setPath(filePath);
                selectList.add(media);
            }
            Intent intent = new Intent(getApplicationContext(), DownLoadActivity.class);
            intent.putExtra("mode", 1);
            // tag is 0 for source 2 and 1 for source 3. The picker closes after starting the next
            // screen, so going back skips it.
            intent.putExtra("tag", mParamEntity.getSource() == 2 ? 0 : 1);
            intent.putExtra("bean", folderBean == null ? new FolderBean() : folderBean);
            intent.putExtra("upLoad", new Gson().toJson(selectList));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows "取消全选" when everything is selected and "全选" otherwise. txtRight exists only after
     * setCustomActionBar has run in onCreate.
     */
    public void setRightText(boolean isSelectAll) {
        txtRight.setText(isSelectAll ? "取消全选" : "全选");
    }

    private void changeSelect() {
        // Casts the last fragment in the manager, so the list must be non-empty and its last entry
        // must be an LFilePickerFrag.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        LFilePickerFrag f = (LFilePickerFrag) fragments.get(fragments.size() - 1);
        f.changeSelect();
    }

    /**
     * 自定义actionbar
     */
    private void setCustomActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams
                .MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mActionBarView = LayoutInflater.from(this).inflate(R.layout
                .view_actionbar_file_chooser, null);
        imgLeft = (ImageView) mActionBarView.findViewById(R.id.view_actionbar_left);
        txtTitle = (TextView) mActionBarView.findViewById(R.id.view_actionbar_title);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtRight = (TextView) mActionBarView.findViewById(R.id.view_actionbar_right);
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelect();
            }
        });
        // Only the custom view is displayed; the home icon and the standard title are hidden.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setCustomView(mActionBarView, lp);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        // The inflated view's parent is the support Toolbar. Copying the background to it and
        // zeroing its insets lets the view reach both edges without a gap.
        Toolbar parent = (Toolbar) mActionBarView.getParent();
        parent.setBackground(mActionBarView.getBackground());
        parent.setContentInsetsAbsolute(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * 检测内存卡
     */
    private boolean checkSDState() {
        // Only the mounted state counts, so a read-only mount or any other state returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 添加到当前列表
     */
    public void addChoosed(List<File> list) {
        for (File f : list) {
            // Paths are compared in absolute form, so a file picked twice is stored once. The
            // button count is refreshed once, after the whole list is processed.
            if (!f.isDirectory() && !mListNumbers.contains(f.getAbsolutePath())) {
                mListNumbers.add(f.getAbsolutePath());
            }
        }
        updateNumsText();
    }

    /**
     * 添加到当前列表
     */
    public void addChoosed(File file) {
        if (!file.isDirectory() && !mListNumbers.contains(file.getAbsolutePath())) {
            mListNumbers.add(file.getAbsolutePath());
        }
        updateNumsText();
    }

    /**
     * 移除当前选中
     */
    public void removeChoosed(File file) {
        if (!file.isDirectory() && mListNumbers.contains(file.getAbsolutePath())) {
            // remove(Object) deletes the first matching path. Because the add methods never store
            // duplicates, it is the only match.
            mListNumbers.remove(file.getAbsolutePath());
        }
        updateNumsText();
    }

    /**
     * 移除当前选中
     */
    public void removeChoosed(List<File> list) {
        for (File f : list) {
            if (!f.isDirectory() && mListNumbers.contains(f.getAbsolutePath())) {
                mListNumbers.remove(f.getAbsolutePath());
            }
        }
        updateNumsText();
    }

    private void updateNumsText() {
        // The label is the lfile_Selected string followed by the count; three picks give "( 3 )"
        // after the text.
        mBtnUpload.setText(getString(R.string.lfile_Selected) + "( " + mListNumbers.size() + " )");
    }

    /**
     * Returns the field itself rather than a copy, so any change the caller makes alters the
     * selection that upload sends.
     */
    public List<String> getChoosed() {
        return mListNumbers;
    }
}
