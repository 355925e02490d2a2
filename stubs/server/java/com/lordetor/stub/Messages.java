// Part of the server stand-in: the user's messages (types 4-9) with read/remind state per receiver,
// notice attachments and their file downloads.
package com.lordetor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class Messages {
    final JsonObject data = StubServer.seed("messages");
    private final StubServer server;

    Messages(StubServer server) {
        this.server = server;
        String base = "/Api/BaseInfo/MessageMobile/";
        server.api(base + "GetMyMobileAllMessages", r -> mine(r, m -> !changed(m).before(date(r.str("StartTime")))));
        server.api(base + "GetMobilePermanentMessages", r -> mine(r, m -> m.has("Permanent")));
        server.api(base + "GetMyMessageDeatiled", r -> {
            List<JsonObject> list = mine(r, m -> m.get("Id").getAsString().equals(r.str("Id")));
            if (list.isEmpty()) throw new StubServer.ApiError("消息不存在");
            return list.get(0);
        });
        server.api(base + "SetMessageLooked", r -> set(receiver(r, r.str("MessageReceiverId")), "IsLook", true));
        server.api(base + "SetMessageDel", r -> set(receiver(r, r.str("MessageReceiverId")), "Deleted", true));
        server.api(base + "SetMessagesLooked", r -> setMany(r, "AllReaded", "IsLook", true));
        server.api(base + "SetMessageUnRemind", r -> setMany(r, "AllUnRemined", "IsRemind", false));
        server.api("/Api/Doc/HostFile/GetList", r -> files("HostFile", r.str("BizId"), r.str("BizCode")));
        server.api("/Api/Doc/File/GetListByCode", r -> files("File", r.str("BizId"), null));
        server.raw(this::download);
    }

    private static Date date(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? StubServer.DATE_FORMAT : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new StubServer.ApiError("时间格式错误: " + text);
        }
    }

    private static String now() {
        return new SimpleDateFormat(StubServer.DATE_FORMAT).format(new Date());
    }

    /** When the receiver's copy last changed: its message's creation, or a later read/remind change. */
    private static Date changed(JsonObject m) {
        return date(m.has("Changed") ? m.get("Changed").getAsString() : m.get("CreateTime").getAsString());
    }

    private List<JsonObject> receivers(StubServer.Request r) {
        String uid = r.user().UId;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("receivers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("UserId").getAsString().equals(uid) && !o.has("Deleted")) list.add(o);
        }
        return list;
    }

    private JsonObject receiver(StubServer.Request r, String id) {
        for (JsonObject o : receivers(r)) {
            if (o.get("Id").getAsString().equals(id)) return o;
        }
        throw new StubServer.ApiError("消息不存在");
    }

    /** The user's messages, each merged with the user's read/remind state, newest first. */
    private List<JsonObject> mine(StubServer.Request r, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : receivers(r)) {
            for (JsonElement e : data.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("Id").getAsString().equals(rec.get("MessageId").getAsString())) continue;
                JsonObject out = m.deepCopy();
                out.addProperty("MessageReceiverId", rec.get("Id").getAsString());
                out.addProperty("MessageReceiveUserId", rec.get("UserId").getAsString());
                out.add("IsLook", rec.get("IsLook"));
                out.add("IsRemind", rec.get("IsRemind"));
                if (rec.has("Changed")) out.add("Changed", rec.get("Changed"));
                if (filter.test(out)) list.add(out);
                out.remove("Changed");
                out.remove("Permanent");
            }
        }
        list.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
        return list;
    }

    private Object set(JsonObject rec, String key, boolean value) {
        rec.addProperty(key, value);
        rec.addProperty("Changed", now());
        return null;
    }

    /** All of the user's notices and system messages (types 6; 5, 9), or those listed in Messages[].MessageReceiverId. */
    private Object setMany(StubServer.Request r, String allKey, String key, boolean value) {
        JsonObject json = r.json();
        List<JsonObject> targets = new ArrayList<>();
        if (json.has(allKey) && json.get(allKey).getAsBoolean()) {
            for (JsonObject m : mine(r, m -> Arrays.asList(5, 6, 9).contains(m.get("Type").getAsInt()))) {
                targets.add(receiver(r, m.get("MessageReceiverId").getAsString()));
            }
        } else {
            for (JsonElement e : json.getAsJsonArray("Messages")) {
                targets.add(receiver(r, e.getAsJsonObject().get("MessageReceiverId").getAsString()));
            }
        }
        for (JsonObject rec : targets) {
            rec.addProperty(key, value);
            rec.addProperty("Changed", now());
        }
        return null;
    }

    private List<JsonObject> files(String store, String bizId, String bizCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("Store").getAsString().equals(store) || !f.get("BizId").getAsString().equals(bizId)) continue;
            if (bizCode != null && !f.get("BizCode").getAsString().equals(bizCode)) continue;
            JsonObject out = new JsonObject();
            for (String k : new String[]{"Id", "Name", "SuffixName"}) out.add(k, f.get(k));
            out.addProperty("FullName", f.get("Name").getAsString() + "." + f.get("SuffixName").getAsString());
            out.addProperty("Size", StubServer.seedBytes(f.get("Content").getAsString()).length / 1024.0);
            list.add(out);
        }
        return list;
    }

    /** File downloads: /Api/Doc/HostFile/DownLoadFile and /Api/Doc/File/PreviewFileDownload, ?Id=..&token=.. */
    private boolean download(HttpExchange exchange, String path, byte[] body) throws java.io.IOException {
        String store = path.equals("/Api/Doc/HostFile/DownLoadFile") ? "HostFile"
                : path.equals("/Api/Doc/File/PreviewFileDownload") ? "File" : null;
        if (store == null) return false;
        String id = StubServer.param(exchange, "Id");
        try {
            server.accounts.userOf(StubServer.param(exchange, "token"));
        } catch (StubServer.ApiError e) {
            StubServer.send(exchange, 401, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        for (JsonElement e : data.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("Id").getAsString().equals(id) && f.get("Store").getAsString().equals(store)) {
                exchange.getResponseHeaders().set("Content-Disposition",
                        "attachment; filename=\"" + f.get("Name").getAsString() + "." + f.get("SuffixName").getAsString() + "\"");
                StubServer.send(exchange, 200, "application/octet-stream", StubServer.seedBytes(f.get("Content").getAsString()));
                return true;
            }
        }
        StubServer.send(exchange, 404, "text/plain", ("no file " + id).getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
