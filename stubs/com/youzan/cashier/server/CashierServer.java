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
        String password;
        long adminId;
        List<String> shops = new ArrayList<>();
        List<Map<String, Object>> withdrawCards = new ArrayList<>();
        List<Map<String, Object>> withdrawRecords = new ArrayList<>();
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
        MockResponse coreReply = corePresenters(account, url, form);
        if (coreReply != null) {
            return coreReply;
        }
        MockResponse billReply = bills(url, form);
        if (billReply != null) {
            return billReply;
        }
        MockResponse handOverReply = handOver(account, url, form);
        if (handOverReply != null) {
            return handOverReply;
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
        long money = params.get("money").getAsLong();
        JsonObject order = payable(orderNo, money);
        if (order == null) {
            return error(30002, "订单不可支付");
        }
        String payCode = params.has("payCode") ? params.get("payCode").getAsString() : "";
        order.addProperty("status", payCode.isEmpty() ? 15 : 30);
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
}
