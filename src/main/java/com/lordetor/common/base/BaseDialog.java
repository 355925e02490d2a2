/*
 * Dialog that takes its theme and layout resource at construction, sets that layout as its content
 * at once, and does not close when the user taps outside it.
 */
package com.lordetor.common.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class BaseDialog extends Dialog {
    private int res;
    public BaseDialog(@NonNull Context context, @StyleRes int themeResId, int res) {
        super(context, themeResId);
        setContentView(res);
        this.res = res;
        setCanceledOnTouchOutside(false);
    }
}
