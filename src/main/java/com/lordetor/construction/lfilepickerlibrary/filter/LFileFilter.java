/*
 * Accepts every directory so that browsing can continue into it. A file is accepted when its name
 * ends with one of the configured types. A null or empty type array accepts every file.
 */
package com.lordetor.construction.lfilepickerlibrary.filter;

import java.io.File;
import java.io.FileFilter;

/**
 * 类说明： 文件过滤
 */

public class LFileFilter implements FileFilter {
    private String[] mTypes;

    public LFileFilter(String[] types) {
        this.mTypes = types;
    }

    @Override
    public boolean accept(File file) {
        /**
         * 如果是文件夹返回true 用于继续访问
         * 如果是文件就进行过滤
         */
        if (file.isDirectory()) {
            return true;
        }
        /**
         * 如果文件类型为null返回全部数据
         */
        if (mTypes != null && mTypes.length > 0) {
            /**
             * 这里只对文件比对
             */
            for (int i = 0; i < mTypes.length; i++) {
                // Only the all-lower and all-upper forms are compared, so type "jpg" accepts
                // "a.jpg" and "a.JPG" but not "a.Jpg".
                if (file.getName().endsWith(mTypes[i].toLowerCase()) || file.getName
                        ().endsWith(mTypes[i].toUpperCase())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }
}
