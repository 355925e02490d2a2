/*
 * Runs save, update and delete on the application's DbManager, printing and swallowing any
 * Exception, including a NullPointerException if getDB() returns null. Callers therefore get no
 * sign of whether the write happened.
 */
package com.lordetor.construction.utils;

import com.lordetor.construction.JstApplication;

public class DbUtil {
    public static void save(Object entity) {
        try {
            JstApplication.getApplication().getDB().save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(Object entity) {
        try {
            JstApplication.getApplication().getDB().update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delete(Object entity) {
        try {
            JstApplication.getApplication().getDB().delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
