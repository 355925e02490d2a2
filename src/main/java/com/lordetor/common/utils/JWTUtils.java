/*
 * Decodes a JWT's header and payload segments from URL-safe Base64 into UTF-8 text, logs both, and
 * returns the payload JSON string, or an empty string if UTF-8 decoding is unsupported.
 */
package com.lordetor.common.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class JWTUtils {

    public static String decoded(String JWTEncoded) {
        try {
            // The input needs at least two dot-separated segments; the signature segment is not
            // read.
            String[] split = JWTEncoded.split("\\.");
            Log.d("JWT_DECODED", "Header: " + getJson(split[0]));
            Log.d("JWT_DECODED", "Body: " + getJson(split[1]));
            return getJson(split[1]);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }

}
