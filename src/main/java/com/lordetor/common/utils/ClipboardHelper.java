package com.lordetor.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardHelper {
    private final ClipboardManager manager;

    private ClipboardHelper(Context context) {
        manager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Context context) {
        return new ClipboardHelper(context);
    }

    public void copyText(String label, String text) {
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
