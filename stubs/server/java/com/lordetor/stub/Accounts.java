// Part of the server stand-in: users, log-in (password or SMS code) and the JWT-shaped tokens.
// A token carries guid, uid, pid, gpid; a newer log-in of the same user makes the older token invalid.
package com.lordetor.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Accounts {

    public static class User {
        public String Id;
        public String UId;
        public String Account;
        public String Password;
        public String Phone;
        public String RealName;
        public String Organize;
        public String OrganizeId;
        public String Duty;
        public String ProjectId;
        String token;
    }

    public static class Project {
        public String Id;
        public String SystemPrjId;
        public String Name;
        public String EnterpriseId;
    }

    public static class Enterprise {
        public String Id;
        public String Name;
        public List<Project> Children;
    }

    static class Data {
        List<User> users;
        List<Enterprise> enterprises;
    }

    private static final byte[] SECRET = "stub-server-secret".getBytes(StandardCharsets.UTF_8);
    private final Data data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    Accounts(StubServer server) {
        data = StubServer.GSON.fromJson(StubServer.seed("account"), Data.class);
        server.api("/Api/Auth/Account/Mobile/LoginTenantMobile", this::login);
        server.api("/Api/Common/ValidCode/GetAppPhoneValidCodeLogin", r -> sendCode(r, "login", true));
    }

    public List<User> users() {
        return data.users;
    }

    public List<Enterprise> enterprises() {
        return data.enterprises;
    }

    public User user(String account) {
        for (User user : data.users) {
            if (account.equals(user.Account) || account.equals(user.Phone)) {
                return user;
            }
        }
        return null;
    }

    public Project project(String id) {
        for (Enterprise enterprise : data.enterprises) {
            for (Project project : enterprise.Children) {
                if (project.Id.equals(id) || project.SystemPrjId.equals(id)) {
                    return project;
                }
            }
        }
        return null;
    }

    /** The code last sent to this phone for this purpose (the SMS gateway is a service: the stub logs it). */
    public String smsCode(String flag, String phone) {
        return smsCodes.get(flag + ":" + phone);
    }

    /** Sends a code; for log-in the phone must belong to a user. */
    public Object sendCode(StubServer.Request r, String flag, boolean mustExist) {
        String phone = r.str("PhoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError("手机号格式不正确");
        }
        if (mustExist && user(phone) == null) {
            throw new StubServer.ApiError("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(flag + ":" + phone, code);
        StubServer.log("SMS to " + phone + ": " + code);
        return new JsonObject();
    }

    /** Checks and uses up a code sent for this purpose. */
    public boolean useCode(String flag, String phone, String code) {
        String sent = smsCodes.get(flag + ":" + phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(flag + ":" + phone);
            return true;
        }
        return false;
    }

    private Object login(StubServer.Request r) {
        User user = user(r.str("Name"));
        if ("2".equals(r.str("LoginType"))) {
            if (user == null || !useCode("login", user.Phone, r.str("PhoneValidCode"))) {
                throw new StubServer.ApiError("验证码错误或已失效");
            }
        } else if (user == null || !user.Password.equals(r.str("Pwd"))) {
            throw new StubServer.ApiError("用户名或密码错误");
        }
        return issue(user);
    }

    /** A new token for the user's current project: the older one is no longer valid. */
    public Map<String, Object> issue(User user) {
        Project project = project(user.ProjectId);
        JsonObject claims = new JsonObject();
        claims.addProperty("guid", user.Id);
        claims.addProperty("uid", user.UId);
        claims.addProperty("pid", project == null ? "" : project.Id);
        claims.addProperty("gpid", project == null ? "" : project.SystemPrjId);
        // iat holds System.nanoTime(), a value with no fixed origin, unlike the seconds since the
        // epoch that the JWT standard puts in iat; here it serves to make a new token differ from
        // the user's older one.
        claims.addProperty("iat", System.nanoTime());
        String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        user.token = unsigned + "." + b64(sign(unsigned));
        Map<String, Object> answer = new HashMap<>();
        answer.put("token", user.token);
        answer.put("RealName", user.RealName);
        answer.put("IsSetPassword", user.Password != null && !user.Password.isEmpty());
        answer.put("Account", user.Account);
        answer.put("Phone", user.Phone);
        answer.put("Organize", user.Organize);
        answer.put("OrganizeId", user.OrganizeId);
        answer.put("Duty", user.Duty);
        answer.put("ProjectName", project == null ? "" : project.Name);
        answer.put("ID", user.Id);
        answer.put("UId", user.UId);
        return answer;
    }

    /** The user whose current token this is; a missing, forged or older token is answered with 401. */
    public User userOf(String token) {
        if (token != null) {
            String[] parts = token.split("\\.");
            if (parts.length == 3 && b64(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
                for (User user : data.users) {
                    if (token.equals(user.token)) {
                        return user;
                    }
                }
            }
        }
        throw new StubServer.ApiError(401, "登录已失效，请重新登录");
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
