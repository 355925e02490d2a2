/*
 * Lists one folder's entries for picking files, and opens each subfolder as a new instance of
 * itself on the back stack. onCreate reads the folder path and options from the arguments, builds
 * the filtered list and the adapter, and onViewCreated then attaches them and installs the click
 * handler. The chosen files live in the hosting LFilePickerActivity, so every folder level adds to
 * and removes from one shared set. On first display, a configured default file inside this folder
 * is either marked chosen directly or reached by opening the subfolder that contains it, one level
 * per instance.
 */
package com.lordetor.construction.lfilepickerlibrary.ui;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordetor.common.base.BaseFragment;
import com.lordetor.construction.R;
import com.lordetor.construction.lfilepickerlibrary.adapter.PathAdapter;
import com.lordetor.construction.lfilepickerlibrary.filter.LFileFilter;
import com.lordetor.construction.lfilepickerlibrary.model.ParamEntity;
import com.lordetor.construction.lfilepickerlibrary.utils.FileUtils;
import com.lordetor.construction.lfilepickerlibrary.utils.StringUtils;
import com.lordetor.construction.lfilepickerlibrary.widget.EmptyRecyclerView;

import java.io.File;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lfile_picker_frag)
public class LFilePickerFrag extends BaseFragment {
    @ViewInject(R.id.recylerview)
    EmptyRecyclerView mRecylerView;
    private PathAdapter mPathAdapter;
    private String mPath;//上个界面拿到的文件路径
    @ViewInject(R.id.empty_view)
    View mEmptyView;//空状态view
    private Menu mMenu;
    /**
     * The adapter gets this same list object in onCreate, so an adapter position indexes this list
     * directly.
     */
    private List<File> mListFiles;//当前文件夹下的所有文件
    /**
     * Flipped by changeSelect and cleared when one file is deselected; each change is pushed to
     * the activity's right-hand label.
     */
    private boolean mIsAllSelected = false;//是否全选
    private LFileFilter mFilter;
    private ParamEntity mParamEntity;
    private FragmentManager mFragmentManager;
    /**
     * Kept on the instance, so it survives when the view is rebuilt on return from the back stack;
     * this stops the default-file walk from opening the same subfolder again.
     */
    private boolean hasInited = false;

    /**
     * Packs the folder path and options into arguments, which onCreate reads back; ParamEntity
     * must be Serializable for putSerializable.
     */
    public static LFilePickerFrag getInstance(String path, ParamEntity entity) {
        LFilePickerFrag f = new LFilePickerFrag();
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putSerializable("param", entity);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getArguments().getString("path");
        mParamEntity = (ParamEntity) getArguments().getSerializable("param");
        mFragmentManager = getActivity().getSupportFragmentManager();
        mFilter = new LFileFilter(mParamEntity.getFileTypes());
        // Lists the folder once per instance, filtered by the file types and the size options;
        // nothing in this class refreshes it later.
        mListFiles = FileUtils.getFileList(mPath, mFilter, mParamEntity.isGreater(), mParamEntity.getFileSize());
        // Hands the adapter the activity's chosen collection, the same one every folder level
        // updates.
        mPathAdapter = new PathAdapter(mListFiles, getContext(), mFilter, mParamEntity.isGreater(), mParamEntity.getFileSize(), getAct().getChoosed());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAct().setRightText(mIsAllSelected);
        // This runs after onCreate has already listed mPath, so the substitute path only feeds the
        // default-file check below.
        if (StringUtils.isEmpty(mPath)) {
            mPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        mRecylerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecylerView.setAdapter(mPathAdapter);
        mRecylerView.setmEmptyView(mEmptyView);
        initListener();

        if (!hasInited) {
            String defaultFile = mParamEntity.getDefaultFile();
            // Example: mPath "/sdcard" and default "/sdcard/Docs/a.pdf"; entry "/sdcard/Docs"
            // opens as a new level, which repeats this check until "/sdcard/Docs/a.pdf" itself is
            // added.
            if (defaultFile != null && defaultFile.startsWith(mPath)) {
                for (int i = 0; i < mListFiles.size(); i++) {
                    File f = mListFiles.get(i);
                    // Appending the separator keeps "/sdcard/Doc" from matching a default under
                    // "/sdcard/Docs".
                    if (defaultFile.startsWith(f.getAbsolutePath() + File.separator) || TextUtils.equals(defaultFile, f.getAbsolutePath())) {
                        if (TextUtils.equals(defaultFile, f.getAbsolutePath())) {
                            getAct().addChoosed(mListFiles.get(i));
                        } else {
                            chekInDirectory(i);
                        }
                    }
                }
            }
            hasInited = true;
        }
    }

    private LFilePickerActivity getAct() {
        return (LFilePickerActivity) getActivity();
    }

    public void changeSelect() {
        mIsAllSelected = !mIsAllSelected;
        getAct().setRightText(mIsAllSelected);
        mPathAdapter.updateAllSelelcted(mIsAllSelected);
        // Adds or removes every entry in this folder's list at once, folders included.
        if (mIsAllSelected) {
            getAct().addChoosed(mListFiles);
        } else {
            getAct().removeChoosed(mListFiles);
        }
    }

    private void initListener() {
        mPathAdapter.setOnItemClickListener(new PathAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                //如果点击的是目录，则进入
                if (mListFiles.get(position).isDirectory()) {
                    chekInDirectory(position);
                } else {
                    // Follows the adapter's selection state for the row; a deselect also clears
                    // the select-all flag and its label.
                    if (mPathAdapter.isSelected(position)) {
                        getAct().addChoosed(mListFiles.get(position));
                    } else {
                        getAct().removeChoosed(mListFiles.get(position));
                        mIsAllSelected = false;
                        getAct().setRightText(mIsAllSelected);
                    }
                }
            }
        });
    }

    private void chekInDirectory(int position) {
        String path = mListFiles.get(position).getAbsolutePath();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Takes the text after the last "/": "/sdcard/Docs" gives the title "Docs".
        String titile = path.substring(path.lastIndexOf("/") + 1);
        ft.setBreadCrumbTitle(titile);
        ft.replace(R.id.act_docs_content, getInstance(path, mParamEntity));
        // Back-stacking the replacement lets back navigation return to the parent folder's
        // fragment.
        ft.addToBackStack(null);
        // Unlike commit, this does not throw if the activity state is already saved.
        ft.commitAllowingStateLoss();
    }

    private void chooseDone() {}
}
