/*
 * Lists a directory's entries through a filter, drops files on the wrong side of a size limit, and
 * returns the rest sorted by FileComparator.
 */
package com.lordetor.construction.lfilepickerlibrary.utils;

import com.lordetor.construction.lfilepickerlibrary.filter.LFileFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {
    /**
     * 文件夹下经过滤的文件（文件夹在前），isGreater为true时只留大于targetSize的文件，否则只留小于的
     */
    public static List<File> getFileList(String path, LFileFilter filter, boolean isGreater, long targetSize) {
        List<File> list = new ArrayList<>();
        File[] files = path == null ? null : new File(path).listFiles(filter);
        // A null path, or a listFiles call that yields null, gives an empty list rather than null.
        if (files == null) return list;
        for (File f : files) {
            // Directories always pass, and the size tests are inclusive: with targetSize 1024, a
            // 1024-byte file is kept whether isGreater is true or false.
            if (f.isDirectory() || (isGreater ? f.length() >= targetSize : f.length() <= targetSize)) list.add(f);
        }
        Collections.sort(list, new FileComparator());
        return list;
    }
}
