/*
 * Injects annotated views through xUtils on create, keeps the font scale at the default so text
 * ignores the system font size, and reports resume and pause to Umeng analytics. Several setters
 * build a custom action bar from different layouts and fill the shared title, left and right view
 * fields, which setTitle then uses. One reusable spinner progress dialog is shown and dismissed
 * through helpers, and it is dismissed again on destroy. After state is saved, the class finds the
 * fragment manager's noteStateNotSaved method through reflection on the nearest Activity or
 * FragmentActivity superclass, caches it and calls it.
 */
package com.lordetor.common.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lordetor.common.R;
import com.lordetor.common.utils.KeyBoardUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xutils.x;

/**
 * 基Activity
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Title view of the custom action bar installed last. It stays null until a bar setter runs,
     * so both setTitle overloads do nothing before then.
     */
    protected TextView txtTitle;
    /**
     * Left icon, set by every action bar setter. It receives the click listener only when a
     * non-negative drawable id is passed.
     */
    protected ImageView imgLeft;
    protected ImageView imgRight;
    /**
     * Second right icon, assigned only by setCustomActionBarTwoRight.
     */
    protected ImageView imgRight2;
    /**
     * Right text button, assigned only by the text-based action bar setters.
     */
    protected TextView txtRight;
    /**
     * Created lazily on the first showPgDialog call and reused by later calls.
     */
    protected ProgressDialog dialog;

    /*======================== retainFragment兜底处理==============================*/
    private String[] activityClassName = {"Activity", "FragmentActivity"};
    /**
     * Fragment manager read from the mFragments field. It is cached together with
     * noteStateNotSavedMethod after the first successful lookup, so reflection runs only once.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注解式,把this(Activity)上的控件加载到注解对象中
        x.view().inject(this);

    }

    /*======================== 不跟随系统字体大小变化==============================*/
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Each call updates the shared Resources with a fresh default Configuration, which resets
        // fontScale to 1 whatever the system setting is.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // getResources is forced only when the incoming scale differs from 1, and that reset
        // happens before the framework handles the change.
        if (configuration.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Gray-styled bar built from the gray layout and wired by initActionBar. A negative drawable
     * id hides the matching icon.
     */
    protected void setCustomActionBarGray(int left, int right, OnClickListener clickListener) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_gray, null);
        initActionBar(left, right, clickListener, params, view);
    }

    /**
     * Theme-colored counterpart of the gray bar, with the same wiring through initActionBar.
     */
    protected void setCustomActionBar(int left, int right, OnClickListener clickListener) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_theme, null);
        initActionBar(left, right, clickListener, params, view);
    }

    /**
     * Installs a themed bar with a white back arrow and no right icon (-1). Tapping the left icon
     * hides the keyboard before finishing the activity.
     */
    protected void setAsBack() {
        setCustomActionBar(R.drawable.header_icon_back_white, -1, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener checks the view id because the same listener object is attached to
                // every visible control in the bar.
                if (v.getId() == R.id.view_actionbar_left) {
                    KeyBoardUtil.hintKeyBoard(BaseActivity.this);
                    BaseActivity.this.finish();
                }
            }
        });
    }

    /**
     * Left-aligned title with a text button on the right. A null or empty right string hides the
     * text but still attaches the listener.
     */
    protected void setCustomActionBarLeftAlignText(int left, String right, OnClickListener clickListener) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_leftalign_txt, null);
        imgLeft = (ImageView) view.findViewById(R.id.view_actionbar_left);
        txtRight = (TextView) view.findViewById(R.id.view_actionbar_right);
        txtTitle = (TextView) view.findViewById(R.id.view_actionbar_title);

        if (left < 0) {
            imgLeft.setVisibility(View.GONE);
        } else {
            imgLeft.setImageResource(left);
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(clickListener);
        }
        if (TextUtils.isEmpty(right)) {
            txtRight.setVisibility(View.GONE);
            txtRight.setOnClickListener(clickListener);
        } else {
            txtRight.setText(right);
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setOnClickListener(clickListener);
        }

        // The activity's theme must provide a support action bar, otherwise getSupportActionBar
        // returns null and this throws NullPointerException.
        ActionBar bar = getSupportActionBar();
        bar.setCustomView(view, params);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);

        // After setCustomView, the inflated view's parent is cast to the support Toolbar. Copying
        // the view's background onto it and zeroing the content insets lets the custom view fill
        // the bar edge to edge.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setBackground(view.getBackground());
        parent.setContentInsetsAbsolute(0, 0);
        // Elevation is cleared on API 21 and higher to remove the bar's shadow.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * Same wiring as setCustomActionBarLeftAlignText, but it inflates the centered text layout.
     */
    protected void setCustomActionBarText(int left, String right, OnClickListener clickListener) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_txt, null);
        imgLeft = (ImageView) view.findViewById(R.id.view_actionbar_left);
        txtRight = (TextView) view.findViewById(R.id.view_actionbar_right);
        txtTitle = (TextView) view.findViewById(R.id.view_actionbar_title);

        if (left < 0) {
            imgLeft.setVisibility(View.GONE);
        } else {
            imgLeft.setImageResource(left);
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(clickListener);
        }
        if (TextUtils.isEmpty(right)) {
            txtRight.setVisibility(View.GONE);
            txtRight.setOnClickListener(clickListener);
        } else {
            txtRight.setText(right);
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setOnClickListener(clickListener);
        }

        ActionBar bar = getSupportActionBar();
        bar.setCustomView(view, params);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);

        Toolbar parent = (Toolbar) view.getParent();
        parent.setBackground(view.getBackground());
        parent.setContentInsetsAbsolute(0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * Shared by the two icon-based setters. A negative left id hides the left icon with GONE,
     * while a negative right id makes the right icon INVISIBLE, so it still takes up its space in
     * the layout. Listeners go only on icons that are shown.
     */
    private void initActionBar(int left, int right, OnClickListener clickListener, ActionBar.LayoutParams params, View view) {
        imgLeft = (ImageView) view.findViewById(R.id.view_actionbar_left);
        imgRight = (ImageView) view.findViewById(R.id.view_actionbar_right);
        txtTitle = (TextView) view.findViewById(R.id.view_actionbar_title);

        if (left < 0) {
            imgLeft.setVisibility(View.GONE);
        } else {
            imgLeft.setImageResource(left);
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(clickListener);
        }
        if (right < 0) {
            imgRight.setVisibility(View.INVISIBLE);

        } else {
            imgRight.setImageResource(right);
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setOnClickListener(clickListener);
        }

        ActionBar bar = getSupportActionBar();
        bar.setCustomView(view, params);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);

        Toolbar parent = (Toolbar) view.getParent();
        parent.setBackground(view.getBackground());
        parent.setContentInsetsAbsolute(0, 0);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getSupportActionBar().setElevation(0);
        }
    }

    /**
     * Older text variant. Unlike setCustomActionBarText, it attaches the right listener only when
     * text is present, and it does not change the Toolbar background, insets or elevation.
     */
    @Deprecated
    protected void setCustomActionBar(int left, String right, OnClickListener clickListener) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_txt, null);
        imgLeft = (ImageView) view.findViewById(R.id.view_actionbar_left);
        txtRight = (TextView) view.findViewById(R.id.view_actionbar_right);
        txtTitle = (TextView) view.findViewById(R.id.view_actionbar_title);

        if (left < 0) {
            imgLeft.setVisibility(View.GONE);
        } else {
            imgLeft.setImageResource(left);
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(clickListener);
        }
        if (TextUtils.isEmpty(right)) {
            txtRight.setVisibility(View.GONE);
        } else {
            txtRight.setText(right);
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setOnClickListener(clickListener);
        }

        ActionBar bar = getSupportActionBar();
        bar.setCustomView(view, params);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Works only after one of the custom bar setters has assigned txtTitle, and it makes the title
     * visible if the layout had hidden it.
     */
    protected void setTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }
    }

    /**
     * Sends resource-id titles to the custom title view instead of the default bar title. When
     * txtTitle is null nothing happens, because super is not called.
     */
    @Override
    public void setTitle(int titleId) {
        if (txtTitle != null) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(titleId);
        }
    }

    /**
     * Reuses one dialog. Each call reapplies the spinner style, the fixed title and the new
     * message, and makes the dialog non-cancelable, so callers must call dismissPgDialog to close
     * it.
     */
    protected void showPgDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.show();
    }

    protected void dismissPgDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking pairs this call with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /*======================== retainFragment兜底处理==============================*/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // noteStateNotSaved runs right after the state is saved to clear the fragment manager's
        // saved-state flag, so later fragment transactions don't throw the state-loss
        // IllegalStateException.
        super.onSaveInstanceState(outState);
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * 处理fragment 异常操作
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        // Below API 11 the method returns without doing anything.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            // Fast path that reuses the cached manager and method after the first successful
            // lookup.
            if (null != noteStateNotSavedMethod && null != fragmentMgr) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }

            // Walks up from the runtime class until it reaches a superclass whose simple name is
            // Activity or FragmentActivity. If neither is found, getSuperclass eventually yields
            // null, and the resulting exception is swallowed by the catch below.
            Class<?> cls = getClass();
            do {
                // 向上寻找Activity类
                cls = cls.getSuperclass();
            } while (!activityClassName[0].equals(cls.getSimpleName()) && !activityClassName[1].equals(cls.getSimpleName()));
            // mFragments must be declared directly on the class found, otherwise
            // NoSuchFieldException reaches the catch and nothing is cached.
            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (null != fragmentMgrField) {
                fragmentMgr = fragmentMgrField.get(this);
                // The method is searched on the manager's own class and on each of its
                // superclasses.
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (null != noteStateNotSavedMethod) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the named field declared directly on cls, made accessible. A null cls or a missing
     * field raises NoSuchFieldException, and superclasses are never searched.
     */
    private Field prepareField(Class<?> cls, String field) throws NoSuchFieldException {
        if (cls == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field destField = cls.getDeclaredField(field);
            destField.setAccessible(true);
            return destField;
        } finally {
            cls.getSuperclass();
        }
    }

    /**
     * Checks the object's class and then each superclass below Object for a declared method with
     * these parameter types, and returns the first match or null. A failed lookup at one level is
     * swallowed so the search moves on to the next.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Variant with two right icons, where each negative id hides its icon with GONE. Unlike most
     * of the other setters, it leaves the bar's elevation unchanged.
     */
    protected void setCustomActionBarTwoRight(int left, int right, int right2, OnClickListener clickListener) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.view_actionbar_two_right, null);
        imgLeft = (ImageView) view.findViewById(R.id.view_actionbar_left);
        imgRight = (ImageView) view.findViewById(R.id.view_actionbar_right);
        imgRight2 = (ImageView) view.findViewById(R.id.view_actionbar_right2);
        txtTitle = (TextView) view.findViewById(R.id.view_actionbar_title);

        if (left < 0) {
            imgLeft.setVisibility(View.GONE);
        } else {
            imgLeft.setImageResource(left);
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(clickListener);
        }
        if (right < 0) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setImageResource(right);
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setOnClickListener(clickListener);
        }
        if (right2 < 0) {
            imgRight2.setVisibility(View.GONE);
        } else {
            imgRight2.setImageResource(right2);
            imgRight2.setVisibility(View.VISIBLE);
            imgRight2.setOnClickListener(clickListener);
        }

        ActionBar bar = getSupportActionBar();
        bar.setCustomView(view, params);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);

        Toolbar parent = (Toolbar) view.getParent();
        parent.setBackground(view.getBackground());
        parent.setContentInsetsAbsolute(0, 0);
    }
}
