/*
 * Dialog base that inflates the given layout at construction and stays open when the user touches
 * outside it.
 */
package com.lordetor.construction.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private int res;
    public BaseDialog(Context context, int themeResId,int res) {
        super(context, themeResId);
        setContentView(res);
        this.res = res;
        setCanceledOnTouchOutside(false);
    }
}
