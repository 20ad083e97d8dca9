package com.youzan.cashier.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the app's servers (the *.example hosts: the Normandy login gateway api.shop.example, the cashier
 * gateway cashier.example/gw, the SSO host uic.mall.example): a plain HTTP server on loopback, on okhttp3
 * mockwebserver, that answers the requests of the start path from its own state. A login with a known mobile and
 * password opens a session (sKey, access and refresh token); every later call must carry its sKey or access token
 * (cookie sKey/ACCESSTOKEN or query access_token), else it is refused with the gateway's auth-fail code 10028.
 * A wrong password is refused with 14001, the code LoginPresenter answers with the "find password" dialog.
 * Envelopes: zannet's NetResponse (code/msg/data, 0 = ok) and the SSO BaseResponse (code/msg/data).
 * {@link #start()} points the app at it through the system property cashier.server, read by ServerHost.resolve.
 */
public class CashierServer extends Dispatcher {

    public static final int CODE_AUTH_FAIL = 10028;
    public static final int CODE_WRONG_PASSWORD = 14001;

    /** One port per JVM: services built once (the Normandy login API, the SSO Retrofit) keep their base url. */
    private static int port;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();

    static class Account {
        String mobile;
        String password;
        long adminId;
        List<String> shops = new ArrayList<>();
    }

    /** Adds a staff account with the shops it may choose from. */
    public CashierServer addAccount(String mobile, String password, String... shopNames) {
        Account account = new Account();
        account.mobile = mobile;
        account.password = password;
        account.adminId = 10000 + accounts.size() + 1;
        for (String name : shopNames) {
            account.shops.add(name);
        }
        accounts.put(mobile, account);
        return this;
    }

    /** Starts on loopback and sets cashier.server; returns the server's base url. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(port);
        port = server.getPort();
        String url = "http://" + server.getHostName() + ":" + port;
        System.setProperty("cashier.server", url);
        return url;
    }

    public void stop() throws IOException {
        System.clearProperty("cashier.server");
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String api = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = "POST".equals(request.getMethod()) ? parseForm(request.getBody().readUtf8())
                : new HashMap<String, String>();

        if ("commonLogin".equals(api)) {
            return login(new JsonParser().parse(url.queryParameter("json")).getAsJsonObject());
        }
        if ("refreshLogin".equals(api)) {
            return refreshLogin(form.get("refresh_token"));
        }

        Account account = sessionOf(request.getHeader("Cookie"), url);
        if (account == null) {
            return error(CODE_AUTH_FAIL, "登录状态已失效，请重新登录");
        }
        switch (api) {
            case "commonLogout":
                sessions.values().removeIf(a -> a == account);
                return ok(Collections.singletonMap("result", true));
            case "uploadWithLogin":
                Map<String, Object> binding = new HashMap<>();
                binding.put("deviceId", url.queryParameter("device_id"));
                binding.put("status", 1);
                return ok(binding);
            case "findShopList":
                return ok(shopsOf(account));
            case "tempBindShop":
                return tempBindShop(account, new JsonParser().parse(form.get("json")).getAsJsonArray());
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse login(JsonObject params) {
        Account account = accounts.get(params.get("yzAccount").getAsString());
        if (account == null || !account.password.equals(params.get("password").getAsString())) {
            return error(CODE_WRONG_PASSWORD, "账号或密码错误");
        }
        String sKey = newToken();
        String accessToken = newToken();
        String refreshToken = newToken();
        sessions.put(sKey, account);
        sessions.put(accessToken, account);
        refreshTokens.put(refreshToken, account);

        Map<String, Object> data = new HashMap<>();
        data.put("adminId", String.valueOf(account.adminId));
        data.put("sKey", sKey);
        data.put("accessToken", accessToken);
        data.put("refreshToken", refreshToken);
        data.put("sessionId", newToken());
        data.put("expiresIn", 7 * 24 * 3600);
        data.put("token_type", "bearer");
        data.put("yzAccount", account.mobile);
        data.put("staffPhone", account.mobile);
        data.put("staffName", account.mobile);
        data.put("nickName", account.mobile);
        return ok(data);
    }

    private MockResponse refreshLogin(String refreshToken) {
        Account account = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (account == null) {
            return error(40009, "登录已过期");
        }
        String accessToken = newToken();
        String newRefreshToken = newToken();
        sessions.put(accessToken, account);
        refreshTokens.put(newRefreshToken, account);
        Map<String, Object> data = new HashMap<>();
        data.put("access_token", accessToken);
        data.put("refresh_token", newRefreshToken);
        data.put("expires_in", 7 * 24 * 3600);
        return ok(data);
    }

    private List<Map<String, Object>> shopsOf(Account account) {
        List<Map<String, Object>> shops = new ArrayList<>();
        for (int i = 0; i < account.shops.size(); i++) {
            Map<String, Object> shop = new HashMap<>();
            shop.put("bid", account.adminId);
            shop.put("shopId", i + 1);
            shop.put("shopName", account.shops.get(i));
            shop.put("shopType", 0);
            shop.put("status", 1);
            shops.add(shop);
        }
        return shops;
    }

    private MockResponse tempBindShop(Account account, JsonArray params) {
        JsonObject param = params.get(0).getAsJsonObject();
        int shopId = Integer.parseInt(param.get("shopId").getAsString());
        if (shopId < 1 || shopId > account.shops.size()) {
            return error(11000, "店铺不存在");
        }
        Map<String, Object> session = new HashMap<>();
        session.put("aid", param.get("aid").getAsString());
        session.put("bid", String.valueOf(account.adminId));
        session.put("shopId", String.valueOf(shopId));
        session.put("shopName", account.shops.get(shopId - 1));
        session.put("staffId", String.valueOf(account.adminId));
        session.put("staffName", account.mobile);
        session.put("adminId", String.valueOf(account.adminId));
        session.put("role", "1");
        session.put("yzAcc", account.mobile);
        Map<String, Object> data = new HashMap<>();
        data.put("kdtId", account.adminId);
        data.put("session", session);
        return ok(data);
    }

    private Account sessionOf(String cookies, HttpUrl url) {
        String token = url.queryParameter("access_token");
        if (token == null && cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && ("sKey".equals(pair[0]) || "ACCESSTOKEN".equals(pair[0]))) {
                    token = pair[1];
                }
            }
        }
        return token == null ? null : sessions.get(token);
    }

    private Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        HttpUrl parsed = HttpUrl.parse("http://form/?" + body);
        for (String name : parsed.queryParameterNames()) {
            form.put(name, parsed.queryParameter(name));
        }
        return form;
    }

    private MockResponse ok(Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", 0);
        body.put("msg", "success");
        body.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    private MockResponse error(int code, String msg) {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }


    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
