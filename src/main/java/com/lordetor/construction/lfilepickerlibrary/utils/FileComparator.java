/*
 * Sorts files so directories come first, then orders entries of the same kind by name without
 * regard to case.
 */
package com.lordetor.construction.lfilepickerlibrary.utils;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        if (f1 == f2)
            return 0;
        // Entries that are neither file nor directory, such as missing paths, fall through to the
        // name comparison.
        if (f1.isDirectory() && f2.isFile())
            // Directory before non-directory
            return -1;
        else if (f1.isFile() && f2.isDirectory())
            // Non-directory after directory
            return 1;
        else
            // Alphabetic order otherwise
            return f1.getName().compareToIgnoreCase(f2.getName());
    }
}
