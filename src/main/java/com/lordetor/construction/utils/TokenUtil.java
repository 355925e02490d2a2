/*
 * Reads one claim from the saved login token by decoding the JWT and looking the key up in its
 * JSON.
 */
package com.lordetor.construction.utils;

import com.lordetor.common.utils.JWTUtils;

import org.json.JSONObject;

public class TokenUtil {

    public static String getKey(String key) {
        try {
            String de = JWTUtils.decoded(SpUtil.getInstance().getToken().getToken());
            JSONObject jo = new JSONObject(de);
            return jo.getString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
