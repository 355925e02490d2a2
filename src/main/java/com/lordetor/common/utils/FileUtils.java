package com.lordetor.common.utils;

import java.io.File;

public class FileUtils {

    /**
     * 文件或目录是否存在
     */
    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }
}
