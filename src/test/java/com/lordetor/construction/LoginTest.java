/*
 * Tests signing in through the welcome and login screens, and the return to them when a session
 * goes stale, against the stub server. Password and SMS logins must start MainActivity and store
 * the pid, uid, login name and push alias and tags. Rejected input must leave "user" empty. The
 * last test makes the server issue a newer session, calls an API, and follows KillSelfService back
 * to WelcomeActivity.
 */
package com.lordetor.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.construction.activity.LoginActivity;
import com.lordetor.construction.activity.MainActivity;
import com.lordetor.construction.model.EmptyModel;
import com.lordetor.construction.net.ConstructionApiCaller;
import com.lordetor.construction.service.KillSelfService;
import com.lordetor.construction.utils.SpUtil;
import com.lordetor.construction.utils.TokenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity loginScreen() {
        // The welcome screen starts LoginActivity, which next returns.
        WelcomeActivity welcome = start(WelcomeActivity.class);
        return next(welcome, LoginActivity.class);
    }

    private void loginWithPassword(LoginActivity login, String name, String password) {
        type(login, R.id.act_login_username, name);
        type(login, R.id.act_login_password, password);
        click(login, R.id.act_login_login);
    }

    private void waitForMain(Activity login) {
        // Waits until the login screen has started something, then checks that it is MainActivity;
        // getNextStartedActivity removes that intent from the queue.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startShowsLoginAndSkipsItWithASavedToken() {
        LoginActivity login = loginScreen();
        assertNull(shadowOf(login).getNextStartedActivity());
        // With a saved user that has a token, a freshly started LoginActivity goes straight to
        // MainActivity.
        SpUtil.getInstance().saveString("user", "{\"token\":\"a.b.c\"}");
        LoginActivity again = start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInWithAccountAndPasswordRegistersPush() {
        LoginActivity login = loginScreen();
        loginWithPassword(login, "zhangsan", "jst123456");
        waitForMain(login);
        assertEquals("p-1", TokenUtil.getKey("pid"));
        assertEquals("zhangsan", SpUtil.getInstance().getString("KEY_LOGIN_NAME"));
        assertEquals("3f2a9c1e5b7d4e8f9a012b3c4d5e6f70", JPushInterface.getAlias());
        assertEquals(new LinkedHashSet<>(Arrays.asList("TenantMobile")), JPushInterface.getTags());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        LoginActivity login = loginScreen();
        loginWithPassword(login, "zhangsan", "");
        // An empty password is rejected at once: the toast is read without waiting.
        assertEquals(login.getString(R.string.info_password), ShadowToast.getTextOfLatestToast());
        loginWithPassword(login, "zhangsan", "wrong");
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither failed attempt saved a user.
        assertEquals("", SpUtil.getInstance().getString("user"));
    }

    @Test
    public void logInWithMobileAndSmsCode() {
        LoginActivity login = loginScreen();
        click(login, R.id.act_login_mc);
        type(login, R.id.act_login_username, "13800000002");
        click(login, R.id.act_login_code);
        waitForToast("验证码发送成功");
        // Types a code that differs from the one the server sent: 111111 if the real code is
        // 000000, otherwise 000000.
        type(login, R.id.act_login_password, "000000".equals(server.accounts.smsCode("login", "13800000002")) ? "111111" : "000000");
        click(login, R.id.act_login_login);
        waitForToast("验证码错误或已失效");
        click(login, R.id.act_login_code);
        waitForToast("验证码发送成功");
        // A fresh code is requested and the one the server now holds for this number is typed.
        type(login, R.id.act_login_password, server.accounts.smsCode("login", "13800000002"));
        click(login, R.id.act_login_login);
        waitForMain(login);
        assertEquals("1002", TokenUtil.getKey("uid"));
    }

    @Test
    public void outdatedTokenSendsTheUserBackToLogIn() {
        LoginActivity login = loginScreen();
        loginWithPassword(login, "zhangsan", "jst123456");
        waitForMain(login);
        // Issues a new session for zhangsan after login, so the saved token is no longer the
        // latest one the stub issued.
        server.accounts.issue(server.accounts.user("zhangsan"));
        // Stays null unless onSuccess runs; the test asserts that it never does.
        String[] failure = {null};
        new ConstructionApiCaller<EmptyModel>("/Api/BaseInfo/Setting/GetProjectPic", new TypeToken<ReponseModel<EmptyModel>>() {
        }.getType()).call(new HashMap<>(), new ApiCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                failure[0] = "accepted";
            }
        });
        // The rejected call must start KillSelfService and clear the saved user instead of
        // delivering data.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KillSelfService.class.getName(), service.getComponent().getClassName());
        assertEquals("", SpUtil.getInstance().getString("user"));
        assertNull(failure[0]);
        // The service is built and its command is run by hand. The main looper then idles two
        // seconds, so its delayed work starts WelcomeActivity and shows a toast containing 重新登录.
        KillSelfService kill = Robolectric.buildService(KillSelfService.class, service).create().get();
        kill.onStartCommand(service, 0, 1);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("重新登录"));
    }
}
