/*
 * Checks a runtime permission for an activity and, if it is not granted, starts the system request
 * and reports false.
 */
package com.lordetor.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * 必须在Activity中使用
     *
     * @param permission  要申请的权限
     * @param requestCode 请求码requestCode
     * @return 当前是否有权限
     */
    public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode) {
        boolean ok = false;
        // Below Android 6.0, permissions are granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0之前不需要申请
            ok = true;
        } else {
            // 先判断有没有权限
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous: the outcome arrives later in the activity's
                // onRequestPermissionsResult with this requestCode, so false is returned for now.
                ActivityCompat.requestPermissions(activity, new String[]{permission},
                        requestCode);
            } else {
                ok = true;
            }
        }
        return ok;
    }
}
