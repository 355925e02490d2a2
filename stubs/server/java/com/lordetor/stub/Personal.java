// Part of the server stand-in: personal centre (account name, password, phone), app version,
// web log-in by QR code, token exchange for web pages and the portal pages themselves.
package com.lordetor.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Personal {
    private final JsonObject data = StubServer.seed("personal");
    private final StubServer server;
    /** Web sessions shown as a QR code: QR string -> the user who confirmed it (null while waiting). */
    public final Map<String, Accounts.User> qrSessions = new LinkedHashMap<>();
    /** Tokens handed to web pages by ExchangeToken. */
    private final Map<String, Accounts.User> webTokens = new HashMap<>();

    Personal(StubServer server) {
        this.server = server;
        data.getAsJsonArray("qrSessions").forEach(e -> qrSessions.put(e.getAsString(), null));
        server.api("/Api/BaseInfo/PersonalCenter/SetAccountName", this::setAccountName);
        server.api("/Api/BaseInfo/PersonalCenter/SetPassWord", this::setPassword);
        server.api("/Api/Auth/Account/UpdatePwd", this::updatePassword);
        server.api("/Api/Common/ValidCode/GetAppPhoneValidCodeNew", r -> server.accounts.sendCode(r, r.str("BusinessFlag"), false));
        server.api("/Api/BaseInfo/PersonalCenter/UpdatePhone", this::updatePhone);
        server.api("/Api/Auth/Account/GetVersionNum", this::version);
        server.api("/Api/Auth/Account/Mobile/LoginTenantQrcode", this::qrLogin);
        server.api("/Api/Auth/Account/ExchangeToken", this::exchangeToken);
        server.raw((exchange, path, body) -> {
            if (!path.toLowerCase().startsWith("/link/")) {
                return false;
            }
            String query = exchange.getRequestURI().getQuery();
            String token = query == null ? null : query.replaceAll("^(.*&)?t=([^&]*).*$", "$2");
            Accounts.User user = webUser(token == null ? exchange.getRequestHeaders().getFirst("auth") : token);
            String page = user == null ? "<html><head><title>未登录</title></head><body>请先登录</body></html>"
                    : "<html><head><title>疫情防控</title><meta name=\"description\" content=\"" + path + "\"></head><body>"
                    + user.RealName + " token=" + token + "</body></html>";
            StubServer.send(exchange, user == null ? 401 : 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return true;
        });
    }

    private Accounts.User webUser(String token) {
        if (webTokens.containsKey(token)) {
            return webTokens.get(token);
        }
        try {
            return server.accounts.userOf(token);
        } catch (StubServer.ApiError e) {
            return null;
        }
    }

    private Object setAccountName(StubServer.Request r) {
        Accounts.User user = r.user();
        String account = r.str("Id");
        Accounts.User other = server.accounts.user(account);
        if (account.length() < 3 || other != null && other != user) {
            throw new StubServer.ApiError(account.length() < 3 ? "账号长度不足" : "该账号已存在");
        }
        user.Account = account;
        return new JsonObject();
    }

    private Object setPassword(StubServer.Request r) {
        Accounts.User user = r.user();
        if (user.Password != null && !user.Password.isEmpty()) {
            throw new StubServer.ApiError("已设置过密码");
        }
        if (r.str("Password").length() < 6 || !r.str("Password").equals(r.str("ConfirmPassword"))) {
            throw new StubServer.ApiError("两次输入的密码不一致");
        }
        user.Password = r.str("Password");
        return new JsonObject();
    }

    private Object updatePassword(StubServer.Request r) {
        Accounts.User user = r.user();
        if (!r.str("OriginalPassword").equals(user.Password)) {
            throw new StubServer.ApiError("原密码错误");
        }
        if (r.str("NewPassword").length() < 6) {
            throw new StubServer.ApiError("新密码长度不足");
        }
        user.Password = r.str("NewPassword");
        return new JsonObject();
    }

    private Object updatePhone(StubServer.Request r) {
        Accounts.User user = r.user();
        String phone = r.str("Phone");
        Accounts.User other = server.accounts.user(phone);
        if (other != null && other != user) {
            throw new StubServer.ApiError("该手机号已被使用");
        }
        if (!server.accounts.useCode("regist", phone, r.str("MessageCode"))) {
            throw new StubServer.ApiError("验证码错误或已失效");
        }
        user.Phone = phone;
        return new JsonObject();
    }

    private Object version(StubServer.Request r) {
        JsonObject version = data.getAsJsonObject("versions").getAsJsonObject(r.str("Id"));
        if (version == null) {
            throw new StubServer.ApiError("没有该应用的版本信息");
        }
        return version;
    }

    /** The version the server offers for app Id (tests set it to the app's own). */
    public void setVersion(String id, String num) {
        data.getAsJsonObject("versions").getAsJsonObject(id).addProperty("Num", num);
    }

    private Object qrLogin(StubServer.Request r) {
        Accounts.User user = server.accounts.userOf(r.str("TenantMobileToken"));
        String qr = r.str("QrCodeString");
        if (!qrSessions.containsKey(qr) || qrSessions.get(qr) != null) {
            throw new StubServer.ApiError("二维码已失效，请刷新网页后重新扫描");
        }
        qrSessions.put(qr, user);
        Map<String, Object> answer = new HashMap<>();
        answer.put("RealName", user.RealName);
        answer.put("Account", user.Account);
        return answer;
    }

    private Object exchangeToken(StubServer.Request r) {
        Accounts.User user = server.accounts.userOf(r.str("Id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        webTokens.put(token, user);
        Map<String, Object> answer = new HashMap<>();
        answer.put("RealName", user.RealName);
        answer.put("newToken", token);
        return answer;
    }
}
