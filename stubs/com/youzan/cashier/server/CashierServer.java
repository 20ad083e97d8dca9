package com.youzan.cashier.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
    private final Map<String, String> captchas = new HashMap<>();
    private final List<String> codes = new ArrayList<>();
    private final Random random = new Random();

    static class Account {
        String mobile;
        String name;
        String password;
        long adminId;
        int role = 1;
        List<String> shops = new ArrayList<>();
        List<Map<String, Object>> withdrawCards = new ArrayList<>();
        List<Map<String, Object>> withdrawRecords = new ArrayList<>();
    }

    /** Adds a staff account with the shops it may choose from. */
    public CashierServer addAccount(String mobile, String password, String... shopNames) {
        Account account = new Account();
        account.mobile = mobile;
        account.name = mobile;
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
        if (port == 0) {
            // a port of our choosing: MockWebServer binds a given port with SO_REUSEADDR, so a second server in the
            // same JVM can bind it while the first one's connections are still closing
            try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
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
        if (path.contains("/kdt.auth.sms/") || path.contains("/kdt.utility.time/")) {
            return captcha(api, form);
        }
        if (path.contains("/kdtpartner.account.reg/")) {
            return signUp(form);
        }

        if ("getLatestVersion".equals(api)) {
            return latestVersion(request);
        }
        if (down) {
            return new MockResponse().setResponseCode(503);
        }
        Account account = sessionOf(request.getHeader("Cookie"), url);
        if (account == null) {
            return error(CODE_AUTH_FAIL, "登录状态已失效，请重新登录");
        }
        MockResponse syncReply = moduleSync(account, api, form.containsKey("json") ? form.get("json") : url.queryParameter("json"));
        if (syncReply != null) {
            return syncReply;
        }
        MockResponse settingReply = versionsAndSettings(account, request, form);
        if (settingReply != null) {
            return settingReply;
        }
        MockResponse shopReply = shopProfile(account, url, form);
        if (shopReply != null) {
            return shopReply;
        }
        MockResponse incomeReply = incomeAndRecharges(url, form);
        if (incomeReply != null) {
            return incomeReply;
        }
        MockResponse coreReply = corePresenters(account, url, form);
        if (coreReply != null) {
            return coreReply;
        }
        MockResponse billReply = bills(url, form);
        if (billReply != null) {
            return billReply;
        }
        MockResponse grantReply = grantAuth(url, form);
        if (grantReply != null) {
            return grantReply;
        }
        MockResponse exportReply = billExport(url, form);
        if (exportReply != null) {
            return exportReply;
        }
        MockResponse handOverReply = handOver(account, url, form);
        if (handOverReply != null) {
            return handOverReply;
        }
        MockResponse memberReply = membersAndCoupons(url);
        if (memberReply != null) {
            return memberReply;
        }
        MockResponse noticeReply = cardsMessagesNotices(account, url, form);
        if (noticeReply != null) {
            return noticeReply;
        }
        MockResponse goodsReply = goodsAndDevices(account, url, form);
        if (goodsReply != null) {
            return goodsReply;
        }
        MockResponse pickupReply = selfFetchAndPos(account, url, form);
        if (pickupReply != null) {
            return pickupReply;
        }
        if ("findAllActivity".equals(api)) {
            return activities(new JsonParser().parse(form.get("json")).getAsJsonObject());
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
            case "upload":
                return upload(url.queryParameter("json") != null ? url.queryParameter("json") : form.get("json"));
            case "oauthentry":
                return oauthEntry(form);
            default:
                MockResponse withdraw = withdraw(account, api, url.queryParameter("json"));
                return withdraw != null ? withdraw : new MockResponse().setResponseCode(404);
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
        shiftBegins.putIfAbsent(account, System.currentTimeMillis());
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
        data.put("staffName", account.name);
        data.put("nickName", account.name);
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
        data.put("session_id", newToken());
        data.put("token_type", "bearer");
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
        session.put("staffName", account.name);
        session.put("adminId", String.valueOf(account.adminId));
        session.put("role", String.valueOf(account.role));
        session.put("yzAcc", account.mobile);
        Map<String, Object> data = new HashMap<>();
        data.put("kdtId", account.adminId);
        data.put("session", session);
        return ok(data);
    }

    /** The device facts (CollectApi) and the anti-fraud token (SecurityKeyApi) sent after a shop is chosen. */
    private MockResponse upload(String json) {
        if (json == null) {
            return error(10001, "参数错误");
        }
        return ok(true);
    }

    /** Issues a coupon code (or, starting with "E", a virtual-goods trade code) the shop can verify. */
    public synchronized CashierServer addVerifyCode(String code) {
        codes.add(code);
        return this;
    }

    /**
     * Oauth entry (form field "method"): verifying an issued coupon code (ump.open.coupon.consume) or virtual-goods
     * code (trade.trade.virtual.useVirtualTradeCode) answers the shop's verify page for that code; any other code
     * is refused.
     */
    private MockResponse oauthEntry(Map<String, String> form) {
        String method = form.get("method");
        if (!"ump.open.coupon.consume".equals(method) && !"trade.trade.virtual.useVirtualTradeCode".equals(method)) {
            return new MockResponse().setResponseCode(404);
        }
        String code = form.get("code");
        if (!codes.contains(code)) {
            return error(50000, "无效的核销码");
        }
        Map<String, Object> result = new HashMap<>();
        result.put("type", code.startsWith("E") ? 2 : 1);
        result.put("verifypage_url", "https://trade.example/v2/verify?kdt_id=" + form.get("kdt_id") + "&code=" + code);
        return ok(result);
    }

    /** The SMS code last sent to the mobile (what the shop owner would read on the phone), or null. */
    public synchronized String codeSentTo(String mobile) {
        return captchas.get(mobile);
    }

    /**
     * Carmen entry sign-up (kdtpartner.account.reg): a new account for the mobile with the password the client sent
     * AES-encrypted (CryptoUtil.encrypt), answering its admin_id; a mobile that has an account is refused with 50100.
     */
    private MockResponse signUp(Map<String, String> form) {
        if (accounts.containsKey(form.get("mobile"))) {
            Map<String, Object> error = new HashMap<>();
            error.put("code", 50100);
            error.put("msg", "该手机号已注册");
            return json(Collections.singletonMap("error_response", error));
        }
        String password;
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/ISO10126Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"),
                    new javax.crypto.spec.IvParameterSpec("AES_IV__16_BYTES".getBytes()));
            password = new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(form.get("password"))), "UTF-8");
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
        addAccount(form.get("mobile"), password);
        accounts.get(form.get("mobile")).name = form.get("nickname");
        return json(Collections.singletonMap("response", Collections.singletonMap("admin_id", accounts.get(form.get("mobile")).adminId)));
    }

    /**
     * Carmen entry SMS captcha: time (stamp for the sms_token), send (a new 6-digit code per mobile; a mobile that
     * already has an account is refused with 50100, "already registered"), valid (the code matches the last one sent).
     * Envelope: mobile.remote BaseResponse with "response" or "error_response".
     */
    private MockResponse captcha(String api, Map<String, String> form) {
        Map<String, Object> response = new HashMap<>();
        switch (api) {
            case "get":
                response.put("stamp_millisecond", System.currentTimeMillis());
                break;
            case "send":
                if (accounts.containsKey(form.get("mobile"))) {
                    Map<String, Object> error = new HashMap<>();
                    error.put("code", 50100);
                    error.put("msg", "该手机号已注册");
                    return json(Collections.singletonMap("error_response", error));
                }
                captchas.put(form.get("mobile"), String.valueOf(100000 + random.nextInt(900000)));
                response.put("is_success", true);
                break;
            case "valid":
                String code = captchas.get(form.get("mobile"));
                response.put("is_success", code != null && code.equals(form.get("sms_code")));
                break;
            default:
                return new MockResponse().setResponseCode(404);
        }
        return json(Collections.singletonMap("response", response));
    }

    /**
     * Withdraw gateway (sz.pay.api.WithdrawApi), per account: cards added, withdrawals applied to one of them
     * (state 1, in progress), the record list newest first in pages, one record by its serial number (waterNo).
     */
    private MockResponse withdraw(Account account, String api, String json) {
        switch (api) {
            case "addWithdrawCard": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                Map<String, Object> card = new HashMap<>();
                card.put("id", account.withdrawCards.size() + 1);
                card.put("accountType", params.get("accountType").getAsInt());
                card.put("accountName", params.get("cardHolder").getAsString());
                card.put("accountNo", params.get("cardNo").getAsString());
                card.put("registerBank", params.get("bankCode").getAsString());
                card.put("branchName", params.has("branchName") ? params.get("branchName").getAsString() : null);
                card.put("isDefault", 1);
                for (Map<String, Object> other : account.withdrawCards) {
                    other.put("isDefault", 0);
                }
                account.withdrawCards.add(card);
                return ok(card);
            }
            case "getWithdrawCardList":
                return ok(account.withdrawCards);
            case "getOnlineBalance": {
                Map<String, Object> balance = new HashMap<>();
                balance.put("balance", onlineBalance(account));
                balance.put("freeze", 0);
                return ok(balance);
            }
            case "applyWithdraw": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                int cardId = params.get("cardId").getAsInt();
                if (cardId < 1 || cardId > account.withdrawCards.size()) {
                    return error(11000, "提现账号不存在");
                }
                Map<String, Object> card = account.withdrawCards.get(cardId - 1);
                Map<String, Object> bank = new HashMap<>();
                bank.put("accountType", card.get("accountType"));
                bank.put("accountName", card.get("accountName"));
                bank.put("accountNo", card.get("accountNo"));
                bank.put("branchName", card.get("branchName"));
                Map<String, Object> record = new HashMap<>();
                long money = params.get("applyMoney").getAsLong();
                record.put("withdrawNo", "W" + newToken().substring(0, 12));
                record.put("waterNo", "S" + newToken().substring(0, 12));
                record.put("createTime", System.currentTimeMillis());
                record.put("state", 1);
                record.put("applyMoney", money);
                record.put("receiveMoney", money);
                record.put("serviceFee", 0);
                record.put("cashApplyBank", bank);
                account.withdrawRecords.add(0, record);
                return ok(record.get("waterNo"));
            }
            case "getWithdrawList": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                int size = params.get("pageSize").getAsInt();
                int from = Math.min((params.get("pageNo").getAsInt() - 1) * size, account.withdrawRecords.size());
                Map<String, Object> page = new HashMap<>();
                page.put("list", account.withdrawRecords.subList(from, Math.min(from + size, account.withdrawRecords.size())));
                page.put("total", account.withdrawRecords.size());
                return ok(page);
            }
            case "getWithdrawDetail": {
                String waterNo = new JsonParser().parse(json).getAsJsonArray().get(0).getAsString();
                for (Map<String, Object> record : account.withdrawRecords) {
                    if (waterNo.equals(record.get("waterNo"))) {
                        return ok(record);
                    }
                }
                return error(11000, "提现记录不存在");
            }
            default:
                return null;
        }
    }

    /** The payments of the paid orders less the money the account has applied to withdraw. */
    private long onlineBalance(Account account) {
        long balance = 0;
        for (JsonObject order : orders.values()) {
            if (order.get("status").getAsInt() >= 30 && order.has("payment")) {
                balance += order.get("payment").getAsLong();
            }
        }
        for (Map<String, Object> record : account.withdrawRecords) {
            balance -= (Long) record.get("applyMoney");
        }
        return balance;
    }

    private final List<Map<String, Object>> activities = new ArrayList<>();

    /** Adds a store activity (sz.oa.api.ActivityAppApi) with the page it opens. */
    public CashierServer addActivity(String title, String url) {
        Map<String, Object> activity = new HashMap<>();
        activity.put("activityId", activities.size() + 1);
        activity.put("title", title);
        activity.put("url", url);
        activity.put("type", 1);
        activities.add(activity);
        return this;
    }

    /** The activities of the asked type, newest first, one page of them. */
    private MockResponse activities(JsonObject params) {
        List<Map<String, Object>> ofType = new ArrayList<>();
        for (Map<String, Object> activity : activities) {
            if (activity.get("type").equals(params.get("type").getAsInt())) {
                ofType.add(0, activity);
            }
        }
        int page = params.get("page").getAsInt();
        int size = params.get("size").getAsInt();
        int from = Math.min((page - 1) * size, ofType.size());
        Map<String, Object> result = new HashMap<>();
        result.put("page", page);
        result.put("size", size);
        result.put("total", ofType.size());
        result.put("list", ofType.subList(from, Math.min(from + size, ofType.size())));
        return ok(result);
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

    private MockResponse json(Object body) {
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


    // ---- core presenters: shop certificates, sale orders and their payment, stored-value recharges ----

    private final Map<Account, List<Map<String, Object>>> certificates = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, Long> rechargeOrders = new HashMap<>();
    private final Map<String, Map<String, Object>> recharges = new HashMap<>();
    private long orderSeq;

    /** Adds a certificate (type 2 company, 3 personal; status as the gateway reports it) to the account's shop. */
    public CashierServer addShopCertificate(String mobile, int type, int status) {
        List<Map<String, Object>> list = certificates.computeIfAbsent(accounts.get(mobile), a -> new ArrayList<>());
        Map<String, Object> certificate = new HashMap<>();
        certificate.put("id", list.size() + 1);
        certificate.put("type", type);
        certificate.put("status", status);
        certificate.put("idName", mobile);
        list.add(certificate);
        return this;
    }

    /** Limits the stock of a product, by name, in whole units. */
    public CashierServer addStock(String productName, int units) {
        stock.put(productName, units);
        return this;
    }

    /** A stored-value recharge order (opened by the member pages) of {@code money} fen. */
    public CashierServer addRechargeOrder(String rechargeOrderNo, long money) {
        rechargeOrders.put(rechargeOrderNo, money);
        return this;
    }

    private MockResponse corePresenters(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        JsonElement params = json == null ? new JsonObject() : new JsonParser().parse(json);
        switch (service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1)) {
            case "ShopCertificateApi/info":
                return ok(certificates.getOrDefault(account, new ArrayList<Map<String, Object>>()));
            case "SaleOrderApi/save":
                return saveOrder(params.getAsJsonObject());
            case "SaleOrderApi/findDetailByOrderNo":
                return orderReply(params.getAsJsonArray().get(2).getAsString());
            case "AssetInoutLogApi/findDetail":
                return orderReply(params.getAsJsonObject().get("outBizNo").getAsString());
            case "SaleOrderApi/cancel":
                return setOrderStatus(params.getAsJsonArray().get(2).getAsString(), 90);
            case "SaleOrderApi/findPayResultByOrderNo":
                return payResult(params.getAsJsonArray().get(2).getAsString());
            case "PayInfoApi/findQRCode":
                return qrCode(url, params.getAsJsonObject());
            case "PayInfoApi/pay":
                return payOrder(params.getAsJsonObject());
            case "PayInfoApi/cancel":
                return cancelPayment(params.getAsJsonObject().get("sourceOrderNo").getAsString());
            case "PayInfoApi/payResult":
                return cardPayReported(params.getAsJsonObject());
            case "RechargeApi/pay":
                return recharge(params.getAsJsonObject());
            case "RechargeApi/queryPayResult":
                String rechargeOrderNo = params.getAsJsonObject().get("rechargeOrderNo").getAsString();
                boolean paid = recharges.values().stream().anyMatch(r -> rechargeOrderNo.equals(r.get("rechargeOrderNo")));
                return ok(Collections.singletonMap("rechargeStatus", paid ? 2 : 4));
            case "RechargeApi/queryRechargeDetail":
                Map<String, Object> detail = recharges.get(params.getAsJsonObject().get("snapOrderNo").getAsString());
                return detail == null ? error(40404, "充值记录不存在") : ok(detail);
            default:
                return null;
        }
    }

    /** Numbers the order, totals its items (price per unit x amount in thousandths) and checks the limited stock. */
    private MockResponse saveOrder(JsonObject order) {
        long total = 0;
        List<String> lacking = new ArrayList<>();
        JsonArray items = order.has("saleItems") ? order.getAsJsonArray("saleItems") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            int amount = item.get("amount").getAsInt();
            total += item.get("casePrice").getAsLong() * amount / 1000;
            Integer units = stock.get(item.get("productName").getAsString());
            if (units != null && amount > units * 1000) {
                lacking.add(item.get("productName").getAsString());
            }
        }
        if (!lacking.isEmpty()) {
            Map<String, Object> body = new HashMap<>();
            body.put("code", 30017);
            body.put("msg", "库存不足");
            body.put("extData", Collections.singletonMap("extra",
                    gson.toJson(Collections.singletonMap("productNames", String.join(",", lacking)))));
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(gson.toJson(body));
        }
        String orderNo = String.valueOf(1700000000000000L + ++orderSeq);
        order.addProperty("orderNo", orderNo);
        order.addProperty("flowNo", "F" + orderNo);
        order.addProperty("balanceDue", total);
        order.addProperty("status", 10);
        order.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        orders.put(orderNo, order);
        return ok(order);
    }

    private MockResponse orderReply(String orderNo) {
        JsonObject order = orders.get(orderNo);
        return order == null ? error(30001, "订单不存在") : ok(order);
    }

    private MockResponse setOrderStatus(String orderNo, int status) {
        JsonObject order = orders.get(orderNo);
        if (order == null) {
            return error(30001, "订单不存在");
        }
        order.addProperty("status", status);
        return ok(Collections.singletonMap("result", true));
    }

    private MockResponse payResult(String orderNo) {
        JsonObject order = orders.get(orderNo);
        if (order == null) {
            return error(30001, "订单不存在");
        }
        Map<String, Object> result = new HashMap<>();
        result.put("saleOrderNo", orderNo);
        result.put("status", order.get("status").getAsInt());
        return ok(result);
    }

    /** The payable part of an unpaid order, or null when money is not. */
    private JsonObject payable(String orderNo, long money) {
        JsonObject order = orders.get(orderNo);
        if (order == null || order.get("status").getAsInt() >= 30 || money <= 0
                || money > order.get("balanceDue").getAsLong() - (order.has("discount") ? order.get("discount").getAsLong() : 0)) {
            return null;
        }
        return order;
    }

    private MockResponse qrCode(HttpUrl url, JsonObject params) {
        String orderNo = params.get("sourceOrderNo").getAsString();
        long money = params.get("money").getAsLong();
        JsonObject order = payable(orderNo, money);
        if (order == null) {
            return error(30002, "订单不可支付");
        }
        order.addProperty("status", 15);
        String qrUrl = url.newBuilder().encodedPath("/pay/qr").query(null)
                .addQueryParameter("orderNo", orderNo).addQueryParameter("money", String.valueOf(money)).build().toString();
        Map<String, Object> code = new HashMap<>();
        code.put("qrCode", qrUrl);
        code.put("qrUrl", qrUrl);
        return ok(code);
    }

    /** A customer's pay code settles the order; the client polls the result for {@code timeout} seconds. */
    private MockResponse payOrder(JsonObject params) {
        String orderNo = params.get("sourceOrderNo").getAsString();
        // cash is handed over with the change included
        long money = params.get("money").getAsLong() - (params.has("change") ? params.get("change").getAsLong() : 0);
        JsonObject order = payable(orderNo, money);
        if (order == null) {
            return error(30002, "订单不可支付");
        }
        String payCode = params.has("payCode") ? params.get("payCode").getAsString() : "";
        // cash (channel 1) is settled at once; other channels without a pay code wait for the customer
        boolean cash = params.has("channel") && params.get("channel").getAsInt() == 1;
        order.addProperty("status", payCode.isEmpty() && !cash ? 15 : 30);
        order.addProperty("payment", money);
        recordPayWay(order, params);
        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("orderNo", orderNo);
        payInfo.put("amount", money);
        payInfo.put("flowNo", order.get("flowNo").getAsString());
        Map<String, Object> result = new HashMap<>();
        result.put("timeout", 60);
        result.put("result", true);
        result.put("payInfo", payInfo);
        return ok(result);
    }

    /** A card terminal's result for the pay flow {@code seq}: status 1 settles the order, any other fails it (20). */
    private MockResponse cardPayReported(JsonObject params) {
        String seq = params.get("seq").getAsString();
        for (JsonObject order : orders.values()) {
            if (seq.equals(order.get("flowNo").getAsString()) && order.get("status").getAsInt() == 15) {
                boolean paid = params.get("status").getAsInt() == 1;
                order.addProperty("status", paid ? 30 : 20);
                order.addProperty("outNo", params.get("outNo").getAsString());
                order.addProperty("cardNo", params.get("cardNo").getAsString());
                return ok(Collections.singletonMap("result", paid));
            }
        }
        return error(30003, "支付流水不存在");
    }

    /** A payment still waiting for the customer is dropped; a settled one stays. */
    private MockResponse cancelPayment(String orderNo) {
        JsonObject order = orders.get(orderNo);
        if (order == null) {
            return error(30001, "订单不存在");
        }
        boolean pending = order.get("status").getAsInt() == 15;
        if (pending) {
            order.addProperty("status", 10);
        }
        return ok(Collections.singletonMap("result", pending));
    }

    private MockResponse recharge(JsonObject params) {
        String rechargeOrderNo = params.get("rechargeOrderNo").getAsString();
        Long money = rechargeOrders.get(rechargeOrderNo);
        if (money == null) {
            return error(40404, "充值单不存在");
        }
        if (!params.has("payCode") || params.get("payCode").getAsString().isEmpty()) {
            return error(40401, "付款码无效");
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("rechargeOrderNo", rechargeOrderNo);
        detail.put("money", money);
        detail.put("createdTime", System.currentTimeMillis());
        recharges.put(params.get("snapOrderNo").getAsString(), detail);
        return ok(Collections.singletonMap("result", true));
    }

    // ---- income screen (withdrawable balance, statistics of paid orders) and recharge totals ----

    private MockResponse incomeAndRecharges(HttpUrl url, Map<String, String> form) {
        String path = url.encodedPath();
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        if (path.endsWith(".AssetStatisticApi/1.0.0/find")) {
            JsonObject request = new JsonParser().parse(json).getAsJsonArray().get(0).getAsJsonObject();
            List<Map<String, Object>> summaries = new ArrayList<>();
            for (JsonElement e : request.getAsJsonArray("summaryParams")) {
                Map<String, Object> summary = statistic(e.getAsJsonObject());
                summary.put("amount", paidBetween((Long) summary.get("beginTime"), (Long) summary.get("endTime")));
                summaries.add(summary);
            }
            List<Map<String, Object>> details = new ArrayList<>();
            for (JsonElement e : request.getAsJsonArray("detailParams")) {
                Map<String, Object> detail = statistic(e.getAsJsonObject());
                List<Map<String, Object>> days = new ArrayList<>();
                for (long day = (Long) detail.get("beginTime"); day < (Long) detail.get("endTime"); day += 86400000L) {
                    Map<String, Object> d = new HashMap<>();
                    d.put("date", day);
                    d.put("amount", paidBetween(day, day + 86400000L - 1));
                    days.add(d);
                }
                detail.put("details", days);
                details.add(detail);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("summaries", summaries);
            result.put("details", details);
            result.put("bid", request.get("bid").getAsInt());
            result.put("shopId", request.get("shopId").getAsInt());
            return ok(result);
        }
        if (path.endsWith(".RechargeApi/1.0.0/findCustomerRecharges")) {
            long total = 0;
            for (Map<String, Object> r : recharges.values()) {
                total += (Long) r.get("money");
            }
            Map<String, Object> result = new HashMap<>();
            result.put("totalTradeAmount", total);
            result.put("totalTradeCount", recharges.size());
            result.put("page", 1);
            result.put("size", 100);
            return ok(result);
        }
        return null;
    }

    private static Map<String, Object> statistic(JsonObject params) {
        Map<String, Object> statistic = new HashMap<>();
        statistic.put("name", params.get("name").getAsString());
        statistic.put("beginTime", params.get("beginTime").getAsLong());
        statistic.put("endTime", params.get("endTime").getAsLong());
        return statistic;
    }

    /** The payments of the orders paid (status 30 and on) created between begin and end. */
    private long paidBetween(long begin, long end) {
        long sum = 0;
        for (JsonObject order : orders.values()) {
            long created = Long.parseLong(order.get("createTime").getAsString());
            if (order.get("status").getAsInt() >= 30 && created >= begin && created <= end && order.has("payment")) {
                sum += order.get("payment").getAsLong();
            }
        }
        return sum;
    }

    // module sync (goods, offline orders): what RemoteManager's sources fetch and its destinations upload

    private boolean down;
    private long goodsClock;
    private final Map<Account, List<Map<String, Object>>> categories = new HashMap<>();
    private final Map<Account, List<Map<String, Object>>> products = new HashMap<>();
    private final Map<Account, Map<String, Map<String, Object>>> syncedOrders = new HashMap<>();

    /** While down every request gets HTTP 503. */
    public synchronized CashierServer setDown(boolean down) {
        this.down = down;
        return this;
    }

    /** A goods category of the account's shop; parentId null for a top category. */
    public synchronized CashierServer addCategory(String mobile, String id, String name, String parentId) {
        Map<String, Object> category = new HashMap<>();
        category.put("bid", accounts.get(mobile).adminId);
        category.put("id", id);
        category.put("name", name);
        category.put("parentId", parentId);
        categories.computeIfAbsent(accounts.get(mobile), a -> new ArrayList<>()).add(category);
        return this;
    }

    /** A product with one SKU of {@code price} fen, changed now (later than every product added before). */
    public synchronized CashierServer addProduct(String mobile, String name, String categoryId, long price) {
        Account account = accounts.get(mobile);
        List<Map<String, Object>> list = products.computeIfAbsent(account, a -> new ArrayList<>());
        long productId = account.adminId * 1000 + list.size() + 1;
        goodsClock = Math.max(goodsClock + 1, System.currentTimeMillis());
        Map<String, Object> sku = new HashMap<>();
        sku.put("productSkuId", productId * 10);
        sku.put("productId", productId);
        sku.put("bid", account.adminId);
        sku.put("price", price);
        sku.put("skuNo", "SKU" + productId);
        sku.put("updateTime", goodsClock);
        Map<String, Object> product = new HashMap<>();
        product.put("productId", productId);
        product.put("bid", account.adminId);
        product.put("categoryId", categoryId);
        product.put("name", name);
        product.put("spuNo", "SPU" + productId);
        product.put("status", 1);
        product.put("createTime", goodsClock);
        product.put("updateTime", goodsClock);
        product.put("productSkus", Collections.singletonList(sku));
        list.add(product);
        return this;
    }

    /** Sale orders the account's shop has received through the offline upload, by the device's order number. */
    public synchronized Map<String, Map<String, Object>> syncedOrdersOf(String mobile) {
        return syncedOrders.getOrDefault(accounts.get(mobile), new HashMap<String, Map<String, Object>>());
    }

    private MockResponse moduleSync(Account account, String api, String json) {
        if (!Arrays.asList("getCategoryByBid", "syncIncrementByApp", "uploadSaleOrders", "findSyncResults").contains(api)) {
            return null;
        }
        JsonObject params = new JsonParser().parse(json).getAsJsonObject();
        switch (api) {
            case "getCategoryByBid": {
                if (!params.has("bid") || params.get("bid").isJsonNull() || params.get("bid").getAsLong() != account.adminId) {
                    return error(11000, "店铺不存在");
                }
                List<Map<String, Object>> reply = new ArrayList<>();
                for (Map<String, Object> category : categories.getOrDefault(account, new ArrayList<Map<String, Object>>())) {
                    Map<String, Object> item = new HashMap<>(category);
                    item.put("isParent", categories.get(account).stream().anyMatch(c -> category.get("id").equals(c.get("parentId"))));
                    reply.add(item);
                }
                return ok(reply);
            }
            case "syncIncrementByApp": {
                String begin = params.has("beginTime") && !params.get("beginTime").isJsonNull() ? params.get("beginTime").getAsString() : "";
                long beginTime = begin.matches("\\d+") ? Long.parseLong(begin) : 0;
                int pageSize = params.get("pageSize").getAsInt();
                List<Map<String, Object>> changed = new ArrayList<>();
                for (Map<String, Object> product : products.getOrDefault(account, new ArrayList<Map<String, Object>>())) {
                    if ((Long) product.get("updateTime") > beginTime) {
                        changed.add(product);
                    }
                }
                List<Map<String, Object>> page = changed.subList(0, Math.min(pageSize, changed.size()));
                Map<String, Object> data = new HashMap<>();
                data.put("list", page);
                data.put("hasMore", changed.size() > pageSize ? 1 : 0);
                data.put("categoryId", page.isEmpty() ? beginTime : page.get(page.size() - 1).get("updateTime"));
                return ok(data);
            }
            case "uploadSaleOrders": {
                Map<String, Map<String, Object>> received = syncedOrders.computeIfAbsent(account, a -> new HashMap<>());
                for (JsonElement element : params.getAsJsonArray("saleOrders")) {
                    JsonObject order = element.getAsJsonObject();
                    if (order.get("bid").getAsLong() != account.adminId) {
                        return error(11000, "店铺不存在");
                    }
                    Map<String, Object> result = new HashMap<>();
                    result.put("beforeOrderNo", order.get("beforeOrderNo").getAsString());
                    result.put("orderNo", "E" + account.adminId + (received.size() + 1));
                    result.put("sign", order.get("sign").getAsString());
                    result.put("finished", true);
                    received.put(order.get("beforeOrderNo").getAsString(), result);
                }
                return ok(Collections.singletonMap("result", true));
            }
            case "findSyncResults": {
                List<Map<String, Object>> results = new ArrayList<>();
                for (JsonElement orderNo : params.getAsJsonArray("beforeOrderNos")) {
                    Map<String, Object> result = syncedOrdersOf(account.mobile).get(orderNo.getAsString());
                    results.add(result != null ? result : Collections.<String, Object>singletonMap("beforeOrderNo", orderNo.getAsString()));
                }
                return ok(results);
            }
            default:
                return null;
        }
    }

    // ---- shift hand-over (ExchangeWorkApi): the shop's switch, the staff member's shift since login, past hand-overs ----

    private final Map<Account, Boolean> handOverEnabled = new HashMap<>();
    private final Map<Account, Long> shiftBegins = new HashMap<>();
    private final Map<String, Map<String, Object>> handOvers = new HashMap<>();

    /** Turns the hand-over switch on for the account's shop. */
    public CashierServer enableHandOver(String mobile) {
        handOverEnabled.put(accounts.get(mobile), true);
        return this;
    }

    private MockResponse handOver(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3 || !segments.get(segments.size() - 3).endsWith(".ExchangeWorkApi")) {
            return null;
        }
        JsonObject params = form.containsKey("json") ? new JsonParser().parse(form.get("json")).getAsJsonObject() : new JsonObject();
        boolean enabled = handOverEnabled.getOrDefault(account, false);
        Long begin = shiftBegins.get(account);
        switch (segments.get(segments.size() - 1)) {
            case "getSetting":
                return ok(Collections.singletonMap("enable", enabled ? 1 : 0));
            case "updateSetting":
                handOverEnabled.put(account, params.get("enable").getAsInt() != 0);
                return ok(true);
            case "isOnDuty":
                return ok(Collections.singletonMap("enable", enabled && begin != null ? 1 : 0));
            case "findDetail":
                if (params.has("workId") && !params.get("workId").isJsonNull()) {
                    Map<String, Object> past = handOvers.get(params.get("workId").getAsString());
                    return past == null ? error(40404, "交班记录不存在") : ok(past);
                }
                return begin == null ? error(40403, "未在班") : ok(shiftDetail(account, begin, System.currentTimeMillis()));
            case "create":
                if (!enabled || begin == null) {
                    return error(40403, "未开启交班或未在班");
                }
                long end = params.get("endDate").getAsLong();
                Map<String, Object> detail = shiftDetail(account, begin, end);
                handOvers.put(String.valueOf(handOvers.size() + 1), detail);
                if (params.get("status").getAsInt() == 1) {
                    shiftBegins.remove(account);
                } else {
                    shiftBegins.put(account, end);
                }
                return ok(detail);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** Totals of the orders paid between begin and end (the orders' createTime). */
    private Map<String, Object> shiftDetail(Account account, long begin, long end) {
        long sumMoney = 0;
        int sumOrder = 0;
        for (JsonObject order : orders.values()) {
            long created = Long.parseLong(order.get("createTime").getAsString());
            if (order.get("status").getAsInt() >= 30 && created >= begin && created <= end) {
                sumMoney += order.has("payment") ? order.get("payment").getAsLong() : 0;
                sumOrder++;
            }
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("staffName", account.mobile);
        detail.put("staffPhone", account.mobile);
        detail.put("beginTime", begin);
        detail.put("endTime", end);
        detail.put("sumMoney", sumMoney);
        detail.put("sumOrder", sumOrder);
        return detail;
    }

    // ---- bills and the refund-status tabs (BillService, RefundService): views of the sale orders, newest first ----

    private static final int BILL_PAGE_SIZE = 20;

    /** The pay way of a payment, from the channel PayTask sends (1 cash, 11 WeChat, 21 Alipay, 2 table card, 4 e-card; else a card terminal). */
    private void recordPayWay(JsonObject order, JsonObject params) {
        int channel = params.has("channel") ? params.get("channel").getAsInt() : 0;
        int type = channel == 1 ? 201 : channel == 11 ? 102 : channel == 21 ? 103 : channel == 2 ? 105 : channel == 4 ? 107 : 104;
        order.addProperty("bankAccountType", type);
        order.addProperty("change", params.has("change") ? params.get("change").getAsLong() : 0);
    }

    private MockResponse bills(HttpUrl url, Map<String, String> form) {
        String api = url.pathSegments().get(url.pathSegments().size() - 1);
        if (!Arrays.asList("findGroupedBills", "findGroupedRefunds", "findRefundDetailByOrderNo").contains(api)) {
            return null;
        }
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        JsonObject params = new JsonParser().parse(json).getAsJsonObject();
        String search = params.has("search") ? params.get("search").getAsString() : null;
        List<JsonObject> newestFirst = new ArrayList<>(orders.values());
        newestFirst.sort((a, b) -> createTime(a) != createTime(b) ? Long.compare(createTime(b), createTime(a))
                : b.get("orderNo").getAsString().compareTo(a.get("orderNo").getAsString()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject order : newestFirst) {
            if (search != null && !order.get("orderNo").getAsString().contains(search)) {
                continue;
            }
            if ("findGroupedBills".equals(api)) {
                JsonObject filter = params.has("filter") ? params.getAsJsonObject("filter") : new JsonObject();
                int status = order.get("status").getAsInt();
                long time = createTime(order);
                if (status < 30 || status == 90
                        || filter.has("beginTime") && time < filter.get("beginTime").getAsLong()
                        || filter.has("endTime") && time > filter.get("endTime").getAsLong()) {
                    continue;
                }
                rows.add(billOf(order));
            } else if ("findRefundDetailByOrderNo".equals(api)) {
                if (order.get("orderNo").getAsString().equals(params.get("orderNo").getAsString())) {
                    return ok(saleOrderOf(order));
                }
            } else {
                Map<String, Object> row = saleOrderOf(order);
                int tab = params.has("status") ? params.get("status").getAsInt() : -1;
                // tab 50 holds the paid orders with a refund
                if (tab == 50 ? (Integer) row.get("status") == 40 && (Integer) row.get("returnStatus") != 10
                        : tab <= 0 || tab == (Integer) row.get("status")) {
                    rows.add(row);
                }
            }
        }
        if ("findRefundDetailByOrderNo".equals(api)) {
            return error(30001, "订单不存在");
        }
        int pageNo = params.get("pageNo").getAsInt();
        int from = Math.min((pageNo - 1) * BILL_PAGE_SIZE, rows.size());
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(from, Math.min(from + BILL_PAGE_SIZE, rows.size()))) {
            long day = dayOf((Long) row.get("createTime"));
            Map<String, Object> group = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            if (group == null || (Long) group.get("date") != day) {
                group = new HashMap<>();
                group.put("date", day);
                if ("findGroupedBills".equals(api)) {
                    long amount = 0;
                    for (Map<String, Object> bill : rows) {
                        amount += dayOf((Long) bill.get("createTime")) == day ? (Long) bill.get("money") - (Long) bill.get("change") : 0;
                    }
                    group.put("amount", amount);
                }
                group.put("findGroupedBills".equals(api) ? "payInfos" : "saleOrders", new ArrayList<Map<String, Object>>());
                groups.add(group);
            }
            ((List<Map<String, Object>>) group.get("findGroupedBills".equals(api) ? "payInfos" : "saleOrders")).add(row);
        }
        Map<String, Object> page = new HashMap<>();
        page.put("list", groups);
        page.put("page", pageNo);
        page.put("size", BILL_PAGE_SIZE);
        page.put("total", rows.size());
        return ok(page);
    }

    private int billExports;

    /** Queues an export of the bills between beginTime and endTime to the e-mail given (status 1: exporting). */
    private MockResponse billExport(HttpUrl url, Map<String, String> form) {
        if (!url.encodedPath().endsWith("/exportBill") || !form.containsKey("json")) {
            return null;
        }
        JsonObject request = new JsonParser().parse(form.get("json")).getAsJsonObject();
        if (!request.has("email") || request.get("email").getAsString().isEmpty()) {
            return error(10101, "请填写邮箱");
        }
        if (request.get("endTime").getAsLong() < request.get("beginTime").getAsLong()) {
            return error(10102, "结束时间不能早于开始时间");
        }
        Map<String, Object> export = new HashMap<>();
        export.put("transactionId", "EXPORT" + (++billExports));
        export.put("status", 1);
        return ok(export);
    }

    /** A manager grants resources (e.g. "order:refund") by account and password (loginType 0): allowed when they match. */
    private MockResponse grantAuth(HttpUrl url, Map<String, String> form) {
        if (!url.encodedPath().endsWith("AuthApi/1.0.0/grantAuth") || !form.containsKey("json")) {
            return null;
        }
        JsonObject request = new JsonParser().parse(form.get("json")).getAsJsonObject();
        if (request.get("loginType").getAsInt() != 0) {
            return null;
        }
        Account manager = accounts.get(request.get("yzAccount").getAsString());
        if (manager == null || !manager.password.equals(request.get("password").getAsString())) {
            return error(20001, "账号或密码错误");
        }
        List<Map<String, Object>> grants = new ArrayList<>();
        for (JsonElement resource : request.getAsJsonArray("resourceList")) {
            Map<String, Object> grant = new HashMap<>();
            grant.put("resource", resource.getAsString());
            grant.put("effect", "allow");
            grant.put("actions", Collections.singletonList("*"));
            grants.add(grant);
        }
        return ok(grants);
    }

    private static long createTime(JsonObject order) {
        return Long.parseLong(order.get("createTime").getAsString());
    }

    private static long dayOf(long time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A paid sale order as a bill row (sourceOrderType 10). */
    private static Map<String, Object> billOf(JsonObject order) {
        Map<String, Object> bill = new HashMap<>();
        bill.put("sourceOrderNo", order.get("orderNo").getAsString());
        bill.put("sourceOrderType", 10);
        bill.put("status", order.get("status").getAsInt());
        bill.put("money", order.get("payment").getAsLong());
        bill.put("change", order.has("change") ? order.get("change").getAsLong() : 0L);
        bill.put("type", order.has("bankAccountType") ? order.get("bankAccountType").getAsInt() : 0);
        bill.put("seq", order.get("flowNo").getAsString());
        bill.put("createTime", createTime(order));
        return bill;
    }

    /**
     * A sale order as the refund-status list shows it: status 10 unpaid (also while a payment is pending or failed),
     * 40 paid, 90 cancelled; returnStatus 10 when no refund was made.
     */
    private static Map<String, Object> saleOrderOf(JsonObject order) {
        int status = order.get("status").getAsInt();
        Map<String, Object> row = new HashMap<>();
        row.put("orderNo", order.get("orderNo").getAsString());
        row.put("flowNo", order.get("flowNo").getAsString());
        row.put("status", status == 90 ? 90 : status >= 30 ? 40 : 10);
        int returnStatus = order.has("returnStatus") ? order.get("returnStatus").getAsInt() : 0;
        row.put("returnStatus", returnStatus == 0 ? 10 : returnStatus);
        row.put("createTime", createTime(order));
        row.put("balanceDue", order.get("balanceDue").getAsLong());
        row.put("roundedTo", order.get("balanceDue").getAsLong() - (order.has("discount") ? order.get("discount").getAsLong() : 0));
        row.put("payment", order.has("payment") ? order.get("payment").getAsLong() : 0L);
        row.put("customerMoney", order.has("payment") ? order.get("payment").getAsLong() : 0L);
        row.put("change", order.has("change") ? order.get("change").getAsLong() : 0L);
        row.put("bankAccountType", order.has("bankAccountType") ? order.get("bankAccountType").getAsInt() : 0);
        row.put("saleItems", order.has("saleItems") ? order.get("saleItems") : new JsonArray());
        row.put("productNum", order.has("saleItems") ? order.getAsJsonArray("saleItems").size() : 0);
        return row;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- members, member cards, points rules and coupons (scrm): customers added by the app, the card types the shop
    // made, the cards and coupons issued to customers, and the shop's points rules ----

    private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    private final List<Map<String, Object>> cardTypes = new ArrayList<>();
    private final List<Map<String, Object>> customerCards = new ArrayList<>();
    private final List<Map<String, Object>> couponGroups = new ArrayList<>();
    private final List<Map<String, Object>> customerCoupons = new ArrayList<>();
    private final List<Map<String, Object>> pointRules = new ArrayList<>();
    private long scrmSeq;

    public static final int CODE_NOT_FOUND = 404;

    /** The verify codes of the coupons issued to the customer with this mobile, oldest first. */
    public synchronized List<String> couponCodesOf(String mobile) {
        List<String> codes = new ArrayList<>();
        for (Map<String, Object> coupon : customerCoupons) {
            Map<String, Object> customer = customers.get(coupon.get("adminId"));
            if (customer != null && mobile.equals(customer.get("mobile"))) {
                codes.add((String) coupon.get("verifyCode"));
            }
        }
        return codes;
    }

    private MockResponse membersAndCoupons(HttpUrl url) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        service = service.substring(service.lastIndexOf('.') + 1);
        if (!Arrays.asList("CustomerApi", "MemberCardApi", "PointRuleApi", "PromoCardApi").contains(service)) {
            return null;
        }
        String json = url.queryParameter("json");
        JsonElement element = json == null ? new JsonObject() : new JsonParser().parse(json);
        JsonElement first = element.isJsonArray() ? element.getAsJsonArray().get(0) : element;
        JsonObject params = first.isJsonObject() ? first.getAsJsonObject() : new JsonObject();
        String method = segments.get(segments.size() - 1);
        switch (service + "/" + method) {
            case "CustomerApi/getCustomer":
            case "CustomerApi/getCustomerByCardNo": {
                Map<String, Object> customer = findCustomer(str(params, "adminId"), str(params, "mobile"), str(params, "cardNo"));
                return customer == null ? error(CODE_NOT_FOUND, "会员不存在") : ok(customer);
            }
            case "CustomerApi/findCustomers":
            case "CustomerApi/findCustomersMobileFirst": {
                boolean prefix = method.endsWith("MobileFirst");
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> customer : customers.values()) {
                    String mobile = (String) customer.get("mobile");
                    String name = (String) customer.get("name");
                    if ((str(params, "mobile") == null || (prefix ? mobile.startsWith(str(params, "mobile")) : mobile.equals(str(params, "mobile"))))
                            && (str(params, "name") == null || (name != null && name.contains(str(params, "name"))))
                            && (str(params, "cardNo") == null || findCustomer(null, null, str(params, "cardNo")) == customer)
                            && (str(params, "cardId") == null || cardsOf((String) customer.get("adminId"), str(params, "cardId")).size() > 0)) {
                        found.add(customer);
                    }
                }
                return ok(page(found, params));
            }
            case "CustomerApi/addCustomer": {
                Map<String, Object> customer = findCustomer(null, str(params, "mobile"), null);
                int result = customer == null ? 1 : 2;
                if (customer == null) {
                    customer = new LinkedHashMap<>();
                    customer.put("adminId", String.valueOf(20000 + customers.size() + 1));
                    customer.put("mobile", str(params, "mobile"));
                    customer.put("isMember", 1);
                    customer.put("createdAt", System.currentTimeMillis() / 1000);
                    customer.put("profile", new LinkedHashMap<String, Object>());
                    Map<String, Object> assets = new LinkedHashMap<>();
                    assets.put("currentPoint", 0);
                    assets.put("totalReceivedPoint", 0);
                    assets.put("valueCardBalance", 0);
                    customer.put("customerAssetsWrapper", assets);
                    customers.put((String) customer.get("adminId"), customer);
                }
                Map<String, Object> added = new HashMap<>();
                added.put("result", result);
                added.put("customerWrapper", customer);
                return ok(added);
            }
            case "CustomerApi/issueCard": {
                Map<String, Object> customer = customers.get(str(params, "adminId"));
                if (customer == null) {
                    return error(CODE_NOT_FOUND, "会员不存在");
                }
                if (str(params, "name") != null) {
                    customer.put("name", str(params, "name"));
                }
                Map<String, Object> type = str(params, "cardAlias") == null ? null : cardType(str(params, "cardAlias"));
                if (type != null) {
                    issueCard(customer, type);
                }
                return ok(true);
            }
            case "MemberCardApi/addCard": {
                Map<String, Object> card = gson.fromJson(first, Map.class);
                card.put("id", ++scrmSeq);
                card.put("cardAlias", "card" + scrmSeq);
                card.put("state", 0);
                card.put("valid", 1);
                card.put("createdAt", System.currentTimeMillis() / 1000);
                card.put("termsShowText", "永久有效");
                card.put("takeUrl", "https://wap.shop.example/card/take?alias=card" + scrmSeq);
                cardTypes.add(card);
                return ok(card);
            }
            case "MemberCardApi/editCard": {
                Map<String, Object> card = cardType(str(params, "cardAlias"));
                if (card == null) {
                    return error(CODE_NOT_FOUND, "会员卡不存在");
                }
                card.putAll(gson.fromJson(first, Map.class));
                return ok(0);
            }
            case "MemberCardApi/isCardServiceEnabled":
                return ok(true);
            case "MemberCardApi/getCardByAlias": {
                Map<String, Object> card = cardType(str(params, "cardAlias"));
                if (card == null) {
                    return error(CODE_NOT_FOUND, "会员卡不存在");
                }
                Map<String, Object> withDetail = new LinkedHashMap<>(card);
                withDetail.put("detail", card);
                return ok(withDetail);
            }
            case "MemberCardApi/operateCard": {
                Map<String, Object> card = cardType(str(params, "cardAlias"));
                Map<String, Object> reply = new HashMap<>();
                int operation = params.get("operation").getAsInt();
                if (card == null) {
                    reply.put("code", 1);
                    reply.put("msg", "会员卡不存在");
                    return ok(reply);
                }
                if (operation == 5) {
                    cardTypes.remove(card);
                } else {
                    card.put("state", operation == 2 ? 5 : 3);
                }
                reply.put("code", 2);
                reply.put("msg", "操作成功");
                return ok(reply);
            }
            case "MemberCardApi/findCards": {
                boolean withInvalid = params.has("isInvalid") && params.get("isInvalid").getAsInt() == 2;
                List<Object> cards = new ArrayList<>();
                for (Map<String, Object> card : cardTypes) {
                    if (withInvalid || !Integer.valueOf(5).equals(((Number) card.get("state")).intValue())) {
                        card.put("memberCount", memberCountOf(card));
                        cards.add(card);
                    }
                }
                return ok(page(cards, params));
            }
            case "MemberCardApi/findCustomerCards":
                return ok(cardsOf(str(params, "adminId"), null));
            case "PointRuleApi/findRules":
                return ok(page(new ArrayList<Object>(pointRules), params));
            case "PointRuleApi/getRule":
            case "PointRuleApi/updateRule":
            case "PointRuleApi/deleteRule": {
                Map<String, Object> rule = null;
                for (Map<String, Object> r : pointRules) {
                    if (((Number) r.get("id")).longValue() == params.get("id").getAsLong()) {
                        rule = r;
                    }
                }
                if (rule == null) {
                    return error(CODE_NOT_FOUND, "积分规则不存在");
                }
                if (method.equals("deleteRule")) {
                    pointRules.remove(rule);
                } else if (method.equals("updateRule")) {
                    describeRule(rule, params);
                }
                return ok(rule);
            }
            case "PointRuleApi/addRule": {
                Map<String, Object> rule = new LinkedHashMap<>();
                rule.put("id", ++scrmSeq);
                rule.put("createTime", System.currentTimeMillis() / 1000);
                describeRule(rule, params);
                pointRules.add(rule);
                return ok(rule);
            }
            case "PromoCardApi/addCouponGroup": {
                Map<String, Object> group = gson.fromJson(first, Map.class);
                group.put("groupId", ++scrmSeq);
                group.put("id", scrmSeq);
                group.put("status", 1);
                group.put("isInvalid", 0);
                couponGroups.add(group);
                return ok(group);
            }
            case "PromoCardApi/getPromoCardDetail": {
                Map<String, Object> group = couponGroup(params.get("groupId").getAsLong());
                return group == null ? error(CODE_NOT_FOUND, "优惠券不存在") : ok(groupDetail(group));
            }
            case "PromoCardApi/operationPromoCard": {
                Map<String, Object> group = couponGroup(params.get("groupId").getAsLong());
                if (group == null) {
                    return error(CODE_NOT_FOUND, "优惠券不存在");
                }
                group.put("isInvalid", 1);
                Map<String, Object> reply = new HashMap<>();
                reply.put("code", 0);
                reply.put("msg", "已失效");
                return ok(reply);
            }
            case "PromoCardApi/getCouponGroupQrCode": {
                Map<String, Object> code = new HashMap<>();
                code.put("fetchUrl", "https://wap.shop.example/coupon/take?groupId=" + params.get("groupId").getAsLong());
                code.put("qr", code.get("fetchUrl"));
                return ok(code);
            }
            case "PromoCardApi/findCouponGroups": {
                long now = System.currentTimeMillis();
                int processType = params.has("processType") ? params.get("processType").getAsInt() : 0;
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> group : couponGroups) {
                    boolean ended = ((Number) group.get("isInvalid")).intValue() == 1 || number(group, "endAt") < now;
                    if (processType == 0 || (processType == 1) != ended) {
                        groups.add(group);
                    }
                }
                return ok(page(groups, params));
            }
            case "PromoCardApi/findCustomerCoupons":
            case "PromoCardApi/findCashierUserCards": {
                List<Object> coupons = new ArrayList<>();
                for (Map<String, Object> coupon : customerCoupons) {
                    if (coupon.get("adminId").equals(str(params, "adminId"))
                            && (!params.has("status") || params.get("status").getAsInt() == ((Number) coupon.get("status")).intValue())) {
                        coupons.add(coupon);
                    }
                }
                return ok(coupons);
            }
            case "PromoCardApi/getCustomerProCardByVerifyCode": {
                for (Map<String, Object> coupon : customerCoupons) {
                    if (coupon.get("verifyCode").equals(str(params, "verifyCode"))) {
                        return ok(coupon);
                    }
                }
                return error(CODE_NOT_FOUND, "无效的券码");
            }
            case "PromoCardApi/getPromoCardsDetail": {
                List<Object> details = new ArrayList<>();
                for (JsonElement id : params.getAsJsonArray("groupIds")) {
                    Map<String, Object> group = couponGroup(id.getAsLong());
                    if (group != null) {
                        details.add(groupDetail(group));
                    }
                }
                return ok(details);
            }
            default:
                return null;
        }
    }

    private static String str(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() && !params.get(key).getAsString().isEmpty()
                ? params.get(key).getAsString() : null;
    }

    private static long number(Map<String, Object> map, String key) {
        return map.get(key) == null ? 0 : ((Number) map.get(key)).longValue();
    }

    private Map<String, Object> page(List<Object> all, JsonObject params) {
        int page = params.has("page") ? Math.max(1, params.get("page").getAsInt()) : 1;
        int size = params.has("size") ? params.get("size").getAsInt() : 20;
        Map<String, Object> result = new HashMap<>();
        result.put("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        result.put("page", page);
        result.put("size", size);
        result.put("total", all.size());
        return result;
    }

    private Map<String, Object> findCustomer(String adminId, String mobile, String cardNo) {
        for (Map<String, Object> customer : customers.values()) {
            if ((adminId == null || adminId.equals(customer.get("adminId"))) && (mobile == null || mobile.equals(customer.get("mobile")))
                    && (cardNo == null || !cardsOf((String) customer.get("adminId"), null).isEmpty()
                    && cardNoOf((String) customer.get("adminId"), cardNo))
                    && (adminId != null || mobile != null || cardNo != null)) {
                return customer;
            }
        }
        return null;
    }

    private boolean cardNoOf(String adminId, String cardNo) {
        for (Map<String, Object> card : cardsOf(adminId, null)) {
            if (cardNo.equals(card.get("cardNo"))) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> cardType(String alias) {
        for (Map<String, Object> card : cardTypes) {
            if (card.get("cardAlias").equals(alias)) {
                return card;
            }
        }
        return null;
    }

    private int memberCountOf(Map<String, Object> cardType) {
        int count = 0;
        for (Map<String, Object> card : customerCards) {
            if (card.get("card") == cardType) {
                count++;
            }
        }
        return count;
    }

    private List<Map<String, Object>> cardsOf(String adminId, String cardId) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> card : customerCards) {
            if (card.get("uid").equals(adminId) && (cardId == null || String.valueOf(number(
                    (Map<String, Object>) card.get("card"), "id")).equals(cardId))) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Gives the card to the customer, with the coupons its rights grant (rightsType 3). */
    private void issueCard(Map<String, Object> customer, Map<String, Object> type) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", customer.get("adminId"));
        card.put("mobile", customer.get("mobile"));
        card.put("cardNo", String.valueOf(800000 + customerCards.size() + 1));
        card.put("isAvailable", true);
        card.put("state", 3);
        card.put("termsShowText", type.get("termsShowText"));
        card.put("createdTime", System.currentTimeMillis() / 1000);
        card.put("card", type);
        customerCards.add(card);
        customer.put("cardCount", cardsOf((String) customer.get("adminId"), null).size());
        List<Map<String, Object>> rights = (List<Map<String, Object>>) type.get("rights");
        for (Map<String, Object> right : rights == null ? new ArrayList<Map<String, Object>>() : rights) {
            Map<String, Object> value = (Map<String, Object>) right.get("rightsValue");
            if (number(right, "rightsType") != 3 || value == null || value.get("coupon") == null) {
                continue;
            }
            for (Map<String, Object> given : (List<Map<String, Object>>) value.get("coupon")) {
                Map<String, Object> group = couponGroup(number(given, "couponId"));
                for (int i = 0; group != null && i < number(given, "number"); i++) {
                    Map<String, Object> coupon = new LinkedHashMap<>(group);
                    coupon.put("id", ++scrmSeq);
                    coupon.put("adminId", customer.get("adminId"));
                    coupon.put("status", 1);
                    coupon.put("verifyCode", String.format("%012d", 100000000000L + scrmSeq));
                    customerCoupons.add(coupon);
                }
            }
        }
        int coupons = 0;
        for (Map<String, Object> coupon : customerCoupons) {
            coupons += coupon.get("adminId").equals(customer.get("adminId")) ? 1 : 0;
        }
        customer.put("couponCount", coupons);
    }

    private Map<String, Object> couponGroup(long groupId) {
        for (Map<String, Object> group : couponGroups) {
            if (number(group, "groupId") == groupId) {
                return group;
            }
        }
        return null;
    }

    private Map<String, Object> groupDetail(Map<String, Object> group) {
        Map<String, Object> detail = new LinkedHashMap<>(group);
        int taken = 0;
        int used = 0;
        for (Map<String, Object> coupon : customerCoupons) {
            if (number(coupon, "groupId") == number(group, "groupId")) {
                taken++;
                used += number(coupon, "status") == 2 ? 1 : 0;
            }
        }
        detail.put("totalTake", taken);
        detail.put("totalUsed", used);
        return detail;
    }

    /** Rule 101: receivePoint points for each requiredAmount fen spent; rule 100: for each requiredCount trades. */
    private void describeRule(Map<String, Object> rule, JsonObject params) {
        int type = params.get("pointRule").getAsInt();
        rule.put("pointRule", type);
        rule.put("receivePoint", params.get("receivePoint").getAsLong());
        rule.put("requiredAmount", params.get("requiredAmount").getAsLong());
        rule.put("requiredCount", params.get("requiredCount").getAsLong());
        rule.put("name", type == 101 ? "消费金额积分" : "交易笔数积分");
        rule.put("ruleDesc", type == 101
                ? String.format("每消费%s元，获得%d积分", new java.math.BigDecimal(params.get("requiredAmount").getAsLong()).movePointLeft(2).stripTrailingZeros().toPlainString(), params.get("receivePoint").getAsLong())
                : String.format("每交易%d笔，获得%d积分", params.get("requiredCount").getAsLong(), params.get("receivePoint").getAsLong()));
    }

    // ---- goods management (ProductCoreApi/ProductApi) and devices (DeviceApi bind, the shop's receipt template) ----

    private final Map<Account, Map<String, String>> boundDevices = new HashMap<>();

    private MockResponse goodsAndDevices(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        JsonElement params = json == null ? new JsonObject() : new JsonParser().parse(json);
        List<Map<String, Object>> list = products.computeIfAbsent(account, a -> new ArrayList<>());
        switch (service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1)) {
            case "ProductCoreApi/save":
                return saveProduct(account, list, params.getAsJsonObject());
            case "ProductApi/batchDelete": {
                List<String> ids = new ArrayList<>();
                params.getAsJsonObject().getAsJsonArray("productIds").forEach(id -> ids.add(id.getAsString()));
                boolean removed = list.removeIf(p -> ids.contains(String.valueOf(p.get("productId"))));
                return ok(Collections.singletonMap("success", removed));
            }
            case "ProductApi/batchUpdateStatus": {
                JsonObject filter = params.getAsJsonObject().getAsJsonObject("productIds");
                List<String> ids = new ArrayList<>();
                filter.getAsJsonArray("productIds").forEach(id -> ids.add(id.getAsString()));
                boolean changed = false;
                for (Map<String, Object> product : list) {
                    if (ids.contains(String.valueOf(product.get("productId")))) {
                        goodsClock = Math.max(goodsClock + 1, System.currentTimeMillis());
                        product.put("status", params.getAsJsonObject().get("status").getAsInt());
                        product.put("updateTime", goodsClock);
                        changed = true;
                    }
                }
                return ok(Collections.singletonMap("success", changed));
            }
            case "DeviceApi/bindDevice": {
                String code = params.getAsJsonArray().get(0).getAsString();
                Map<String, String> devices = boundDevices.computeIfAbsent(account, a -> new HashMap<>());
                if (code.isEmpty()) {
                    return error(10001, "设备码不能为空");
                }
                if (devices.containsKey(code)) {
                    return error(13001, "设备已被绑定");
                }
                devices.put(code, params.getAsJsonArray().get(1).getAsString());
                return ok(true);
            }
            case "ScanApi/getOperateItem": {
                // what a scanned code can do: order the goods it names, else create goods with it
                String code = text(params.getAsJsonObject(), "code");
                List<Map<String, Object>> candidates = new ArrayList<>();
                for (Map<String, Object> product : list) {
                    for (Object sku : (List<?>) product.get("productSkus")) {
                        Map<?, ?> skuMap = (Map<?, ?>) sku;
                        if (code != null && (code.equals(skuMap.get("skuNo")) || code.equals(product.get("spuNo")))) {
                            Map<String, Object> candidate = new HashMap<>();
                            candidate.put("title", "开单：" + product.get("name"));
                            candidate.put("url", "//kaidan/create?type=1&id=" + skuMap.get("productSkuId"));
                            candidates.add(candidate);
                        }
                    }
                }
                if (candidates.isEmpty() && code != null && code.matches("\\d{8,14}")) {
                    Map<String, Object> candidate = new HashMap<>();
                    candidate.put("title", "新建商品");
                    candidate.put("url", "//goods/create?code=" + code);
                    candidates.add(candidate);
                }
                return ok(candidates);
            }
            case "SettingApi/findReceiptSetting": {
                // the receipt template of the account's shop: its name on top, the staff mobile under it
                Map<String, Object> head = new HashMap<>();
                head.put("title", account.shops.isEmpty() ? "" : account.shops.get(0));
                head.put("remark", account.mobile);
                Map<String, Object> template = new HashMap<>();
                template.put("head", head);
                template.put("foot", new HashMap<String, Object>());
                Map<String, Object> settings = new HashMap<>();
                settings.put("bid", String.valueOf(account.adminId));
                settings.put("shopId", 1);
                settings.put("type", 1);
                settings.put("setting", gson.toJson(template));
                return ok(settings);
            }
            default:
                return null;
        }
    }

    /** A new product of the account's shop: a product with one SKU, as the goods sync reports it. */
    private MockResponse saveProduct(Account account, List<Map<String, Object>> list, JsonObject params) {
        if (!params.has("bid") || params.get("bid").isJsonNull() || params.get("bid").getAsLong() != account.adminId) {
            return error(11000, "店铺不存在");
        }
        String name = text(params, "name") != null ? text(params, "name") : "";
        if (name.isEmpty()) {
            return error(10001, "商品名称不能为空");
        }
        String spuNo = text(params, "spuNo");
        if (spuNo != null && list.stream().anyMatch(p -> spuNo.equals(p.get("spuNo")))) {
            return error(12001, "商品条码已存在");
        }
        long productId = account.adminId * 1000 + list.size() + 1;
        while (findProduct(list, productId) != null) {
            productId++;
        }
        long price = params.get("price").getAsLong();
        int status = params.has("status") ? params.get("status").getAsInt() : 0;
        goodsClock = Math.max(goodsClock + 1, System.currentTimeMillis());
        Map<String, Object> sku = new HashMap<>();
        sku.put("productSkuId", productId * 10);
        sku.put("productId", productId);
        sku.put("bid", account.adminId);
        sku.put("price", price);
        sku.put("skuNo", spuNo != null ? spuNo : "SKU" + productId);
        sku.put("status", status);
        sku.put("updateTime", goodsClock);
        Map<String, Object> product = new HashMap<>();
        product.put("productId", productId);
        product.put("bid", account.adminId);
        product.put("categoryId", text(params, "categoryId"));
        product.put("name", name);
        product.put("mainUnit", text(params, "mainUnit"));
        product.put("spuNo", spuNo != null ? spuNo : "SPU" + productId);
        product.put("status", status);
        product.put("createTime", goodsClock);
        product.put("updateTime", goodsClock);
        product.put("productSkus", Collections.singletonList(sku));
        list.add(product);

        Map<String, Object> skuDetail = new HashMap<>();
        skuDetail.put("id", sku.get("productSkuId"));
        skuDetail.put("productId", productId);
        skuDetail.put("price", price);
        skuDetail.put("skuNo", sku.get("skuNo"));
        skuDetail.put("status", status);
        Map<String, Object> detail = new HashMap<>();
        detail.put("bid", String.valueOf(account.adminId));
        detail.put("id", String.valueOf(productId));
        detail.put("name", name);
        detail.put("spuNo", product.get("spuNo"));
        detail.put("status", status);
        detail.put("categoryId", product.get("categoryId"));
        detail.put("price", price);
        detail.put("mainUnit", product.get("mainUnit"));
        detail.put("productSkus", Collections.singletonList(skuDetail));
        return ok(detail);
    }

    private static String text(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : null;
    }

    private static Map<String, Object> findProduct(List<Map<String, Object>> list, long productId) {
        for (Map<String, Object> product : list) {
            if (((Number) product.get("productId")).longValue() == productId) {
                return product;
            }
        }
        return null;
    }

    // ---- table cards, the message centre, member notices and the WeChat member-card sync application ----

    private final Map<Account, Map<String, String>> tableCards = new HashMap<>();
    private final Map<Account, List<Map<String, Object>>> messages = new HashMap<>();
    private final Map<Account, List<Map<String, Object>>> notices = new HashMap<>();
    private final Map<Account, JsonObject> syncCards = new HashMap<>();
    private long noticeSeq;

    /** An unread message in the account's message centre (newest first). */
    public synchronized CashierServer addMessage(String mobile, String title, String content) {
        Account account = accounts.get(mobile);
        List<Map<String, Object>> list = messages.computeIfAbsent(account, a -> new ArrayList<>());
        Map<String, Object> message = new HashMap<>();
        message.put("id", list.size() + 1);
        message.put("title", title);
        message.put("content", content);
        message.put("recvDate", System.currentTimeMillis());
        message.put("read", 0);
        message.put("adminId", account.adminId);
        message.put("bid", account.adminId);
        list.add(0, message);
        return this;
    }

    /** The WeChat card categories the sync application offers: primary categories with their sub-categories. */
    private static List<Map<String, Object>> weChatCategories() {
        String[][] tree = {{"餐饮", "快餐", "咖啡"}, {"零售", "便利店", "服饰"}};
        List<Map<String, Object>> primary = new ArrayList<>();
        for (int i = 0; i < tree.length; i++) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (int j = 1; j < tree[i].length; j++) {
                Map<String, Object> child = new HashMap<>();
                child.put("categoryId", (i + 1) + "0" + j);
                child.put("categoryName", tree[i][j]);
                children.add(child);
            }
            Map<String, Object> category = new HashMap<>();
            category.put("categoryId", String.valueOf(i + 1));
            category.put("categoryName", tree[i][0]);
            category.put("childCategoryList", children);
            primary.add(category);
        }
        return primary;
    }

    private MockResponse cardsMessagesNotices(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        JsonElement parsed = json == null ? null : new JsonParser().parse(json);
        JsonObject params = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Map<String, String> cards = tableCards.computeIfAbsent(account, a -> new LinkedHashMap<>());
        List<Map<String, Object>> inbox = messages.computeIfAbsent(account, a -> new ArrayList<>());
        List<Map<String, Object>> tasks = notices.computeIfAbsent(account, a -> new ArrayList<>());
        switch (service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1)) {
            case "TableCardApi/list":
                List<Map<String, Object>> list = new ArrayList<>();
                cards.forEach((code, alias) -> list.add(tableCard(code, alias)));
                return ok(list);
            case "TableCardApi/bind":
            case "TableCardApi/update": {
                String code = params.has("code") ? params.get("code").getAsString() : "";
                String alias = params.has("alias") ? params.get("alias").getAsString() : "";
                boolean bind = url.encodedPath().endsWith("/bind");
                if (code.isEmpty() || alias.isEmpty()) {
                    return error(10001, "参数错误");
                }
                if (bind == cards.containsKey(code)) {
                    return bind ? error(30001, "该桌牌已绑定") : error(30002, "桌牌不存在");
                }
                cards.put(code, alias);
                return ok(tableCard(code, alias));
            }
            case "MessageApi/queryMessages":
                return ok(page(new ArrayList<Object>(inbox), params));
            case "MessageApi/markRead": {
                List<String> marked = new ArrayList<>();
                for (JsonElement id : params.getAsJsonArray("ids")) {
                    for (Map<String, Object> message : inbox) {
                        if (id.getAsString().equals(String.valueOf(message.get("id"))) && (int) message.get("read") == 0) {
                            message.put("read", 1);
                            marked.add(id.getAsString());
                        }
                    }
                }
                return ok(Collections.singletonMap("ids", marked));
            }
            case "MemberNoticeApi/save": {
                if (!params.has("content") || params.get("content").getAsString().trim().isEmpty()) {
                    return error(10001, "通知内容不能为空");
                }
                Map<String, Object> task = new HashMap<>();
                task.put("taskId", ++noticeSeq);
                task.put("bid", account.adminId);
                task.put("cardName", params.get("content").getAsString());
                task.put("beginTime", params.has("beginTime") ? params.get("beginTime").getAsLong() : System.currentTimeMillis());
                task.put("createTime", System.currentTimeMillis());
                task.put("status", 10);
                tasks.add(0, task);
                return ok(true);
            }
            case "MemberNoticeApi/update":
                for (Map<String, Object> task : tasks) {
                    if (task.get("taskId").equals(params.get("taskId").getAsLong())) {
                        task.put("status", params.get("status").getAsInt());
                        return ok(true);
                    }
                }
                return error(40404, "通知不存在");
            case "MemberNoticeApi/query": {
                List<Map<String, Object>> live = new ArrayList<>();
                tasks.stream().filter(t -> (int) t.get("status") != 40).forEach(live::add);
                return ok(page(new ArrayList<Object>(live), params));
            }
            case "MemberNoticeApi/queryByMonth": {
                Map<String, Map<String, Object>> months = new LinkedHashMap<>();
                for (Map<String, Object> task : tasks) {
                    if ((int) task.get("status") == 40) {
                        continue;
                    }
                    String monthName = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date((long) task.get("beginTime")));
                    Map<String, Object> month = months.computeIfAbsent(monthName, m -> new HashMap<>());
                    month.put("monthName", monthName);
                    ((List<Map<String, Object>>) month.computeIfAbsent("result", r -> new ArrayList<>())).add(task);
                }
                return ok(page(new ArrayList<Object>(months.values()), params));
            }
            case "MemberNoticeApi/getTargetMember": {
                Map<String, Object> all = new HashMap<>();
                all.put("name", "全部会员");
                all.put("count", customers.size());
                return ok(Collections.singletonList(all));
            }
            case "ThreeGenerationCardApi/getWxCardSubMerchant": {
                JsonObject info = syncCards.get(account);
                if (info == null) {
                    info = new JsonObject();
                    boolean companyVerified = certificates.getOrDefault(account, new ArrayList<Map<String, Object>>()).stream()
                            .anyMatch(c -> (int) c.get("type") == 2 && (int) c.get("status") == 2);
                    info.addProperty("verifyStatus", 0);
                    info.addProperty("companyVerifyStatus", companyVerified ? 1 : 0);
                }
                return ok(info);
            }
            case "ThreeGenerationCardApi/submitSubMerchantInfo": {
                boolean filled = params.has("protocolUrl") && params.has("primaryCategoryId") && params.has("secondCategoryId")
                        && params.has("protocolEndTime") && params.get("protocolEndTime").getAsLong() * 1000 > System.currentTimeMillis();
                if (!filled) {
                    return error(10001, "资料不完整");
                }
                params.addProperty("verifyStatus", 10);
                syncCards.put(account, params);
                return ok(true);
            }
            case "ThreeGenerationCardApi/sendAuthorizationLetter":
                return params.has("mail") && params.get("mail").getAsString().contains("@") ? ok(true) : error(10001, "邮箱格式错误");
            case "ThreeGenerationCardApi/getWxCardCategory":
                return ok(Collections.singletonMap("categoryList", weChatCategories()));
            case "CommonUtilApi/getUploadImgToken":
            case "CommonUtilApi/getPrivateUploadImgToken":
                return ok(Collections.singletonMap("uploadToken", newToken()));
            default:
                return null;
        }
    }

    // ---- app versions (a forced one refuses older clients with 10120), shop settings, staff preferences, bank accounts ----

    private final List<Map<String, Object>> versions = new ArrayList<>();
    private int minimumVersionCode;
    private final Map<String, String> shopSettings = new HashMap<>();
    private final Map<Account, Map<String, Object>> staffPrefers = new HashMap<>();

    /** Gives the account a role in its shops: 1 manager (the default), 2 stock manager, 3 cashier. */
    public synchronized CashierServer setRole(String mobile, int role) {
        accounts.get(mobile).role = role;
        return this;
    }

    /** Publishes a version of the app; a forced one refuses every call of an older client with 10120. */
    public synchronized CashierServer publishVersion(int versionCode, String versionName, String description, boolean forced) {
        Map<String, Object> version = new HashMap<>();
        version.put("versionCode", versionCode);
        version.put("versionName", versionName);
        version.put("description", description);
        version.put("downloadUrl", server.url("/download/cashier-" + versionName + ".apk").toString());
        versions.add(version);
        if (forced) {
            minimumVersionCode = Math.max(minimumVersionCode, versionCode);
        }
        return this;
    }

    /** The newest published version, if newer than the client's (header VersionCode); callable without a session. */
    private MockResponse latestVersion(RecordedRequest request) {
        Map<String, Object> latest = null;
        for (Map<String, Object> version : versions) {
            if (latest == null || (int) version.get("versionCode") > (int) latest.get("versionCode")) {
                latest = version;
            }
        }
        return ok(latest != null && (int) latest.get("versionCode") > clientVersion(request) ? latest : null);
    }

    private static int clientVersion(RecordedRequest request) {
        String header = request.getHeader("VersionCode");
        return header == null ? 0 : Integer.parseInt(header);
    }

    private MockResponse versionsAndSettings(Account account, RecordedRequest request, Map<String, String> form) {
        if (clientVersion(request) < minimumVersionCode) {
            return error(10120, "当前版本过低，请升级");
        }
        List<String> segments = request.getRequestUrl().pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : request.getRequestUrl().queryParameter("json");
        JsonElement parsed = json == null ? null : new JsonParser().parse(json);
        JsonObject params = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String call = service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1);
        boolean ownShop = params.has("shopId") && params.get("shopId").getAsInt() >= 1
                && params.get("shopId").getAsInt() <= account.shops.size()
                && (!params.has("bid") || params.get("bid").isJsonNull() || params.get("bid").getAsLong() == account.adminId);
        String key = account.adminId + "/" + str(params, "shopId") + "/" + str(params, "type");
        switch (call) {
            case "SettingApi/findByType":
            case "SettingApi/update": {
                if (!ownShop) {
                    return error(11000, "店铺不存在");
                }
                if (call.endsWith("update")) {
                    shopSettings.put(key, str(params, "setting"));
                }
                Map<String, Object> settings = new HashMap<>();
                settings.put("bid", String.valueOf(account.adminId));
                settings.put("shopId", params.get("shopId").getAsInt());
                settings.put("type", params.get("type").getAsInt());
                settings.put("setting", shopSettings.getOrDefault(key, "{}"));
                return ok(settings);
            }
            case "StaffPreferApi/getByType": {
                Map<String, Object> prefer = new HashMap<>();
                prefer.put("type", str(params, "type"));
                prefer.put("value", staffPrefers.getOrDefault(account, new HashMap<>()).get(str(params, "type")));
                return ok(prefer);
            }
            case "StaffPreferApi/update":
                if (!params.has("value")) {
                    return error(10001, "参数错误");
                }
                staffPrefers.computeIfAbsent(account, a -> new HashMap<>()).put(str(params, "type"), params.get("value").getAsInt());
                return ok(true);
            case "BankAccountApi/findByShopId": {
                if (!ownShop) {
                    return error(11000, "店铺不存在");
                }
                // the shop's pay accounts; each balance is what the paid orders brought in on its pay way
                int[] types = {201, 102, 103, 104, 105, 106, 107, 101};
                String[] names = {"现金", "微信", "支付宝", "银行卡", "台卡", "储值卡", "有赞E卡", "有赞扫码"};
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < types.length; i++) {
                    long balance = 0;
                    for (JsonObject order : orders.values()) {
                        if (order.get("status").getAsInt() >= 30 && order.has("bankAccountType")
                                && order.get("bankAccountType").getAsInt() == types[i] && order.has("payment")) {
                            balance += order.get("payment").getAsLong();
                        }
                    }
                    Map<String, Object> bankAccount = new HashMap<>();
                    bankAccount.put("bid", String.valueOf(account.adminId));
                    bankAccount.put("shopId", str(params, "shopId"));
                    bankAccount.put("id", String.valueOf(account.adminId * 1000 + params.get("shopId").getAsInt() * 10 + i));
                    bankAccount.put("bindId", "0");
                    bankAccount.put("isDefault", types[i] == 201 ? 1 : 0);
                    bankAccount.put("name", names[i]);
                    bankAccount.put("remark", "");
                    bankAccount.put("type", types[i]);
                    bankAccount.put("balance", balance);
                    list.add(bankAccount);
                }
                return ok(list);
            }
            default:
                return null;
        }
    }

    // ---- shop profile: staff detail, the shop and its verification, WeChat public account, certificate submission ----

    private final Map<Account, Map<String, Object>> weChatPublics = new HashMap<>();
    private final Map<Account, String> certificateCodes = new HashMap<>();
    private final Map<String, String> shopLogos = new HashMap<>();
    private static final int SHOP_QUOTA = 5;
    /** The gateway's business scopes (1..4) and the shops' chosen ones. */
    private static final String[] MAJORS = {"餐饮", "零售", "美业", "其他"};
    private final Map<String, Integer> shopScopes = new HashMap<>();

    /** Binds a WeChat public account (as the WeChat authorization page would) to the account's shop. */
    public synchronized CashierServer bindWeChatPublic(String mobile, String publicAccount, String name) {
        Map<String, Object> info = new HashMap<>();
        info.put("account", publicAccount);
        info.put("name", name);
        info.put("typeDesc", "服务号");
        weChatPublics.put(accounts.get(mobile), info);
        return this;
    }

    /** The certificate SMS code last sent to the account's mobile, or null. */
    public synchronized String certificateCodeSentTo(String mobile) {
        return certificateCodes.get(accounts.get(mobile));
    }

    /** The certificates of the account's shop (type, status, idName and the submitted fields). */
    public synchronized List<Map<String, Object>> certificatesOf(String mobile) {
        return certificates.getOrDefault(accounts.get(mobile), new ArrayList<Map<String, Object>>());
    }

    private MockResponse shopProfile(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        JsonElement parsed = json == null ? new JsonObject() : new JsonParser().parse(json);
        JsonObject params = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        switch (service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1)) {
            case "StaffOpenService/getStaffDetail":
                return ok(Collections.singletonMap("staff", Collections.singletonMap("yzAccount", account.mobile)));
            case "ShopApi/getShop":
            case "ShopApi/checkBusinessScope": {
                int shopId = params.has("shopId") ? params.get("shopId").getAsInt() : 0;
                if (shopId < 1 || shopId > account.shops.size()) {
                    return error(11000, "店铺不存在");
                }
                int scope = shopScopes.getOrDefault(account.adminId + "/" + shopId, 0);
                if ("checkBusinessScope".equals(segments.get(segments.size() - 1))) {
                    return ok(scope);
                }
                List<Map<String, Object>> certs = certificates.getOrDefault(account, new ArrayList<Map<String, Object>>());
                Map<String, Object> cert = certs.isEmpty() ? null : certs.get(certs.size() - 1);
                int status = cert == null ? -1 : ((Number) cert.get("status")).intValue();
                Map<String, Object> shop = new HashMap<>();
                shop.put("bid", String.valueOf(account.adminId));
                shop.put("shopId", shopId);
                shop.put("shopName", account.shops.get(shopId - 1));
                shop.put("createrAccount", account.mobile);
                shop.put("businessScope", scope);
                shop.put("businessScopeDesc", scope == 0 ? null : MAJORS[(scope - 1) % MAJORS.length]);
                shop.put("url", shopLogos.get(account.adminId + "/" + shopId));
                shop.put("status", status);
                shop.put("statusDase", status == -1 ? "未认证" : status == 0 ? "已认证" : status == 2 ? "审核中" : "认证失败");
                return ok(shop);
            }
            case "ShopApi/update": {
                // a new name or logo (url) of one of the account's shops
                int shopId = params.has("shopId") ? params.get("shopId").getAsInt() : 0;
                if (shopId < 1 || shopId > account.shops.size()) {
                    return error(11000, "店铺不存在");
                }
                if (str(params, "name") != null) {
                    account.shops.set(shopId - 1, str(params, "name"));
                }
                if (params.has("businessScope")) {
                    shopScopes.put(account.adminId + "/" + shopId, params.get("businessScope").getAsInt());
                }
                if (str(params, "url") != null) {
                    shopLogos.put(account.adminId + "/" + shopId, str(params, "url"));
                }
                Map<String, Object> shop = new HashMap<>();
                shop.put("name", account.shops.get(shopId - 1));
                shop.put("url", shopLogos.get(account.adminId + "/" + shopId));
                return ok(shop);
            }
            case "WeixinMpApi/findInfo":
                return ok(weChatPublics.get(account));
            case "CashierShopApi/checkCreate":
                // a manager may create shops up to the quota
                return ok(account.role == 1 && account.shops.size() < SHOP_QUOTA);
            case "CashierShopApi/createShop": {
                if (account.role != 1 || account.shops.size() >= SHOP_QUOTA) {
                    return error(11002, "店铺数量已达上限");
                }
                if (str(params, "name") == null) {
                    return error(10001, "店铺名称不能为空");
                }
                account.shops.add(str(params, "name"));
                Map<String, Object> shop = new HashMap<>();
                shop.put("bid", account.adminId);
                shop.put("shopId", account.shops.size());
                shop.put("name", str(params, "name"));
                shop.put("createrAccount", account.mobile);
                return ok(shop);
            }
            case "WeixinMpApi/preAuth":
                return ok(Collections.singletonMap("url", server.url("/wechat/authorize?adminId=" + account.adminId).toString()));
            case "WeixinMpApi/unbind":
            case "WeixinMpApi/bindSuccess":
                if (!weChatPublics.containsKey(account)) {
                    return error(12001, "未绑定公众号");
                }
                if (segments.get(segments.size() - 1).equals("unbind")) {
                    weChatPublics.remove(account);
                }
                return ok(true);
            case "ShopCertificateApi/sendValidCode": {
                String code = String.format("%06d", random.nextInt(1000000));
                certificateCodes.put(account, code);
                return ok(true);
            }
            case "ShopCertificateApi/touchValidCode":
                return params.has("verifyCode") && params.get("verifyCode").getAsString().equals(certificateCodes.get(account))
                        ? ok(true) : error(10001, "验证码错误");
            case "ShopCertificateApi/addCert": {
                List<Map<String, Object>> list = certificates.computeIfAbsent(account, a -> new ArrayList<>());
                Map<String, Object> certificate = new Gson().fromJson(params, Map.class);
                certificate.put("id", list.size() + 1);
                certificate.put("type", params.get("type").getAsInt());
                certificate.put("status", 2);
                list.add(certificate);
                certificateCodes.remove(account);
                return ok(true);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> tableCard(String code, String alias) {
        Map<String, Object> card = new HashMap<>();
        card.put("code", code);
        card.put("alias", alias);
        return card;
    }

    // ---- self-pickup verification (the pickup code is the order number) and the card-payment application ----

    private final Map<Account, Integer> posCertStatus = new HashMap<>();

    /** The card-payment state of the account's shop: 0 not applied, 1 under review. */
    public synchronized int posCertStatusOf(String mobile) {
        return posCertStatus.getOrDefault(accounts.get(mobile), 0);
    }

    private MockResponse selfFetchAndPos(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        JsonElement parsed = json == null ? null : new JsonParser().parse(json);
        JsonObject params = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        switch (service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1)) {
            case "SelfFetchApi/findByCode": {
                JsonObject order = orders.get(str(params, "code"));
                if (order == null) {
                    return error(30001, "自提订单不存在");
                }
                Map<String, Object> pickup = new HashMap<>();
                pickup.put("code", str(params, "code"));
                pickup.put("orderNo", order.get("orderNo").getAsString());
                pickup.put("verificationStatus", order.has("verificationStatus") ? order.get("verificationStatus").getAsInt() : 1);
                return ok(Collections.singletonMap("verifySendGoodsOrder", pickup));
            }
            case "SelfFetchApi/verify": {
                JsonObject order = orders.get(str(params, "code"));
                if (order == null) {
                    return error(30001, "自提订单不存在");
                }
                boolean verified = order.has("verificationStatus") && order.get("verificationStatus").getAsInt() == 3;
                order.addProperty("verificationStatus", 3);
                return ok(Collections.singletonMap("result", !verified));
            }
            case "PosApi/addPos":
                posCertStatus.put(account, 1);
                return ok(Collections.singletonMap("result", true));
            default:
                return null;
        }
    }
}
