/*
 * Wraps one disk page. It reads flag, tag and a starting folder from its arguments, shows a
 * breadcrumb titled by flag, and places the folder view in content_rl as a child fragment. Tag 1
 * shows ChooseFileFrag at the given folder; any other tag shows ProjectTrayFrag at a fresh folder.
 * Instances must come from getInstance, because onCreate reads the arguments unconditionally.
 */
package com.lordetor.construction.activity.clouddisk;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordetor.common.base.BaseFragment;
import com.lordetor.construction.R;
import com.lordetor.construction.activity.module.FolderBean;
import com.lordetor.construction.view.CrumbView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用于包裹项目、和企业
 */
@ContentView(R.layout.frag_cloud_disk)
public class CloudDiskFrag extends BaseFragment {
    @ViewInject(R.id.docs_cv)
    CrumbView docsCv;
    @ViewInject(R.id.content_rl)
    RelativeLayout contentRl;

    private FragmentTransaction ft;


    private int flag, tag;
    private FolderBean crumbs;

    /**
     * Breadcrumb root titles indexed by flag, so flag must be 0 or 1.
     */
    private String[] title = {"项目盘", "企业盘"};


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        tag = getArguments().getInt("tag");
        flag = getArguments().getInt("flag");
        crumbs = (FolderBean) getArguments().getSerializable("crumbs");
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        docsCv.setFrag(CloudDiskFrag.this, title[flag], R.drawable.crumb_home, R.layout.item_crumb, R.color.colorCrumbLight,
                R.color.colorCrumbGray, null);

        // Runs on every view creation, so recreating the view replaces the child content with a
        // fresh starting fragment. commitAllowingStateLoss lets this commit even after state is
        // saved, at the risk of the change being lost on restore.
        ft = getChildFragmentManager().beginTransaction();
        if (tag == 1) {
            ft.replace(R.id.content_rl, ChooseFileFrag.getInstance(crumbs, flag));
        } else {
            ft.replace(R.id.content_rl, ProjectTrayFrag.getInstance(new FolderBean(), flag));
        }
        ft.commitAllowingStateLoss();
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                switch (tag) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }
        });
    }

    /**
     * The bean is stored as a Serializable under "crumbs" and is only used when tag is 1.
     */
    public static CloudDiskFrag getInstance(final FolderBean bean, int flag, int tag) {
        final CloudDiskFrag fragment = new CloudDiskFrag();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putInt("tag", tag);
        args.putSerializable("crumbs", bean);
        fragment.setArguments(args);
        return fragment;
    }
}
