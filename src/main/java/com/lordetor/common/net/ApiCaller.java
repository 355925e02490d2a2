/*
 * Posts a JSON body to baseUrl plus url through xUtils and turns the reply into ApiCallback calls.
 * The map overload serializes with the shared GSON and then hands off to the string overload. The
 * reply is parsed into the configured type and dispatched by its code. Success passes the data on.
 * An invalid token triggers relogin, but only for callers built with isLogin. Any other outcome
 * reaches onFailure with a message.
 */
package com.lordetor.common.net;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordetor.common.utils.SpUtil;
import com.lordetor.construction.model.response.LoginToken;
import com.lordetor.construction.service.KillSelfService;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 接口调用: POST json 到 baseUrl + url, 请求头 auth 带上保存的 token
 */
public class ApiCaller<T> {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared by every caller: dates are read and written in DATE_FORMAT, and null map values are
     * sent as JSON nulls rather than dropped.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).serializeNulls().create();

    private final String baseUrl;
    private final String url;
    /**
     * Must describe the whole ReponseModel<T> envelope, not just T, because the parsed reply is
     * assigned to a ReponseModel<T>.
     */
    private final Type type;
    private final Class<?> loginActivityClass;
    private final boolean isLogin;

    public ApiCaller(String baseUrl, String url, Type type, Class<?> loginActivityClass, boolean isLogin) {
        this.baseUrl = baseUrl;
        this.url = url;
        this.type = type;
        this.loginActivityClass = loginActivityClass;
        this.isLogin = isLogin;
    }

    public void call(Map<String, Object> map, ApiCallback<T> callback) {
        call(GSON.toJson(map), callback);
    }

    public void call(String json, final ApiCallback<T> callback) {
        RequestParams params = new RequestParams(baseUrl + url);
        LoginToken token = SpUtil.getInstance().getToken();
        // Without a saved token the request goes out with no auth header.
        if (token != null && token.getToken() != null) {
            params.addHeader("auth", token.getToken());
        }
        params.setAsJsonContent(true);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReponseModel<T> model;
                try {
                    model = GSON.fromJson(result, type);
                } catch (Exception e) {
                    callback.onFailure("数据解析失败");
                    return;
                }
                // Gson returns null instead of throwing for an empty body, so parsing alone does
                // not catch this case.
                if (model == null) { // 空的回应体
                    callback.onFailure("数据解析失败");
                    return;
                }
                if (model.getCode() == ReponseModel.CODE_SUCCESS) {
                    callback.onSuccess(model.getData());
                } else if (model.getCode() == ReponseModel.CODE_TOKEN_INVALID && isLogin) {
                    relogin();
                } else {
                    callback.onFailure(model.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The Throwable is dropped, so every transport error reports this same text.
                callback.onFailure("网络连接失败，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 登录失效: 清除 token, 由 KillSelfService 提示并回到登录入口
     */
    private void relogin() {
        SpUtil.getInstance().saveString("user", "");
        Intent intent = new Intent(x.app(), KillSelfService.class);
        intent.putExtra("Delayed", 1000L);
        // The service gets only a 1000 ms delay and the package name of the login activity's
        // class, not the class itself.
        intent.putExtra("PackageName", loginActivityClass.getPackage().getName());
        x.app().startService(intent);
    }
}
