/*
 * Base fragment that fills its view through xUtils injection, calls one onVisible hook whenever it
 * becomes visible to the user, and shows a shared progress dialog. The three visibility callbacks
 * each call onVisible only when the fragment is resumed and is neither hinted invisible nor
 * hidden, so the hook can run more than once per showing.
 */
package com.lordetor.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.xutils.x;

/**
 * 基Fragment
 */
public class BaseFragment extends Fragment {
    /**
     * Created on first use and reused afterwards; it belongs to the fragment's activity.
     */
    protected ProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //注解式,把this(Fragment)上的控件加载到注解对象中
        return x.view().inject(this, inflater, container);
    }

    /**
     * Covers pager-style hosts: a hint arriving before resume is ignored here and handled later by
     * onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    /**
     * Covers show/hide transactions; hiding never triggers onVisible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onVisible();
        }
    }

    /**
     * Fires onVisible on every resume, so overriding code should tolerate repeated calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    /**
     * 对用户可见时调用
     */
    protected void onVisible() {
    }

    /**
     * Each call resets style, title and message, so one dialog serves different messages; it
     * cannot be dismissed by back or outside touch, so callers must call dismissPgDialog.
     */
    protected void showPgDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden.
     */
    protected void dismissPgDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
