/*
 * Dialog in a dark style that closes when touched outside.
 */
package com.lordetor.common.view;

import android.app.Dialog;
import android.content.Context;

import com.lordetor.common.R;

/**
 * 深色背景的信息框
 */
public class DarkDialog extends Dialog {
    public DarkDialog(Context context) {
        super(context, R.style.darkDialogStyle);
        setCanceledOnTouchOutside(true);
    }
}
