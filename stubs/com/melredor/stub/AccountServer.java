package com.melredor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the SDK's account server (a sign-in service, not rebuilt). HTTPS on loopback with
 * the JVM's default key store; ML_URL in the SDK settings points the client at it. Every signed
 * request is checked the way MLHttpUtils.Sign makes it, and every answer is computed from what it
 * was sent and from the operator settings below: accounts it registered, tokens it issued.
 */
public class AccountServer {
    private final HttpsServer server;
    private final String appKey;
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, Integer> messages = new HashMap<>();
    private final Map<String, JSONObject> serverStates = new HashMap<>();

    /** Operator settings: the init reply's flag bits, redirect, newest package, notice, ping and real-name rules. */
    public volatile int initFlag;
    public volatile String redirectUrl;
    public volatile String latestVersion;
    public volatile String packageUrl;
    public volatile String noticeTitle;
    public volatile String noticeContent;
    public volatile long nextPing;
    public volatile boolean requireRealName;

    public AccountServer(int port, String appKey) throws Exception {
        this.appKey = appKey;
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The parameters of every signed request to this path, in order. */
    public synchronized List<Map<String, String>> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public synchronized void postMessage(String userId) {
        messages.merge(userId, 1, Integer::sum);
    }

    /** Pings from roles on this game server get 302 with this message. */
    public synchronized void maintain(String serverId, String title, String msg, boolean closeFlag) throws Exception {
        serverStates.put(serverId, new JSONObject().put("result", 302).put("msg", msg)
                .put("data", new JSONObject().put("title", title).put("closeFlag", closeFlag)));
    }

    /** Pings from roles on this game server get 301 with this page. */
    public synchronized void move(String serverId, String url, String title) throws Exception {
        serverStates.put(serverId, new JSONObject().put("result", 301)
                .put("data", new JSONObject().put("url", url).put("title", title)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                reply = page(path, exchange.getRequestURI().getRawQuery());
                status = reply == null ? 404 : 200;
                reply = reply == null ? "not found" : reply;
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else {
                Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = sign(params, exchange).equals(params.get("sign")) ? answer(path, params).toString() : error(403, "sign error");
            }
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws Exception {
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
        switch (path) {
            case "/v3/sdk/init":
                if (redirectUrl != null) {
                    return ok(301, new JSONObject().put("url", redirectUrl));
                }
                boolean old = latestVersion != null && p.getOrDefault("version", "").compareTo(latestVersion) < 0;
                return ok(200, new JSONObject().put("time", System.currentTimeMillis())
                        .put("publicKey", md5("public" + p.get("appId") + appKey))
                        .put("extInfo", "channel=" + p.get("channelId"))
                        .put("gameUrl", old ? packageUrl : "")
                        .put("flag", initFlag));
            case "/v3/sdk/notice":
                return noticeTitle == null ? json(404, "no notice")
                        : ok(200, new JSONObject().put("title", noticeTitle).put("content", noticeContent));
            case "/v3/sdk/ping":
                JSONObject state = serverStates.get(p.get("serverId"));
                return state != null ? state : ok(200, nextPing > 0 ? new JSONObject().put("nextPing", nextPing) : new JSONObject());
            case "/v3/sdk/msgCount":
                return ok(200, new JSONObject().put("msgCount", messages.getOrDefault(p.get("userId"), 0)));
            case "/v3/sdk/extra":
                return p.get("eventName") == null ? json(400, "no event") : json(200, "ok");
            case "/v3/uc/guestLogin":
                return login(p.get("username"), p.get("password"), true);
            case "/v3/uc/thirdLogin":
                return login(p.get("type") + "_" + p.get("openId"), null, false);
            case "/v3/uc/verify":
                return session(tokens.get(p.get("userToken")));
            case "/v3/uc/bind":
                Map<String, String> account = accounts.get(tokens.get(p.get("token")));
                if (account == null) {
                    return json(401, "token invalid");
                }
                account.put("guest", "0");
                return session(account.get("username"));
            default:
                return json(404, "no such path " + path);
        }
    }

    /** A guest name seen for the first time is registered with its password. */
    private JSONObject login(String username, String password, boolean guest) throws Exception {
        if (username == null || username.isEmpty() || (guest && (password == null || password.isEmpty()))) {
            return json(400, "username and password required");
        }
        Map<String, String> account = accounts.get(username);
        if (account == null) {
            account = new HashMap<>();
            account.put("username", username);
            account.put("password", guest ? md5(password) : "");
            account.put("userId", String.valueOf(100000 + accounts.size()));
            account.put("guest", guest ? "1" : "0");
            accounts.put(username, account);
        } else if (guest && !account.get("password").equals(md5(password))) {
            return json(401, "wrong password");
        }
        String userToken = issue(username);
        return ok(200, new JSONObject().put("userToken", userToken).put("userId", account.get("userId"))
                .put("username", username).put("guestFlag", Integer.parseInt(account.get("guest"))));
    }

    private JSONObject session(String username) throws Exception {
        Map<String, String> account = username == null ? null : accounts.get(username);
        if (account == null) {
            return json(401, "token invalid");
        }
        return ok(200, new JSONObject().put("token", issue(username)).put("userId", account.get("userId"))
                .put("sdkUserId", "hw_" + account.get("userId")).put("guestFlag", Integer.parseInt(account.get("guest")))
                .put("realNameFlag", requireRealName ? 1 : 0).put("extension", "{\"username\":\"" + username + "\"}"));
    }

    private String issue(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, username);
        return token;
    }

    private String page(String path, String query) throws Exception {
        if (path.equals("/v3/captcha")) {
            // The page hands its answer, a ticket for this query, to the dialog's MLCaptcha bridge.
            String ticket = md5(query + appKey);
            return "<html><body><button onclick=\"MLCaptcha.onResult('" + ticket + "')\">OK</button></body></html>";
        }
        if (path.startsWith("/v3/uc/") || path.startsWith("/v3/kf/")) {
            return "<html><head><title>" + path.substring(path.lastIndexOf('/') + 1) + "</title></head><body>"
                    + (query == null ? "" : URLDecoder.decode(query, "UTF-8").replace("<", "&lt;")) + "</body></html>";
        }
        return null;
    }

    /** The same string MLHttpUtils.Sign signs: sorted non-empty parameters and X-App headers, then the app key. */
    private String sign(Map<String, String> params, HttpExchange exchange) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        params.forEach((k, v) -> {
            if (!k.equals("sign") && !v.isEmpty()) {
                sorted.put(k, v);
            }
        });
        exchange.getRequestHeaders().forEach((k, v) -> {
            if (k.toLowerCase().startsWith("x-app-") && !v.get(0).trim().isEmpty()) {
                sorted.put(k.toLowerCase(), v.get(0).trim());
            }
        });
        StringBuilder sb = new StringBuilder();
        sorted.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        return md5(sb.append(appKey).toString());
    }

    private static Map<String, String> parse(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JSONObject ok(int result, JSONObject data) throws Exception {
        return new JSONObject().put("result", result).put("data", data);
    }

    private static JSONObject json(int result, String msg) throws Exception {
        return new JSONObject().put("result", result).put("msg", msg);
    }

    private static String error(int result, String msg) {
        return "{\"result\":" + result + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
