/*
 * Date formatting helpers: a file's modification time, and a short timeline label chosen by how
 * far a date is from today.
 */
package com.lordetor.common.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 文件的修改时间
     */
    public static String getTime(String path) {
        // File.lastModified returns 0 when the file is missing, so a bad path still yields a
        // formatted time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(new File(path).lastModified()));
    }

    /**
     * 时间轴格式: 今天 HH:mm, 昨天, 今年 MM/dd, 其它 yyyy/MM/dd
     */
    public static String retriveTimelineFormat(Date date) {
        if (date == null) return "";
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String pattern = "yyyy/MM/dd";
        // Dates in another year, even yesterday across New Year, keep the full yyyy/MM/dd pattern.
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Only compared within the same year: today day 100 and date day 99 give 1 and return
            // "昨天"; a future date gives a negative count and falls to MM/dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (days == 0) pattern = "HH:mm";
            else if (days == 1) return "昨天";
            else pattern = "MM/dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 接口时间字符串(yyyy-MM-dd HH:mm:ss)的时间轴格式; 不是该格式则原样返回
     */
    public static String retriveTimelineFormat(String time) {
        try {
            return retriveTimelineFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (Exception e) {
            // Unparseable text is returned as-is; null makes parse throw and is turned into "".
            return time == null ? "" : time;
        }
    }
}
