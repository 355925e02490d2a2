/*
 * Shows or hides the soft keyboard through the system InputMethodManager: one method shows it for
 * a given view, one hides it using the activity window's token, and one toggles its current state
 * from any context.
 */
package com.lordetor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//打开或者关闭软键盘
public class KeyBoardUtil {

    /**
     * 打开软键盘
     */
    public static void openKeyBoard(Context context, View focusview) {
        //打开键盘
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        imm.showSoftInput(focusview, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭软键盘
     *
     * @param activity 上下文
     */
    public static void hintKeyBoard(Activity activity) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window's decor view has not been created yet, and then
        // there is no token to hide against.
        View decorView = activity.getWindow().peekDecorView();
        //decorView不为空时隐藏键盘
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * 动态隐藏软键盘
     *
     * @param context 上下文
     */
    public static void hintKeyBoard(Context context) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //切换软键盘的显示状态
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
