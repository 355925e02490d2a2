/*
 * Hands local files to other apps. openFile views a file with an app that handles its MIME type,
 * and shareFile saves a bitmap to the cache and offers it through the share chooser. Both build
 * their URI through uri(), which tries the FileProvider first.
 */
package com.lordetor.construction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lordetor.common.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

public class FileOpenUtils {

    private static Uri uri(Context context, File file) {
        try {
            // The authority must match the app's declared FileProvider; a file outside its paths
            // throws IllegalArgumentException and gets a plain file URI instead.
            return FileProvider.getUriForFile(context, "com.lordetor.construction.fileprovider", file);
        } catch (IllegalArgumentException e) { // 不在共享目录中
            return Uri.fromFile(file);
        }
    }

    /**
     * 用系统中能打开该类型的应用打开文件
     */
    public static void openFile(Context context, File file) {
        // Lowercasing lets "PDF" and "pdf" resolve alike; an unknown extension gives null and then
        // the wildcard type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getSuffix(file.getName()).toLowerCase());
        // NEW_TASK lets a non-Activity context start the viewer; the read grant lets that app open
        // a content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri(context, file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.info("没有可以打开该文件的应用");
        }
    }

    /**
     * 分享图片
     */
    public static void shareFile(Activity activity, Bitmap bitmap) throws Exception {
        // Every call writes the same cache file, replacing the last shared image.
        File file = new File(activity.getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
