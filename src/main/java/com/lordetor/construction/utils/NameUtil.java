/*
 * Keeps at most the last two characters of a name, so "abcde" gives "de"; null or empty gives an
 * empty string.
 */
package com.lordetor.construction.utils;

import android.text.TextUtils;

public class NameUtil {

    /**
     * 头像上显示的名字：取姓名的后两个字
     */
    public static String getAvatarName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.length() > 2 ? name.substring(name.length() - 2) : name;
    }
}
