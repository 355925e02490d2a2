/*
 * Returns the last path segment of a URL, or an empty string when there is none; "a/b/c.pdf" gives
 * "c.pdf".
 */
package com.lordetor.construction.utils;

import android.net.Uri;

public class FileUriUtil {

    /**
     * 地址中的文件名(路径最后一段)
     */
    public static String getName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
