/*
 * Stores and reads simple values in the app's default SharedPreferences through one lazily created
 * shared instance. Each write is committed synchronously, and reads fall back to 0, false or an
 * empty string when the key is absent. getToken turns the JSON saved under "user" back into a
 * LoginToken with Gson.
 */
package com.lordetor.construction.utils;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.construction.JstApplication;
import com.lordetor.construction.model.response.LoginToken;

public class SpUtil {

    private static final String SP_NAME = "all_info";

    private static SpUtil uniqueInstance;

    private SpUtil() {
    }

    public LoginToken getToken() {
        // When nothing is saved under "user" the JSON text is empty, so callers must be ready for
        // a missing token.
        String sUser = getInstance().getString("user");
        Gson gson = new Gson();
        return gson.fromJson(sUser, new TypeToken<LoginToken>() {
        }.getType());
    }

    /**
     * The instance holds no data of its own; every method reads and writes the same default
     * preferences.
     */
    public static SpUtil getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SpUtil();
        }
        return uniqueInstance;
    }

    public void saveLong(String key, long value) {
        // commit writes to storage on the calling thread before returning.
        PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).getLong(key, 0);
    }

    public void savaInteger(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).edit().putInt(key, value).commit();
    }

    public int getInteger(String key) {
        return PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).getInt(key, 0);
    }

    public void saveBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).getBoolean(key, false);
    }

    public String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).getString(key, "");
    }

    public void remove(String key) {
        PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).edit().remove(key).commit();
    }

    public void saveString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).edit().putString(key, value).commit();
    }

    /**
     * Removes every key in the default preferences, including the login saved under "user".
     */
    public void clearCache() {
        PreferenceManager.getDefaultSharedPreferences(JstApplication.getApplication()).edit().clear().commit();
    }
}
