package com.lordetor.construction.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lordetor.common.utils.ToastUtil;

import java.io.File;

public class FileOpenUtils {

    /**
     * 用系统中能打开该类型的应用打开文件
     */
    public static void openFile(Context context, File file) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getSuffix(file.getName()).toLowerCase());
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, "com.lordetor.construction.fileprovider", file);
        } catch (IllegalArgumentException e) { // 不在共享目录中
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.info("没有可以打开该文件的应用");
        }
    }
}
