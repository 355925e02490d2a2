/*
 * Fixes ApiCaller's base address and WelcomeActivity class, so callers give only a relative url
 * and the response Type; the two-argument form passes true as the last flag.
 */
package com.lordetor.construction.net;

import com.lordetor.common.net.ApiCaller;
import com.lordetor.construction.WelcomeActivity;

import java.lang.reflect.Type;

public class ConstructionApiCaller<T> extends ApiCaller<T> {

    public ConstructionApiCaller(String url, Type type) {
        super("http://jst.example/", url, type, WelcomeActivity.class, true);
    }

    public ConstructionApiCaller(String url, Type type, boolean isLogin) {
        super("http://jst.example/", url, type, WelcomeActivity.class, isLogin);
    }
}
