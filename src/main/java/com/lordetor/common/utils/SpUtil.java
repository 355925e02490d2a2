/*
 * Wraps the app's default SharedPreferences, reached through the xUtils application context,
 * behind a lazily created singleton. Every save writes with commit, so the write completes before
 * the method returns. Every getter falls back to 0, false or an empty string. getToken reads the
 * login token stored as JSON under the user key.
 */
package com.lordetor.common.utils;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.construction.model.response.LoginToken;

import org.xutils.x;

public class SpUtil {
    private static final String SP_NAME = "all_info";

    /**
     * The key that holds the login token JSON; it must be written with saveString for getToken to
     * find it.
     */
    private final String KEY_USER = "user";

    private static SpUtil uniqueInstance = null;

    private SpUtil() {
    }

    public LoginToken getToken() {
        Gson gson = new Gson();
        String userString = getInstance().getString(KEY_USER);
        // When nothing is stored, getString yields an empty string and Gson returns null, so
        // callers must handle a null token.
        return gson.fromJson(userString, new TypeToken<LoginToken>() {
        }.getType());
    }

    public static SpUtil getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SpUtil();
        }
        return uniqueInstance;
    }

    // 保存长整型
    public void saveLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().putLong(key, value).commit();
    }

    // 获取长整型
    public long getLong(String key) {
        return PreferenceManager.getDefaultSharedPreferences(x.app()).getLong(key, 0);
    }

    // 保存整型
    public void savaInteger(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().putInt(key, value).commit();
    }

    // 获取整型
    public int getInteger(String key) {
        return PreferenceManager.getDefaultSharedPreferences(x.app()).getInt(key, 0);
    }

    // 保存布尔型
    public void saveBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().putBoolean(key, value).commit();
    }

    // 获取布尔型
    public boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(x.app()).getBoolean(key, false);
    }

    // 获取字符串
    public String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(x.app()).getString(key, "");
    }

    // 删除指定键
    public void remove(String key) {
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().remove(key).commit();
    }

    // 保存字符串
    public void saveString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().putString(key, value).commit();
    }

    // 清除缓存
    public void clearCache() {
        // Removes every key in the default preferences, including the saved token.
        PreferenceManager.getDefaultSharedPreferences(x.app()).edit().clear().commit();
    }
}
