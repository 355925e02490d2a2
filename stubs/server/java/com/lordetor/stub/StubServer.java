// Stand-in for the construction-project server (the product's server can't be had here):
// plain JDK HttpServer + Gson, only the endpoints the app calls, state seeded from stubs/server/data.
// The app reaches it through http.proxyHost/http.proxyPort: every request arrives with its full URL.
package com.lordetor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).serializeNulls().create();

    /** An answer other than success: Code 401 (token no longer valid) or 500 with the message. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this(500, message);
        }
    }

    public interface Api {
        Object handle(Request request);
    }

    public interface Raw {
        /** Answers a non-envelope request (files, pages, objects); returns false when it does not serve the path. */
        boolean handle(HttpExchange exchange, String path, byte[] body) throws IOException;
    }

    public static class Request {
        public final String path;
        public final JsonElement body;
        public final String auth;
        private final StubServer server;

        Request(StubServer server, String path, JsonElement body, String auth) {
            this.server = server;
            this.path = path;
            this.body = body;
            this.auth = auth;
        }

        public JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        public String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The calling user, from a token that is still valid; else the 401 answer. */
        public Accounts.User user() {
            return server.accounts.userOf(auth);
        }
    }

    private final HttpServer http;
    private final Map<String, Api> apis = new LinkedHashMap<>();
    private final List<Raw> raws = new ArrayList<>();
    public final Accounts accounts;
    public final Personal personal;
    public final Transfer transfer;
    public final Measure measure;
    public final Monitors monitors;

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        accounts = new Accounts(this);
        new Work(this);
        transfer = new Transfer(this, new Disk(this));
        personal = new Personal(this);
        Messages messages = new Messages(this);
        new Apply(this, new Team(this));
        measure = new Measure(this);
        new Fund(this, measure, messages);
        new Regulation(this, messages);
        monitors = new Monitors(this);
    }

    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void api(String path, Api api) {
        apis.put(path, api);
    }

    public void raw(Raw raw) {
        raws.add(raw);
    }

    /** Seed data of one area: stubs/server/data/NAME.json. */
    public static JsonObject seed(String name) {
        File file = new File(dataDir(), name + ".json");
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("no seed data " + file, e);
        }
    }

    /** The bytes a seed file's content stands for: after "base64:" an encoded binary such as an image, else its text (after "text:", if so marked). */
    static byte[] seedBytes(String content) {
        return content.startsWith("base64:") ? Base64.getDecoder().decode(content.substring(7))
                : content.replaceFirst("^text:", "").getBytes(StandardCharsets.UTF_8);
    }

    public static File dataDir() {
        File dir = new File("stubs/server/data");
        return dir.isDirectory() ? dir : new File(System.getProperty("stub.data", "stubs/server/data"));
    }

    /** A parameter of the request's query; "" when it has none. */
    public static String param(HttpExchange exchange, String name) {
        for (String kv : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            if (kv.startsWith(name + "=")) return kv.substring(name.length() + 1);
        }
        return "";
    }

    public static void log(String message) {
        System.out.println("[stub] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(exchange.getRequestBody());
            Api api = apis.get(path);
            if (api != null) {
                answer(exchange, api, path, body);
                return;
            }
            for (Raw raw : raws) {
                if (raw.handle(exchange, path, body)) {
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, Api api, String path, byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.UTF_8);
        JsonElement json = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        Request request = new Request(this, path, json, exchange.getRequestHeaders().getFirst("auth"));
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            try {
                Object data = api.handle(request);
                envelope.addProperty("Code", 200);
                envelope.addProperty("Message", "");
                envelope.add("Data", GSON.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("Code", e.code);
                envelope.addProperty("Message", e.getMessage());
            }
        }
        log(path + " " + text + " -> " + envelope.get("Code"));
        send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
