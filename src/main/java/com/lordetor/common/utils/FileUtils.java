package com.lordetor.common.utils;

import java.io.File;

/**
 * Small file helper that treats a null file as absent.
 */
public class FileUtils {
    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }
}
