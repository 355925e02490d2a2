package com.lordetor.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * 文件(夹)是否存在
     */
    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }
}
