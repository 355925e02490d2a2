/*
 * Formats a size given in KB. Above 1024 it divides once for M and twice for G: 2048 gives
 * "2.00M", 1024 stays "1024.00KB" and 0 gives "0KB".
 */
package com.lordetor.common.utils;

import java.text.DecimalFormat;

public class ArrayUtils {
    /**
     * 以KB为单位的大小转为可读字符串
     */
    public static String getSize(double size) {
        if (size > 1024) {
            size = size / 1024d;
            return size > 1024 ? new DecimalFormat("#.00").format(size / 1024d) + "G" : new DecimalFormat("#.00").format(size) + "M";
        }
        return (size == 0 ? "0" : new DecimalFormat("0.00").format(size)) + "KB";
    }
}
