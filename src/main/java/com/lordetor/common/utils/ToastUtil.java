/*
 * Shows a short toast on the application context that xUtils holds.
 */
package com.lordetor.common.utils;

import android.widget.Toast;

import org.xutils.x;

public class ToastUtil {

    public static void info(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }
}
