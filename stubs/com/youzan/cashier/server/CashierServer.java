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
 * {@link #start()} points the app at it through the system property cashier.server, read by ServerHost.resolve;
 * the Qiniu upload host (up.qiniu.com) comes here the same way.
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
    /** The TSF cloud print centre, served on the same host (its printers print without a session). */
    private final cn.printcenter.open.PrintCenter printCenter = new cn.printcenter.open.PrintCenter();

    static class Account {
        String mobile;
        String name;
        String password;
        long adminId;
        int role = 1;
        /** The shop chosen last (tempBindShop), 1 until one is. */
        int shopId = 1;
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

    public cn.printcenter.open.PrintCenter printCenter() {
        return printCenter;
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
        if ("/".equals(path) && "POST".equals(request.getMethod()) || path.startsWith("/qiniu/")) {
            return qiNiu(request, url);
        }
        MockResponse terminalReply = cardTerminals(path, request);
        if (terminalReply != null) {
            return terminalReply;
        }
        Map<String, String> form = "POST".equals(request.getMethod()) ? parseForm(request.getBody().readUtf8())
                : new HashMap<String, String>();

        if ("commonLogin".equals(api)) {
            return login(new JsonParser().parse(form.get("json")).getAsJsonObject());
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
        String printReply = path.equals("/" + api) ? printCenter.answer(api, form) : null;
        if (printReply != null) {
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(printReply);
        }
        if ("/pay/qr".equals(path)) {
            return customerPaysQr(url);
        }
        if (path.contains("/sy.notice/")) {
            // the config centre: a key's value, for every device (emergency notice: notice.emergency.cashier)
            return json(Collections.singletonMap("response", configs.get(form.get("key"))));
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
        MockResponse incomeReply = incomeAndRecharges(account, url, form);
        if (incomeReply != null) {
            return incomeReply;
        }
        MockResponse coreReply = corePresenters(account, url, form);
        if (coreReply != null) {
            return coreReply;
        }
        MockResponse billReply = bills(account, url, form);
        if (billReply != null) {
            return billReply;
        }
        MockResponse grantReply = grantAuth(account, url, form);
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
        MockResponse homeReply = homeAndMine(account, url, form);
        if (homeReply != null) {
            return homeReply;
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
        account.shopId = shopId;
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

    private final Map<String, String> verifiedCodes = new LinkedHashMap<>();
    /** The buyers of the virtual-goods codes issued. */
    private final Map<String, String> codeBuyers = new HashMap<>();

    /** Issues a coupon code (or, starting with "E", a virtual-goods trade code) the shop can verify. */
    public synchronized CashierServer addVerifyCode(String code) {
        codes.add(code);
        return this;
    }

    /** Issues a virtual-goods trade code (starting with "E") bought by {@code buyer}. */
    public synchronized CashierServer addVerifyCode(String code, String buyer) {
        codeBuyers.put(code, buyer);
        return addVerifyCode(code);
    }

    /**
     * Oauth entry (form field "method"): verifying an issued coupon code (ump.open.coupon.consume) or virtual-goods
     * code (trade.trade.virtual.useVirtualTradeCode) answers the shop's verify page for that code; any other code
     * is refused.
     */
    private MockResponse oauthEntry(Map<String, String> form) {
        String method = form.get("method");
        boolean coupons = "ump.open.coupon.findVerifyList".equals(method);
        if (coupons || "trade.trade.virtual.getVirtualTradeByUserId".equals(method)) {
            // the codes verified so far, newest first: coupons, or virtual goods (codes starting with "E")
            List<Object> verified = new ArrayList<>();
            for (Map.Entry<String, String> used : verifiedCodes.entrySet()) {
                if (used.getKey().startsWith("E") != coupons) {
                    Map<String, Object> record = new HashMap<>();
                    record.put("title", coupons ? "优惠券" : "虚拟商品");
                    if (coupons) {
                        record.put("verify_code", used.getKey());
                    } else {
                        record.put("item_num", "1");
                        record.put("customer_name", codeBuyers.get(used.getKey()));
                    }
                    record.put(coupons ? "created_at" : "use_time", used.getValue());
                    verified.add(0, record);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("page", Integer.parseInt(form.getOrDefault(coupons ? "page_no" : "page", "1")));
            page.addProperty("size", Integer.parseInt(form.getOrDefault("page_size", "20")));
            return ok(page(verified, page).get("list"));
        }
        if (!"ump.open.coupon.consume".equals(method) && !"trade.trade.virtual.useVirtualTradeCode".equals(method)) {
            return new MockResponse().setResponseCode(404);
        }
        String code = form.get("code");
        if (!codes.contains(code)) {
            return error(50000, "无效的核销码");
        }
        if (verifiedCodes.containsKey(code)) {
            return error(50001, "该码已核销");
        }
        verifiedCodes.put(code, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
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
            case "getCardList": {
                List<Map<String, Object>> banks = new ArrayList<>();
                for (String[] bank : BANKS) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("code", Integer.parseInt(bank[0]));
                    item.put("bankName", bank[1]);
                    Map<String, Object> valid = new HashMap<>();
                    valid.put("isPrivateValid", true);
                    valid.put("isPublicValid", !bank[0].equals("403"));
                    item.put("tenpay", valid);
                    banks.add(item);
                }
                return ok(banks);
            }
            case "sendAddCardSms":
                withdrawCodes.put(account, String.format("%06d", random.nextInt(1000000)));
                return ok(true);
            case "addWithdrawCard":
            case "updateWithdrawCard": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                if (!params.has("bankCode") || params.get("bankCode").isJsonNull()) {
                    return error(12001, "请选择开户银行");
                }
                String sent = withdrawCodes.get(account);
                if (sent != null && !sent.equals(str(params, "code"))) {
                    return error(12002, "验证码错误");
                }
                withdrawCodes.remove(account);
                boolean update = "updateWithdrawCard".equals(api);
                int cardId = update ? params.get("cardId").getAsInt() : account.withdrawCards.size() + 1;
                if (update && cardOf(account, cardId) == null) {
                    return error(11000, "提现账号不存在");
                }
                Map<String, Object> card = update ? cardOf(account, cardId) : new HashMap<String, Object>();
                card.put("id", cardId);
                card.put("accountType", params.get("accountType").getAsInt());
                card.put("accountName", params.get("cardHolder").getAsString());
                card.put("accountNo", params.get("cardNo").getAsString());
                card.put("registerBank", params.get("bankCode").getAsString());
                for (String[] bank : BANKS) {
                    card.put("bankName", bank[0].equals(params.get("bankCode").getAsString()) ? bank[1] : card.get("bankName"));
                }
                card.put("branchName", params.has("branchName") ? params.get("branchName").getAsString() : null);
                if (!update) {
                    card.put("isDefault", 1);
                    for (Map<String, Object> other : account.withdrawCards) {
                        other.put("isDefault", 0);
                    }
                    account.withdrawCards.add(card);
                }
                return ok(card);
            }
            case "getWithdrawCardList": {
                List<Map<String, Object>> live = new ArrayList<>();
                for (Map<String, Object> card : account.withdrawCards) {
                    if (!Boolean.TRUE.equals(card.get("deleted"))) {
                        live.add(card);
                    }
                }
                return ok(live);
            }
            case "deleteWithdrawCard":
            case "setDefaultCard": {
                Map<String, Object> card = cardOf(account, new JsonParser().parse(json).getAsJsonArray().get(0).getAsInt());
                if (card == null) {
                    return error(11000, "提现账号不存在");
                }
                boolean delete = "deleteWithdrawCard".equals(api);
                for (Map<String, Object> other : account.withdrawCards) {
                    other.put("isDefault", !delete && other == card ? 1 : 0);
                }
                card.put("deleted", delete);
                return ok(true);
            }
            case "getAutoWithdrawSwitch":
                return ok(autoWithdraw.contains(account) ? 1 : 0);
            case "openAutoWithdrawSwitch":
                if (cardOf(account, 0) == null) {
                    return error(12003, "请先添加提现账号");
                }
                return ok(autoWithdraw.add(account));
            case "getOnlineBalance": {
                Map<String, Object> balance = new HashMap<>();
                balance.put("balance", onlineBalance(account));
                balance.put("freeze", 0);
                return ok(balance);
            }
            case "applyWithdraw": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                int cardId = params.get("cardId").getAsInt();
                Map<String, Object> card = cardId < 1 ? null : cardOf(account, cardId);
                if (card == null) {
                    return error(11000, "提现账号不存在");
                }
                if (params.get("applyMoney").getAsLong() > onlineBalance(account)) {
                    return error(12075, "提现金额超过可提现余额");
                }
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
                record.put("shop", shopKey(account));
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

    private static final String[][] BANKS = {{"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"},
            {"105", "中国建设银行"}, {"308", "招商银行"}, {"403", "中国邮政储蓄银行"}};
    private final Map<Account, String> withdrawCodes = new HashMap<>();
    private final java.util.Set<Account> autoWithdraw = new java.util.HashSet<>();

    /** The SMS code last sent for adding a withdraw card, or null. */
    public synchronized String withdrawCodeSentTo(String mobile) {
        return withdrawCodes.get(accounts.get(mobile));
    }

    /** The account's card with this id that is not deleted; id 0: any such card. */
    private static Map<String, Object> cardOf(Account account, int cardId) {
        for (Map<String, Object> card : account.withdrawCards) {
            if ((cardId == 0 || card.get("id").equals(cardId)) && !Boolean.TRUE.equals(card.get("deleted"))) {
                return card;
            }
        }
        return null;
    }

    /** The payments of the shop's paid orders less their refunds and the money applied to withdraw from the shop. */
    private long onlineBalance(Account account) {
        long balance = 0;
        for (JsonObject order : orders.values()) {
            if (order.get("status").getAsInt() >= 30 && order.has("payment") && ofShop(order, account)) {
                balance += order.get("payment").getAsLong();
            }
        }
        for (Map<String, Object> ret : returns.values()) {
            balance -= ofShop(orders.get(ret.get("sourceOrderNo")), account) ? (Long) ret.get("refundAmount") : 0;
        }
        for (Map<String, Object> record : account.withdrawRecords) {
            balance -= shopKey(account).equals(record.get("shop")) ? (Long) record.get("applyMoney") : 0;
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

    /** The certificates of each shop (adminId/shopId). */
    private final Map<String, List<Map<String, Object>>> certificates = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, Long> rechargeOrders = new HashMap<>();
    private final Map<String, Map<String, Object>> recharges = new HashMap<>();
    private long orderSeq;
    /** The shops' discount rules: the groups apply in their order, one discount of each group (11 member card, 21/22 rate or cut, 31/32 coupons). */
    private final Map<String, Map<String, Object>> discountRules = new HashMap<>();

    /** Sets the discount rule of the account's shop (the one chosen last), its groups of discount types in their order; each set is a new version. */
    public synchronized CashierServer setDiscountRule(String mobile, int[]... types) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            Map<String, Object> group = new HashMap<>();
            group.put("order", i + 1);
            group.put("discountTypes", types[i]);
            groups.add(group);
        }
        Map<String, Object> rule = new HashMap<>();
        rule.put("ruleGroups", groups);
        String shop = shopKey(accounts.get(mobile));
        rule.put("version", discountRules.containsKey(shop) ? (int) discountRules.get(shop).get("version") + 1 : 1);
        discountRules.put(shop, rule);
        return this;
    }

    /** The account's shop chosen last, as the key of what is kept per shop. */
    private static String shopKey(Account account) {
        return account.adminId + "/" + account.shopId;
    }

    /** Whether the order (bid/shopId: set at save, or the uploaded sale's) is of the account's shop chosen last. */
    private static boolean ofShop(JsonObject order, Account account) {
        return shopKey(account).equals(order.get("bid").getAsLong() + "/" + order.get("shopId").getAsLong());
    }

    /** Adds a certificate (type 2 company, 3 personal; status as the gateway reports it) to the account's shop. */
    public CashierServer addShopCertificate(String mobile, int type, int status) {
        return addShopCertificate(mobile, accounts.get(mobile).shopId, type, status);
    }

    /** Adds a certificate to the account's shop {@code shopId} (1 the first). */
    public CashierServer addShopCertificate(String mobile, int shopId, int type, int status) {
        List<Map<String, Object>> list = certificates.computeIfAbsent(accounts.get(mobile).adminId + "/" + shopId, a -> new ArrayList<>());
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
                return ok(certificates.getOrDefault(shopKey(account), new ArrayList<Map<String, Object>>()));
            case "SaleOrderApi/save":
                params.getAsJsonObject().addProperty("cashierName", account.mobile);
                params.getAsJsonObject().addProperty("cashierId", account.adminId);
                // the order belongs to the shop the session chose last
                params.getAsJsonObject().addProperty("bid", account.adminId);
                params.getAsJsonObject().addProperty("shopId", account.shopId);
                return saveOrder(params.getAsJsonObject());
            case "SaleOrderApi/findDetailByOrderNo":
                return orderReply(params.getAsJsonArray().get(2).getAsString());
            case "SaleOrderApi/findDetailByPayDetailNo": {
                // the pay detail number is the payment's flow number, known once the order is paid
                String payDetailNo = params.getAsJsonObject().get("payDetailNo").getAsString();
                return orders.values().stream().filter(o -> payDetailNo.equals(o.get("flowNo").getAsString())
                        && o.get("status").getAsInt() >= 30).findFirst().map(this::ok).orElse(error(30001, "订单不存在"));
            }
            case "AssetInoutLogApi/findDetail":
                return inoutDetail(account, params.getAsJsonObject());
            case "ReturnOrderApi/returnAndRefund":
                return returnAndRefund(account, params.getAsJsonObject());
            case "ReturnOrderApi/getReturnRefundDetail":
                return returnRefundDetail(params.getAsJsonArray().get(0).getAsJsonObject().get("sourceOrderNo").getAsString());
            case "AssetInoutLogApi/findCustomerConsumes":
                return customerConsumes(params.getAsJsonObject());
            case "SaleOrderApi/cancel":
                return setOrderStatus(params.getAsJsonArray().get(2).getAsString(), 90);
            case "SaleOrderApi/findPayResultByOrderNo":
                return payResult(params.getAsJsonArray().get(2).getAsString());
            case "PayInfoApi/findQRCode":
                return qrCode(url, params.getAsJsonObject());
            case "PayInfoApi/findTableCardWithAmount":
                return tableCardQrCode(account, url, params.getAsJsonObject());
            case "QuotaApi/checkPay":
                return checkPay(account, params.getAsJsonArray().get(0).getAsJsonObject().get("checkMoney").getAsLong());
            case "SaleOrderApi/getLastCalculateRule":
                return ok(discountRules.get(shopKey(account)));
            case "PayInfoApi/payDiagnose": {
                Map<String, Object> customer = customers.get(params.getAsJsonObject().get("adminId").getAsString());
                if (customer == null) {
                    return error(40001, "会员不存在");
                }
                long balance = ((Number) ((Map<?, ?>) customer.get("customerAssetsWrapper")).get("currentPrepaidBalance")).longValue();
                // authType 1: the member confirms with the code sent to the member's mobile
                return balance < params.getAsJsonObject().get("money").getAsLong() ? error(40002, "储值余额不足")
                        : ok(Collections.singletonMap("authType", 1));
            }
            case "CommonUtilApi/sendValidateSms":
                captchas.put(params.getAsJsonObject().get("mobile").getAsString(), String.valueOf(100000 + random.nextInt(900000)));
                return ok(true);
            case "PayInfoApi/pay":
                return payOrder(params.getAsJsonObject());
            case "PayInfoApi/cancel":
                return cancelPayment(params.getAsJsonObject().get("sourceOrderNo").getAsString());
            case "PayInfoApi/payResult":
                return cardPayReported(params.getAsJsonObject());
            case "PayInfoApi/uploadPosInfo":
                return posInfoUploaded(params.getAsJsonObject());
            case "RechargeApi/pay":
                return recharge(account, params.getAsJsonObject());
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

    /** The paid orders (status 30) of the buyer in the filter, newest first, as consume records of type 10 (order). */
    private MockResponse customerConsumes(JsonObject params) {
        JsonObject filter = params.has("filter") ? params.getAsJsonObject("filter") : new JsonObject();
        List<Object> records = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("status").getAsInt() == 30 && order.has("buyerId") && !order.get("buyerId").getAsString().isEmpty()
                    && (!filter.has("buyerId") || filter.get("buyerId").getAsString().equals(order.get("buyerId").getAsString()))) {
                Map<String, Object> record = new HashMap<>();
                record.put("name", order.get("orderNo").getAsString());
                record.put("sourceOrderNo", order.get("orderNo").getAsString());
                record.put("sourceOrderType", 10);
                record.put("money", order.has("payment") ? order.get("payment").getAsLong() : order.get("balanceDue").getAsLong());
                record.put("createTime", Long.parseLong(order.get("createTime").getAsString()));
                records.add(0, record);
            }
        }
        JsonObject paging = new JsonObject();
        paging.add("page", params.get("pageNo"));
        paging.add("size", params.get("pageSize"));
        return ok(page(records, paging));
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

    /** The payable part of an unpaid order (its roundedTo once wipe-zero rounded it), or null when money is not. */
    private JsonObject payable(String orderNo, long money) {
        JsonObject order = orders.get(orderNo);
        if (order == null || order.get("status").getAsInt() >= 30 || money <= 0
                || money > (order.has("roundedTo") && order.get("roundedTo").getAsLong() > 0 ? order.get("roundedTo").getAsLong()
                : order.get("balanceDue").getAsLong() - (order.has("discount") ? order.get("discount").getAsLong() : 0))) {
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
        return payQr(url, order, money, 11);
    }

    /** A waiting payment and the QR code the customer's wallet pays it by (channel 11 the shop's code, 2 a table card). */
    private MockResponse payQr(HttpUrl url, JsonObject order, long money, int channel) {
        order.addProperty("status", 15);
        String qrUrl = url.newBuilder().encodedPath("/pay/qr").query(null).addQueryParameter("orderNo", order.get("orderNo").getAsString())
                .addQueryParameter("money", String.valueOf(money)).addQueryParameter("channel", String.valueOf(channel)).build().toString();
        Map<String, Object> code = new HashMap<>();
        code.put("qrCode", qrUrl);
        code.put("qrUrl", qrUrl);
        return ok(code);
    }

    /** A table card bound to the account's shop. */
    public synchronized CashierServer addTableCard(String mobile, String code, String alias) {
        tableCards.computeIfAbsent(accounts.get(mobile), a -> new LinkedHashMap<>()).put(code, alias);
        return this;
    }

    /** The table card bound first to the shop shows the order's amount; without a table card there is none to pay by. */
    private MockResponse tableCardQrCode(Account account, HttpUrl url, JsonObject params) {
        JsonObject order = orders.get(params.get("orderNo").getAsString());
        long money = order == null ? 0 : order.has("roundedTo") && order.get("roundedTo").getAsLong() > 0 ? order.get("roundedTo").getAsLong()
                : order.get("balanceDue").getAsLong() - (order.has("discount") ? order.get("discount").getAsLong() : 0);
        if (tableCards.getOrDefault(account, Collections.<String, String>emptyMap()).isEmpty()) {
            return error(30005, "店铺未绑定桌牌");
        }
        return order == null || payable(order.get("orderNo").getAsString(), money) == null ? error(30002, "订单不可支付")
                : payQr(url, order, money, 2);
    }

    /** The customer's wallet pays the QR code (GET /pay/qr, no cashier session): a waiting order is paid. */
    private MockResponse customerPaysQr(HttpUrl url) {
        JsonObject order = orders.get(url.queryParameter("orderNo"));
        if (order == null || order.get("status").getAsInt() != 15) {
            return error(30002, "订单不可支付");
        }
        JsonObject params = new JsonObject();
        params.addProperty("channel", Integer.parseInt(url.queryParameter("channel")));
        settle(order, Long.parseLong(url.queryParameter("money")), params);
        return ok(Collections.singletonMap("result", true));
    }

    /** Day quotas by the shop's certificate state (Enums.ShopVerifyLimit; 0 = no limit). */
    private static final int[][] QUOTAS = {{0, 1000000}, {1, 1000000}, {2, 5000000}, {30, 5000000}, {3, 0}};

    /**
     * Quota check before a payment: what the shop was paid today plus checkMoney against the day quota of its
     * certificate (the last one added: type 2 company, 3 personal; status 0 verified, 2 under review); over it, 14107
     * with the quotas.
     */
    private MockResponse checkPay(Account account, long checkMoney) {
        List<Map<String, Object>> certs = certificates.getOrDefault(shopKey(account), new ArrayList<Map<String, Object>>());
        Map<String, Object> cert = certs.isEmpty() ? null : certs.get(certs.size() - 1);
        int type = cert == null ? 0 : ((Number) cert.get("type")).intValue();
        int status = cert == null ? -1 : ((Number) cert.get("status")).intValue();
        int level = status == 0 ? (type == 2 ? 3 : 2) : status == 2 ? (type == 2 ? 30 : 1) : 0;
        long volume = paidBetween(account, dayOf(System.currentTimeMillis()), System.currentTimeMillis());
        List<Map<String, Object>> all = new ArrayList<>();
        Map<String, Object> current = null;
        for (int[] quota : QUOTAS) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("shopCertStatus", quota[0]);
            entry.put("quota", quota[1]);
            all.add(entry);
            current = quota[0] == level ? entry : current;
        }
        long limit = ((Number) current.get("quota")).longValue();
        if (limit == 0 || volume + checkMoney <= limit) {
            return ok(true);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("currentTransVolume", volume);
        data.put("currentQuota", current);
        data.put("allQuota", all);
        Map<String, Object> body = new HashMap<>();
        body.put("code", 14107);
        body.put("msg", "超出今日收款额度");
        body.put("data", data);
        return json(body);
    }

    /**
     * A payment of the order: cash and a customer's pay code settle it at once, a value-card payment once its code
     * is the one sent to the member's mobile and the balance covers it; a table-card payment (channel 2) is
     * the report of what the customer paid by the QR code, refused while the order is unpaid; a card terminal's
     * payment waits (15) for the terminal's result. The client polls the result for {@code timeout} seconds.
     */
    private MockResponse payOrder(JsonObject params) {
        String orderNo = params.get("sourceOrderNo").getAsString();
        JsonObject order = orders.get(orderNo);
        String payCode = params.has("payCode") ? params.get("payCode").getAsString() : "";
        int channel = params.has("channel") ? params.get("channel").getAsInt() : params.has("smsCode") ? 41 : 0;
        if (channel == 2) {
            return order == null || order.get("status").getAsInt() < 30 ? error(30004, "顾客尚未付款")
                    : ok(payReply(order, order.get("payment").getAsLong()));
        }
        // cash is handed over with the change included
        long money = params.get("money").getAsLong() - (params.has("change") ? params.get("change").getAsLong() : 0);
        if (payable(orderNo, money) == null) {
            return error(30002, "订单不可支付");
        }
        if (channel == 41) {
            Map<String, Object> customer = order.has("buyerId") ? customers.get(order.get("buyerId").getAsString()) : null;
            String sent = customer == null ? null : captchas.get((String) customer.get("mobile"));
            if (sent == null || !sent.equals(params.get("smsCode").getAsString())) {
                return error(40003, "验证码错误");
            }
            captchas.remove((String) customer.get("mobile"));
            Map<String, Object> assets = (Map<String, Object>) customer.get("customerAssetsWrapper");
            long balance = ((Number) assets.get("currentPrepaidBalance")).longValue();
            if (balance < money) {
                return error(40002, "储值余额不足");
            }
            assets.put("currentPrepaidBalance", balance - money);
        }
        if (!payCode.isEmpty() && (channel == 11 || channel == 21)) {
            channel = walletOf(payCode);
            if (channel == 0) {
                return error(30006, "付款码无效");
            }
        }
        params.addProperty("channel", channel);
        if (payCode.isEmpty() && channel != 1 && channel != 41) {
            order.addProperty("status", 15);
            order.addProperty("payment", money);
            recordPayWay(order, params);
        } else {
            settle(order, money, params);
        }
        return ok(payReply(order, money));
    }

    /** The wallet of a customer's pay code: WeChat (11) 18 digits from 10-15, Alipay (21) 16-24 digits from 25-30; else 0. */
    private static int walletOf(String payCode) {
        return payCode.matches("1[0-5]\\d{16}") ? 11 : payCode.matches("(2[5-9]|30)\\d{14,22}") ? 21 : 0;
    }

    private Map<String, Object> payReply(JsonObject order, long money) {
        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("orderNo", order.get("orderNo").getAsString());
        payInfo.put("amount", money);
        payInfo.put("flowNo", order.get("flowNo").getAsString());
        Map<String, Object> result = new HashMap<>();
        result.put("timeout", 60);
        result.put("result", true);
        result.put("payInfo", payInfo);
        return result;
    }

    /** The order is paid: amount, what the customer handed over, the change and the pay way, as the receipt shows them. */
    private void settle(JsonObject order, long money, JsonObject params) {
        order.addProperty("status", 30);
        order.addProperty("payment", money);
        order.addProperty("customerMoney", params.get("money") == null ? money : params.get("money").getAsLong());
        recordPayWay(order, params);
        int type = order.get("bankAccountType").getAsInt();
        order.addProperty("bankAccountName", type == 201 ? "现金" : type == 102 ? "微信" : type == 103 ? "支付宝"
                : type == 105 ? "桌牌" : type == 106 ? "储值卡" : type == 107 ? "电子卡" : "银行卡");
    }

    /** A card terminal's result for the pay flow {@code seq}: status 1 settles the order, any other fails it (20). */
    private MockResponse cardPayReported(JsonObject params) {
        String seq = params.get("seq").getAsString();
        for (JsonObject order : orders.values()) {
            if (seq.equals(order.get("flowNo").getAsString()) && order.get("status").getAsInt() == 15) {
                boolean paid = params.get("status").getAsInt() == 1;
                order.addProperty("status", paid ? 30 : 20);
                order.addProperty("outNo", str(params, "outNo"));
                order.addProperty("cardNo", str(params, "cardNo"));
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

    private MockResponse recharge(Account account, JsonObject params) {
        String rechargeOrderNo = params.get("rechargeOrderNo").getAsString();
        Long money = rechargeOrders.get(rechargeOrderNo);
        if (money == null) {
            return error(40404, "充值单不存在");
        }
        if (!params.has("payCode") || walletOf(params.get("payCode").getAsString()) == 0) {
            return error(30006, "付款码无效");
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("rechargeOrderNo", rechargeOrderNo);
        detail.put("money", money);
        detail.put("createdTime", System.currentTimeMillis());
        detail.put("bid", account.adminId);
        detail.put("shopId", account.shopId);
        recharges.put(params.get("snapOrderNo").getAsString(), detail);
        return ok(Collections.singletonMap("result", true));
    }

    // ---- income screen (withdrawable balance, statistics of paid orders) and recharge totals ----

    private MockResponse incomeAndRecharges(Account account, HttpUrl url, Map<String, String> form) {
        String path = url.encodedPath();
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        if (path.endsWith(".AssetStatisticApi/1.0.0/find")) {
            JsonObject request = new JsonParser().parse(json).getAsJsonArray().get(0).getAsJsonObject();
            List<Map<String, Object>> summaries = new ArrayList<>();
            for (JsonElement e : request.getAsJsonArray("summaryParams")) {
                Map<String, Object> summary = statistic(e.getAsJsonObject());
                summary.put("amount", paidBetween(account, (Long) summary.get("beginTime"), (Long) summary.get("endTime")));
                summaries.add(summary);
            }
            List<Map<String, Object>> details = new ArrayList<>();
            for (JsonElement e : request.getAsJsonArray("detailParams")) {
                Map<String, Object> detail = statistic(e.getAsJsonObject());
                List<Map<String, Object>> days = new ArrayList<>();
                for (long day = (Long) detail.get("beginTime"); day < (Long) detail.get("endTime"); day += 86400000L) {
                    Map<String, Object> d = new HashMap<>();
                    d.put("date", day);
                    d.put("amount", paidBetween(account, day, day + 86400000L - 1));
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
            // the shop's recharges, or one customer's (adminId: the customer a prepay rule was sold to)
            String customer = str(new JsonParser().parse(json).getAsJsonObject(), "adminId");
            long total = 0;
            int count = 0;
            for (Map<String, Object> r : recharges.values()) {
                Object buyer = null;
                for (Map<String, Object> sale : prepaySales.getOrDefault(shopKey(account), Collections.<Map<String, Object>>emptyList())) {
                    buyer = sale.get("flowNo").equals(r.get("rechargeOrderNo")) ? sale.get("phone") : buyer;
                }
                if (shopKey(account).equals(r.get("bid") + "/" + r.get("shopId")) && (customer == null || customer.equals(buyer))) {
                    total += (Long) r.get("money");
                    count++;
                }
            }
            Map<String, Object> result = new HashMap<>();
            result.put("totalTradeAmount", total);
            result.put("totalTradeCount", count);
            if (customer != null) {
                result.put("mobile", customer);
                result.put("currentPrepaidBalance", total);
            }
            List<JsonObject> skus = new ArrayList<>(prepaySkus.getOrDefault(shopKey(account), Collections.<JsonObject>emptyList()));
            Map<String, Object> skuPage = new HashMap<>();
            skuPage.put("list", skus);
            skuPage.put("total", skus.size());
            skuPage.put("page", 1);
            skuPage.put("size", 100);
            result.put("skuPaginationWrapper", skuPage);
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

    /** The payments of the shop's orders paid (status 30 and on) created between begin and end. */
    private long paidBetween(Account account, long begin, long end) {
        long sum = 0;
        for (JsonObject order : orders.values()) {
            long created = Long.parseLong(order.get("createTime").getAsString());
            if (order.get("status").getAsInt() >= 30 && created >= begin && created <= end && order.has("payment") && ofShop(order, account)) {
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
        return addProduct(mobile, name, categoryId, price, null, 0);
    }

    /** A product on sale (status 0) with its barcode (also its SKU's number) and type (10: weighed, priced per kilogram). */
    public synchronized CashierServer addProduct(String mobile, String name, String categoryId, long price, String barcode, int type) {
        Account account = accounts.get(mobile);
        List<Map<String, Object>> list = products.computeIfAbsent(account, a -> new ArrayList<>());
        long productId = account.adminId * 1000 + list.size() + 1;
        goodsClock = Math.max(goodsClock + 1, System.currentTimeMillis());
        Map<String, Object> sku = new HashMap<>();
        sku.put("productSkuId", productId * 10);
        sku.put("productId", productId);
        sku.put("bid", account.adminId);
        sku.put("price", price);
        sku.put("skuNo", barcode != null ? barcode : "SKU" + productId);
        sku.put("updateTime", goodsClock);
        Map<String, Object> product = new HashMap<>();
        product.put("productId", productId);
        product.put("bid", account.adminId);
        product.put("categoryId", categoryId);
        product.put("name", name);
        product.put("spuNo", barcode != null ? barcode : "SPU" + productId);
        product.put("type", type);
        product.put("mainUnit", type == 10 ? "kg" : null);
        product.put("status", 0);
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
                data.put("deadLine", page.isEmpty() ? beginTime : page.get(page.size() - 1).get("updateTime"));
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
                    if (!received.containsKey(order.get("beforeOrderNo").getAsString())) {
                        keepUploadedSale(account, order, (String) result.get("orderNo"));
                    }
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

    /** An offline sale uploaded by the device is kept as a paid order (paid in cash unless its pay account says else). */
    private void keepUploadedSale(Account account, JsonObject sale, String orderNo) {
        JsonObject order = sale.deepCopy();
        long change = sale.has("change") ? sale.get("change").getAsLong() : 0;
        long payment = sale.has("payment") && sale.get("payment").getAsLong() > 0 ? sale.get("payment").getAsLong()
                : sale.get("customerMoney").getAsLong() - change;
        long created = sale.has("createTime") && sale.get("createTime").getAsLong() > 0 ? sale.get("createTime").getAsLong() : System.currentTimeMillis();
        int[] types = {201, 102, 103, 104, 105, 106, 107, 101};
        long accountId = sale.has("bankAccountId") ? sale.get("bankAccountId").getAsLong() : 0;
        long index = accountId - (account.adminId * 1000 + sale.get("shopId").getAsLong() * 10);
        order.addProperty("orderNo", orderNo);
        order.addProperty("flowNo", "F" + orderNo);
        order.addProperty("balanceDue", sale.has("balanceDue") && sale.get("balanceDue").getAsLong() > 0 ? sale.get("balanceDue").getAsLong() : payment);
        order.addProperty("createTime", String.valueOf(created));
        order.addProperty("cashierId", sale.has("cashierId") && sale.get("cashierId").getAsLong() > 0 ? sale.get("cashierId").getAsLong() : account.adminId);
        order.addProperty("cashierName", str(sale, "cashierName") != null ? str(sale, "cashierName") : account.mobile);
        JsonObject payWay = new JsonObject();
        payWay.addProperty("money", payment + change);
        payWay.addProperty("change", change);
        int type = index >= 0 && index < types.length ? types[(int) index] : 201;
        payWay.addProperty("channel", type == 201 ? 1 : type == 102 ? 11 : type == 103 ? 21 : type == 105 ? 2 : type == 107 ? 4 : type == 106 ? 41 : 0);
        settle(order, payment, payWay);
        orders.put(orderNo, order);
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

    /**
     * Totals of the staff member's own orders (cashierId) paid between begin and end (the orders' createTime), by pay
     * way: WeChat, Alipay, card, the cash handed over and its change; the member's own refunds made in the shift by pay
     * way; the cash to hand over.
     */
    private Map<String, Object> shiftDetail(Account account, long begin, long end) {
        long sumMoney = 0;
        int sumOrder = 0;
        long[] byWay = new long[5]; // WeChat, Alipay, card, cash handed over, change
        for (JsonObject order : orders.values()) {
            long created = Long.parseLong(order.get("createTime").getAsString());
            if (order.get("status").getAsInt() >= 30 && created >= begin && created <= end
                    && order.get("cashierId").getAsLong() == account.adminId) {
                long payment = order.has("payment") ? order.get("payment").getAsLong() : 0;
                sumMoney += payment;
                sumOrder++;
                int type = order.has("bankAccountType") ? order.get("bankAccountType").getAsInt() : 0;
                long change = order.has("change") ? order.get("change").getAsLong() : 0;
                byWay[type == 102 ? 0 : type == 103 ? 1 : type == 104 ? 2 : 3] += type == 201 ? payment + change : type == 102 || type == 103 || type == 104 ? payment : 0;
                byWay[4] += type == 201 ? change : 0;
            }
        }
        long[] back = new long[3]; // cash, WeChat, Alipay
        for (Map<String, Object> ret : returns.values()) {
            long created = (Long) ret.get("createTime");
            int type = (Integer) ret.get("refundType");
            if (created >= begin && created <= end && (type == 201 || type == 102 || type == 103)
                    && (Long) ret.get("operatorId") == account.adminId) {
                back[type == 201 ? 0 : type == 102 ? 1 : 2] += (Long) ret.get("refundAmount");
            }
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("wechatMoney", byWay[0]);
        detail.put("alipayMoney", byWay[1]);
        detail.put("posMoney", byWay[2]);
        detail.put("realIncomeMoney", byWay[3]);
        detail.put("oddChangeMoney", byWay[4]);
        detail.put("realMustMoney", byWay[3] - byWay[4]);
        detail.put("realBackMoney", back[0]);
        detail.put("wechatBackMoney", back[1]);
        detail.put("alipayBackMoney", back[2]);
        detail.put("exchangeWorkMoney", byWay[3] - byWay[4] - back[0]);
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
        int type = channel == 1 ? 201 : channel == 11 ? 102 : channel == 21 ? 103 : channel == 2 ? 105 : channel == 4 ? 107 : channel == 41 ? 106 : 104;
        order.addProperty("bankAccountType", type);
        order.addProperty("bankAccountName", PAY_WAY_NAMES.getOrDefault(type, "刷卡"));
        order.addProperty("change", params.has("change") ? params.get("change").getAsLong() : 0);
    }

    private static final Map<Integer, String> PAY_WAY_NAMES = new HashMap<>();
    static {
        PAY_WAY_NAMES.put(201, "现金");
        PAY_WAY_NAMES.put(102, "微信");
        PAY_WAY_NAMES.put(103, "支付宝");
        PAY_WAY_NAMES.put(105, "桌牌");
        PAY_WAY_NAMES.put(107, "有赞E卡");
    }

    /** The refunds made (ReturnOrderApi), by return order number, oldest first. */
    private final Map<String, Map<String, Object>> returns = new LinkedHashMap<>();

    /**
     * Refunds a paid order: whole (returnType 1) or the returnItems (2), up to what is left of its payment. The return
     * order is recorded and the sale order reads returnStatus 52 (refunded).
     */
    private MockResponse returnAndRefund(Account account, JsonObject request) {
        JsonObject order = orders.get(request.get("sourceOrderNo").getAsString());
        if (order == null || !ofShop(order, account) || order.get("status").getAsInt() < 30 || order.get("status").getAsInt() == 90) {
            return error(30001, "订单不存在或未付款");
        }
        long refunded = 0;
        for (Map<String, Object> r : returns.values()) {
            refunded += r.get("sourceOrderNo").equals(request.get("sourceOrderNo").getAsString()) ? (Long) r.get("refundAmount") : 0;
        }
        long amount = request.get("refundAmount").getAsLong();
        boolean whole = request.get("returnType").getAsInt() == 1;
        JsonArray items = whole ? order.getAsJsonArray("saleItems") : request.getAsJsonArray("returnItems");
        if (amount <= 0 || amount > order.get("payment").getAsLong() - refunded || items == null || items.size() == 0) {
            return error(30005, "退款金额超出可退金额");
        }
        Map<String, Object> ret = new HashMap<>();
        ret.put("orderNo", "R" + order.get("orderNo").getAsString() + (returns.size() + 1));
        ret.put("sourceOrderNo", order.get("orderNo").getAsString());
        ret.put("refundAmount", amount);
        ret.put("returnType", request.get("returnType").getAsInt());
        ret.put("refundType", order.get("bankAccountType").getAsInt());
        ret.put("reason", request.has("reason") ? request.get("reason").getAsString() : "");
        ret.put("type", 20);
        ret.put("payStatus", 30);
        ret.put("productTypeNum", items.size());
        ret.put("returnItems", items);
        ret.put("bankAccountName", order.get("bankAccountName").getAsString());
        ret.put("operatorId", account.adminId);
        ret.put("operatorName", account.mobile);
        ret.put("createTime", System.currentTimeMillis());
        ret.put("updateTime", ret.get("createTime"));
        returns.put((String) ret.get("orderNo"), ret);
        order.addProperty("returnStatus", 52);
        return returnRefundDetail((String) ret.get("orderNo"));
    }

    /** The latest refund of a sale order (or the refund with this return order number) with its order and payment. */
    private MockResponse returnRefundDetail(String orderNo) {
        Map<String, Object> ret = null;
        for (Map<String, Object> r : returns.values()) {
            ret = orderNo.equals(r.get("sourceOrderNo")) || orderNo.equals(r.get("orderNo")) ? r : ret;
        }
        if (ret == null) {
            return error(30006, "退款记录不存在");
        }
        Map<String, Object> sale = saleOrderOf(orders.get(ret.get("sourceOrderNo")));
        Map<String, Object> payInfo = new HashMap<>();
        payInfo.put("flowNo", sale.get("flowNo"));
        payInfo.put("status", 30);
        payInfo.put("bankAccountName", ret.get("bankAccountName"));
        payInfo.put("payWay", ret.get("bankAccountName"));
        payInfo.put("updateTime", ret.get("updateTime"));
        Map<String, Object> detail = new HashMap<>();
        detail.put("saleOrderVO", sale);
        detail.put("returnInfoVO", ret);
        detail.put("payInfoVO", payInfo);
        return ok(detail);
    }

    /** An income record by its type: 1 a sale order, 5 a return order, 10 a withdrawal. */
    private MockResponse inoutDetail(Account account, JsonObject params) {
        String outBizNo = params.get("outBizNo").getAsString();
        int type = params.has("inoutLogType") ? params.get("inoutLogType").getAsInt() : 1;
        if (type == 5) {
            return returns.containsKey(outBizNo) ? ok(returns.get(outBizNo)) : error(30006, "退款记录不存在");
        }
        if (type == 10) {
            for (Map<String, Object> record : account.withdrawRecords) {
                if (outBizNo.equals(record.get("waterNo")) || outBizNo.equals(record.get("withdrawNo"))) {
                    return ok(record);
                }
            }
            return error(11000, "提现记录不存在");
        }
        return orderReply(outBizNo);
    }

    /** The bills, orders and refunds of the account's shop chosen last; another shop's order is unknown. */
    private MockResponse bills(Account account, HttpUrl url, Map<String, String> form) {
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
            if (!ofShop(order, account) || search != null && !order.get("orderNo").getAsString().contains(search)) {
                continue;
            }
            if ("findGroupedBills".equals(api)) {
                JsonObject filter = params.has("filter") ? params.getAsJsonObject("filter") : new JsonObject();
                int status = order.get("status").getAsInt();
                long time = createTime(order);
                if (status < 30 || status == 90
                        || filter.has("operatorId") && !filter.get("operatorId").getAsString().equals(String.valueOf(order.get("cashierId")))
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
        if ("findGroupedBills".equals(api)) {
            JsonObject filter = params.has("filter") ? params.getAsJsonObject("filter") : new JsonObject();
            for (Map<String, Object> ret : returns.values()) {
                if (ofShop(orders.get(ret.get("sourceOrderNo")), account)
                        && (search == null || ((String) ret.get("orderNo")).contains(search) || ((String) ret.get("sourceOrderNo")).contains(search))
                        && (!filter.has("operatorId") || filter.get("operatorId").getAsString().equals(String.valueOf(ret.get("operatorId"))))) {
                    rows.add(returnBillOf(ret));
                }
            }
            rows.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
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
                        amount += dayOf((Long) bill.get("createTime")) == day
                                ? ((Integer) bill.get("sourceOrderType") == 20 ? -1 : 1) * ((Long) bill.get("money") - (Long) bill.get("change")) : 0;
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

    /** The grant QR codes shown, by the adminId asking; the value is who granted it (null while waiting). */
    private final Map<String, String> authQrCodes = new HashMap<>();

    /**
     * A manager grants resources (e.g. "order:refund") by account and password (loginType 0): allowed when they match;
     * or (loginType 2) by scanning the QR code the asking device shows (getAuthQrCode), which that device then learns
     * from getGrantAuthResult (the granting account, once).
     */
    private MockResponse grantAuth(Account account, HttpUrl url, Map<String, String> form) {
        String path = url.encodedPath();
        if (path.endsWith("AuthApi/1.0.0/getAuthQrCode")) {
            authQrCodes.put(String.valueOf(account.adminId), null);
            Map<String, Object> qr = new HashMap<>();
            qr.put("bid", String.valueOf(account.adminId));
            qr.put("adminId", String.valueOf(account.adminId));
            qr.put("resource", "order:refund");
            return ok(qr);
        }
        if (path.endsWith("AuthApi/1.0.0/getGrantAuthResult")) {
            String granter = authQrCodes.get(String.valueOf(account.adminId));
            if (granter == null) {
                return error(20002, "等待授权");
            }
            authQrCodes.remove(String.valueOf(account.adminId));
            return ok(granter);
        }
        if (!path.endsWith("AuthApi/1.0.0/grantAuth") || !form.containsKey("json")) {
            return null;
        }
        JsonObject request = new JsonParser().parse(form.get("json")).getAsJsonObject();
        if (request.get("loginType").getAsInt() == 2) {
            String asking = grantQrAsker(str(request, "qrAuthInfo"));
            if (asking == null || !authQrCodes.containsKey(asking) || authQrCodes.get(asking) != null || asking.equals(String.valueOf(account.adminId))) {
                return error(20003, "二维码已失效");
            }
            if (account.role != 1) {
                return error(20005, "仅店长可以授权");
            }
            authQrCodes.put(asking, account.mobile);
        } else if (request.get("loginType").getAsInt() != 0) {
            return error(20004, "不支持的授权方式");
        } else {
            Account manager = accounts.get(request.get("yzAccount").getAsString());
            if (manager == null || !manager.password.equals(request.get("password").getAsString())) {
                return error(20001, "账号或密码错误");
            }
            if (manager.role != 1 || manager == account) {
                return error(20005, "仅店长可以授权");
            }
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

    /** The adminId asking in a grant QR code (the JSON of getAuthQrCode's answer), or null when the code is not one. */
    private static String grantQrAsker(String code) {
        try {
            JsonElement qr = code == null ? null : new JsonParser().parse(code);
            return qr != null && qr.isJsonObject() && "order:refund".equals(str(qr.getAsJsonObject(), "resource"))
                    ? str(qr.getAsJsonObject(), "adminId") : null;
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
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
        // money is what the customer handed over, change what went back
        bill.put("money", order.get("payment").getAsLong() + (order.has("change") ? order.get("change").getAsLong() : 0L));
        bill.put("change", order.has("change") ? order.get("change").getAsLong() : 0L);
        bill.put("type", order.has("bankAccountType") ? order.get("bankAccountType").getAsInt() : 0);
        bill.put("name", order.has("bankAccountName") ? order.get("bankAccountName").getAsString() : null);
        bill.put("seq", order.get("flowNo").getAsString());
        bill.put("createTime", createTime(order));
        return bill;
    }

    /** A refund as a bill row (sourceOrderType 20, status 30: refunded), under its return order number. */
    private static Map<String, Object> returnBillOf(Map<String, Object> ret) {
        Map<String, Object> bill = new HashMap<>();
        bill.put("sourceOrderNo", ret.get("orderNo"));
        bill.put("sourceOrderType", 20);
        bill.put("status", 30);
        bill.put("money", ret.get("refundAmount"));
        bill.put("change", 0L);
        bill.put("type", ret.get("refundType"));
        bill.put("name", ret.get("bankAccountName"));
        bill.put("createTime", ret.get("createTime"));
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
        row.put("customerMoney", (order.has("payment") ? order.get("payment").getAsLong() : 0L)
                + (order.has("change") ? order.get("change").getAsLong() : 0L));
        row.put("cashierName", order.has("cashierName") ? order.get("cashierName").getAsString() : null);
        row.put("bankAccountName", order.has("bankAccountName") ? order.get("bankAccountName").getAsString() : null);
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

    /** A member of the shop with a value-card balance (fen); answers the member's id (adminId). */
    public synchronized String addMember(String mobile, long valueCardBalance) {
        String adminId = String.valueOf(20000 + customers.size() + 1);
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("adminId", adminId);
        customer.put("mobile", mobile);
        customer.put("isMember", 1);
        customer.put("customerAssetsWrapper", new LinkedHashMap<>(Collections.singletonMap("currentPrepaidBalance", valueCardBalance)));
        customers.put(adminId, customer);
        return adminId;
    }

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
                    if ((str(params, "mobile") == null || mobile != null && (prefix ? mobile.startsWith(str(params, "mobile")) : mobile.equals(str(params, "mobile"))))
                            && (str(params, "name") == null || (name != null && name.contains(str(params, "name"))))
                            && (str(params, "cardNo") == null || findCustomer(null, null, str(params, "cardNo")) == customer)
                            && (str(params, "cardId") == null || cardsOf((String) customer.get("adminId"), str(params, "cardId")).size() > 0)) {
                        found.add(customer);
                    }
                }
                return ok(page(found, params));
            }
            case "CustomerApi/addCustomer": {
                if (str(params, "mobile") == null) {
                    return error(10001, "参数错误");
                }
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
                    assets.put("currentPrepaidBalance", 0);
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
                if (str(params, "name") == null) {
                    return error(10001, "参数错误");
                }
                Map<String, Object> card = gson.fromJson(first, Map.class);
                card.put("id", ++scrmSeq);
                card.put("cardAlias", "card" + scrmSeq);
                card.put("state", 0);
                card.put("isAvailable", 1);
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
                    card.put("isAvailable", operation == 2 ? 0 : 1);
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
                if (couponGroup(params.get("groupId").getAsLong()) == null) {
                    return error(CODE_NOT_FOUND, "优惠券不存在");
                }
                Map<String, Object> code = new HashMap<>();
                code.put("fetchUrl", "https://wap.shop.example/coupon/take?groupId=" + params.get("groupId").getAsLong());
                code.put("qr", qrPng((String) code.get("fetchUrl"), params.has("qrWidth") ? params.get("qrWidth").getAsInt() : 0,
                        params.has("qrHeight") ? params.get("qrHeight").getAsInt() : 0));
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
            case "ProductApi/update":
                return updateProduct(account, list, params.getAsJsonObject());
            case "SpecificationNodeApi/getSpecificationAndNode":
                return ok(specifications.computeIfAbsent(account, a -> new ArrayList<>()));
            case "SpecificationNodeApi/addSpecificationNode":
            case "SpecificationNodeApi/addSpecificationNodeDetatil":
            case "SpecificationNodeApi/getNodeDetailByBid": {
                // spec nodes (value: "颜色") with their values (nodeValue "颜色", specificationValue "红")
                JsonObject request = params.getAsJsonObject();
                String node = text(request, request.has("value") ? "value" : "nodeValue");
                Map<String, Object> found = specifications.computeIfAbsent(account, a -> new ArrayList<>()).stream()
                        .filter(n -> n.get("value").equals(node)).findFirst().orElse(null);
                if (found == null && segments.get(segments.size() - 1).equals("addSpecificationNode")) {
                    found = new HashMap<>();
                    found.put("bid", account.adminId);
                    found.put("value", node);
                    found.put("nodeList", new ArrayList<Map<String, Object>>());
                    specifications.get(account).add(found);
                }
                if (found == null) {
                    return error(12003, "规格不存在");
                }
                List<Map<String, Object>> values = (List<Map<String, Object>>) found.get("nodeList");
                if (!segments.get(segments.size() - 1).equals("addSpecificationNodeDetatil")) {
                    return ok(segments.get(segments.size() - 1).equals("addSpecificationNode") ? found : values);
                }
                String text = text(request, "specificationValue");
                Map<String, Object> value = values.stream().filter(v -> v.get("specificationValue").equals(text)).findFirst().orElse(null);
                if (value == null) {
                    value = new HashMap<>();
                    value.put("id", ++specificationSeq);
                    value.put("bid", account.adminId);
                    value.put("nodeValue", node);
                    value.put("specificationValue", text);
                    values.add(value);
                }
                return ok(value);
            }
            case "ProductSkuApi/batchGenerateSkuNo": {
                List<String> skuNos = new ArrayList<>();
                for (int i = 0; i < params.getAsJsonObject().get("num").getAsInt(); i++) {
                    skuNos.add("YZ" + account.adminId + String.format("%06d", ++specificationSeq));
                }
                return ok(Collections.singletonMap("skuNos", skuNos));
            }
            case "CategoryApi/addNode": {
                // a new category under fatherId (none: a top category), named uniquely among its siblings
                String name = text(params.getAsJsonObject(), "name");
                String father = text(params.getAsJsonObject(), "fatherId");
                List<Map<String, Object>> shopCategories = categories.computeIfAbsent(account, a -> new ArrayList<>());
                if (name == null || name.trim().isEmpty()) {
                    return error(10001, "分类名称不能为空");
                }
                if (shopCategories.stream().anyMatch(c -> name.equals(c.get("name")) && java.util.Objects.equals(father, c.get("parentId")))) {
                    return error(12002, "分类名称已存在");
                }
                String id = String.valueOf(account.adminId * 100 + ++categorySeq);
                addCategory(account.mobile, id, name, father);
                Map<String, Object> category = new HashMap<>();
                category.put("id", id);
                category.put("name", name);
                return ok(category);
            }
            case "CategoryApi/deleteNode": {
                // the category with its sub-categories, refused while any of them holds goods
                String id = text(params.getAsJsonObject(), "id");
                List<Map<String, Object>> shopCategories = categories.computeIfAbsent(account, a -> new ArrayList<>());
                if (shopCategories.stream().noneMatch(c -> c.get("id").equals(id))) {
                    return error(12005, "分类不存在");
                }
                if (list.stream().anyMatch(p -> id.equals(p.get("categoryId")) || shopCategories.stream()
                        .anyMatch(c -> id.equals(c.get("parentId")) && c.get("id").equals(p.get("categoryId"))))) {
                    return error(12006, "该分类下有商品，不能删除");
                }
                shopCategories.removeIf(c -> c.get("id").equals(id) || id.equals(c.get("parentId")));
                return ok(true);
            }
            case "TimelimitedDiscountApi/getTimelimitedDiscountGoods": {
                // the shop's discounts that have not ended, with the price they give the product's first SKU
                List<Map<String, Object>> running = new ArrayList<>();
                for (Map<String, Object> discount : discounts.getOrDefault(account, new ArrayList<Map<String, Object>>())) {
                    if (number(discount, "endAt") * 1000 > System.currentTimeMillis()) {
                        Map<String, Object> product = findProduct(list, number(discount, "productId"));
                        long price = product == null ? 0 : number((Map<String, Object>) ((List<?>) product.get("productSkus")).get(0), "price");
                        long value = number(discount, "discountValue");
                        discount.put("discountPrice", Math.max(0, number(discount, "discountType") == 1 ? (price * value + 99) / 100 : price - value));
                        running.add(discount);
                    }
                }
                return ok(running);
            }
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
                if (grantQrAsker(code) != null) {
                    // a refund grant QR code: the manager's device grants it
                    candidates.add(new HashMap<String, Object>(Collections.singletonMap("url", "//bill/return/auth?code=" + urlEncode(code))));
                    candidates.get(candidates.size() - 1).put("title", "退款授权");
                }
                if (code != null && codes.contains(code)) {
                    candidates.add(new HashMap<String, Object>(Collections.singletonMap("url", "//verify/code?code=" + code)));
                    candidates.get(candidates.size() - 1).put("title", "核销");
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
                // the receipt template of the shop chosen last: its name on top, the staff mobile under it
                Map<String, Object> head = new HashMap<>();
                head.put("title", account.shops.isEmpty() ? "" : account.shops.get(account.shopId - 1));
                head.put("remark", account.mobile);
                Map<String, Object> template = new HashMap<>();
                template.put("head", head);
                template.put("foot", new HashMap<String, Object>());
                Map<String, Object> settings = new HashMap<>();
                settings.put("bid", String.valueOf(account.adminId));
                settings.put("shopId", account.shopId);
                settings.put("type", 1);
                settings.put("setting", gson.toJson(template));
                return ok(settings);
            }
            default:
                return null;
        }
    }

    private final Map<Account, List<Map<String, Object>>> discounts = new HashMap<>();
    private final Map<Account, List<Map<String, Object>>> specifications = new HashMap<>();
    private long specificationSeq;
    /** Numbers the categories added through the app, so no id is given twice. */
    private long categorySeq;

    /**
     * Changes name, price, picture, unit and category of a product; SKUs sent with it (each with its spec values)
     * take the place of the old ones, else the old SKUs take the new price.
     */
    private MockResponse updateProduct(Account account, List<Map<String, Object>> list, JsonObject params) {
        Map<String, Object> product = findProduct(list, params.get("id").getAsLong());
        if (product == null) {
            return error(12004, "商品不存在");
        }
        String name = text(params, "name");
        if (name == null || name.trim().isEmpty()) {
            return error(10001, "商品名称不能为空");
        }
        long productId = (long) product.get("productId");
        long price = params.get("price").getAsLong();
        goodsClock = Math.max(goodsClock + 1, System.currentTimeMillis());
        List<Map<String, Object>> skus = new ArrayList<>();
        JsonArray sent = params.has("productSkuDTOs") ? params.getAsJsonArray("productSkuDTOs") : new JsonArray();
        for (int i = 0; i < Math.max(1, sent.size()); i++) {
            Map<String, Object> sku = new HashMap<>(i < ((List<?>) product.get("productSkus")).size()
                    ? (Map<String, Object>) ((List<?>) product.get("productSkus")).get(i) : new HashMap<String, Object>());
            sku.put("productSkuId", productId * 10 + i);
            sku.put("id", productId * 10 + i);
            sku.put("productId", productId);
            sku.put("bid", account.adminId);
            sku.put("price", price);
            sku.put("status", product.get("status"));
            sku.put("updateTime", goodsClock);
            if (i < sent.size()) {
                JsonObject dto = sent.get(i).getAsJsonObject();
                sku.put("price", dto.has("price") ? dto.get("price").getAsLong() : price);
                sku.put("skuNo", text(dto, "skuNo"));
                sku.put("specifications", text(dto, "specifications"));
            }
            skus.add(sku);
        }
        product.put("name", name);
        product.put("photoUrl", text(params, "photoUrl"));
        product.put("mainUnit", text(params, "mainUnit"));
        product.put("categoryId", text(params, "categoryId"));
        product.put("updateTime", goodsClock);
        product.put("productSkus", skus);
        Map<String, Object> detail = new HashMap<>(product);
        detail.put("id", String.valueOf(productId));
        detail.put("bid", String.valueOf(account.adminId));
        detail.put("price", price);
        return ok(detail);
    }

    /**
     * A time-limited discount of the named product, from startAt to endAt (seconds): type 1 takes value percent of the
     * price, any other type takes value fen off.
     */
    public synchronized CashierServer addTimeLimitedDiscount(String mobile, String productName, int discountType, long value,
                                                             long startAt, long endAt) {
        Account account = accounts.get(mobile);
        List<Map<String, Object>> list = discounts.computeIfAbsent(account, a -> new ArrayList<>());
        Map<String, Object> discount = new HashMap<>();
        discount.put("activityId", list.size() + 1);
        discount.put("bid", account.adminId);
        discount.put("productId", products.get(account).stream().filter(p -> productName.equals(p.get("name")))
                .findFirst().orElseThrow(IllegalArgumentException::new).get("productId"));
        discount.put("discountType", discountType);
        discount.put("discountValue", value);
        discount.put("eraseType", 0);
        discount.put("startAt", startAt);
        discount.put("endAt", endAt);
        discount.put("tag", "限时折扣");
        list.add(discount);
        return this;
    }

    /** The QR code of {@code text} as a base64 PNG of width x height px (200 when not given), as QrcodeUtil decodes it. */
    private static String qrPng(String text, int width, int height) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
                    com.google.zxing.BarcodeFormat.QR_CODE, width > 0 ? width : 200, height > 0 ? height : 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (com.google.zxing.WriterException | IOException e) {
            throw new IllegalStateException(e);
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
        int type = params.has("type") ? params.get("type").getAsInt() : 0;
        // weighed goods (type 10) are priced per kilogram
        product.put("type", type);
        product.put("mainUnit", text(params, "mainUnit") != null ? text(params, "mainUnit") : type == 10 ? "kg" : null);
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
        detail.put("type", type);
        detail.put("productSkus", Collections.singletonList(skuDetail));
        return ok(detail);
    }

    private static String urlEncode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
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
    private final Map<Account, List<Map<String, Object>>> smsOrders = new HashMap<>();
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
                // a member-card (10) or coupon (20) notice to a target group, by WeChat (1) and/or SMS (2)
                int noticeType = params.has("noticeType") ? params.get("noticeType").getAsInt() : 0;
                JsonArray channels = params.has("channels") ? params.getAsJsonArray("channels") : new JsonArray();
                boolean known = noticeType == 10 ? cardType(str(params, "cardAlias")) != null
                        : noticeType == 20 && params.has("cardId") && couponGroup(params.get("cardId").getAsLong()) != null;
                if (!known) {
                    return error(10001, "请选择要发送的会员卡或优惠券");
                }
                if (channels.size() == 0) {
                    return error(10001, "请选择发送方式");
                }
                int targetType = params.has("targetType") ? params.get("targetType").getAsInt() : 0;
                if (targetType != 0) {
                    return error(10001, "发送对象不存在");
                }
                Map<String, Object> task = new HashMap<>();
                task.put("taskId", ++noticeSeq);
                task.put("bid", account.adminId);
                task.put("noticeType", noticeType);
                task.put("cardAlias", str(params, "cardAlias"));
                task.put("cardId", params.has("cardId") ? params.get("cardId").getAsLong() : 0);
                task.put("cardName", params.get("cardName").getAsString());
                task.put("targetType", targetType);
                task.put("channel", channels.get(0).getAsInt());
                task.put("beginTime", params.has("beginTime") ? params.get("beginTime").getAsLong() : System.currentTimeMillis());
                task.put("createTime", System.currentTimeMillis());
                task.put("status", 10);
                List<Map<String, Object>> results = new ArrayList<>();
                for (JsonElement channel : channels) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("channel", channel.getAsInt());
                    result.put("sendNum", customers.size());
                    result.put("recNum", customers.size());
                    results.add(result);
                    if (channel.getAsInt() == 2) {
                        // each SMS notice is an SMS order: its text to every target member
                        Map<String, Object> sms = new HashMap<>();
                        sms.put("content", params.has("content") ? params.get("content").getAsString() : "");
                        sms.put("count", customers.size());
                        sms.put("createTime", task.get("beginTime"));
                        smsOrders.computeIfAbsent(account, a -> new ArrayList<>()).add(0, sms);
                    }
                }
                task.put("sendResult", results);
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
                tasks.stream().filter(t -> (int) t.get("status") != 40 && (!params.has("noticeType")
                        || t.get("noticeType").equals(params.get("noticeType").getAsInt()))).forEach(live::add);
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
            case "MemberNoticeApi/getSmsOrders": {
                // SMS orders grouped by day, newest first
                Map<String, Map<String, Object>> days = new LinkedHashMap<>();
                for (Map<String, Object> sms : smsOrders.getOrDefault(account, new ArrayList<>())) {
                    String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date((long) sms.get("createTime")));
                    Map<String, Object> day = days.computeIfAbsent(date, d -> new HashMap<>());
                    day.put("date", date);
                    ((List<Map<String, Object>>) day.computeIfAbsent("records", r -> new ArrayList<>())).add(sms);
                }
                return ok(page(new ArrayList<Object>(days.values()), params));
            }
            case "MemberNoticeApi/getTargetMember": {
                Map<String, Object> all = new HashMap<>();
                all.put("name", "全部会员");
                all.put("type", 0);
                all.put("count", customers.size());
                return ok(Collections.singletonList(all));
            }
            case "MemberCardApi/isCardServiceEnabled":
                // the shop has applied for the WeChat member-card sync
                return ok(syncCards.containsKey(account));
            case "ThreeGenerationCardApi/getWxCardSubMerchant": {
                JsonObject info = syncCards.get(account);
                if (info == null) {
                    info = new JsonObject();
                    boolean companyVerified = certificates.getOrDefault(shopKey(account), new ArrayList<Map<String, Object>>()).stream()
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
            case "CommonUtilApi/createQR": {
                // one QR image per request of the array: its text at its size (px)
                JsonObject qr = parsed.getAsJsonArray().get(0).getAsJsonObject();
                Map<String, Object> code = new HashMap<>();
                code.put("base64", qrPng(qr.get("txt").getAsString(), qr.get("size").getAsInt(), qr.get("size").getAsInt()));
                code.put("qrUrl", qr.get("txt").getAsString());
                return ok(code);
            }
            case "CommonUtilApi/getUploadImgToken":
            case "CommonUtilApi/getPrivateUploadImgToken": {
                String token = newToken();
                uploadTokens.add(token);
                return ok(Collections.singletonMap("uploadToken", token));
            }
            default:
                return null;
        }
    }

    // ---- the Qiniu upload host (up.qiniu.com): a multipart upload with a token the gateway handed out, kept by the
    // SHA-1 of its bytes and served back under /qiniu/<key> ----

    private final java.util.Set<String> uploadTokens = new java.util.HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private MockResponse qiNiu(RecordedRequest request, HttpUrl url) {
        if ("GET".equals(request.getMethod())) {
            byte[] file = uploads.get(url.pathSegments().get(1));
            return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(file));
        }
        String type = request.getHeader("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> parts = new HashMap<>();
        String body = request.getBody().readString(java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd > 0 && name > 0 && name < headerEnd) {
                parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(headerEnd + 4, part.length() - 2));
            }
        }
        if (!uploadTokens.contains(parts.get("token"))) {
            return error(401, "invalid upload token");
        }
        if (parts.get("file") == null || parts.get("file").isEmpty()) {
            return error(400, "file is empty");
        }
        byte[] file = parts.get("file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        String key;
        try {
            key = String.format("%040x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("SHA-1").digest(file)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        uploads.put(key, file);
        Map<String, Object> reply = new HashMap<>();
        reply.put("key", key);
        reply.put("attachment_full_url", url.newBuilder().encodedPath("/qiniu/" + key).query(null).build().toString());
        return ok(reply);
    }

    // ---- app versions (a forced one refuses older clients with 10120), shop settings, staff preferences, bank accounts ----

    private final List<Map<String, Object>> versions = new ArrayList<>();
    private int minimumVersionCode;
    private final Map<String, String> shopSettings = new HashMap<>();
    private final Map<Account, Map<String, Object>> staffPrefers = new HashMap<>();
    private static final String DEFAULT_CASHIER_SETTING = "{\"discount\":{\"open\":true,\"rebate\":{\"name\":\"折扣\",\"value\":[]},\"reduce\":{\"name\":\"减价\",\"value\":[]}},"
            + "\"toZero\":{\"name\":\"抹零\",\"open\":false,\"value\":0},"
            + "\"autoPrint\":{\"name\":\"自动打印\",\"open\":false},\"settlement\":{\"name\":\"收款方式\",\"value\":["
            + "{\"type\":201,\"name\":\"现金\",\"open\":true},{\"type\":102,\"name\":\"微信\",\"open\":true},"
            + "{\"type\":103,\"name\":\"支付宝\",\"open\":true},{\"type\":104,\"name\":\"银行卡\",\"open\":true}]}}";

    /** Saves the cashier setting of the account's first shop with wipe-zero of this type (1 jiao, 2 yuan, 3 to the nearest jiao). */
    public synchronized CashierServer setWipeZero(String mobile, int type) {
        JsonObject setting = new JsonParser().parse(DEFAULT_CASHIER_SETTING).getAsJsonObject();
        setting.getAsJsonObject("toZero").addProperty("open", true);
        setting.getAsJsonObject("toZero").addProperty("value", type);
        shopSettings.put(accounts.get(mobile).adminId + "/1/3", setting.toString());
        return this;
    }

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
                // until the shop saves one, its cashier setting (type 3) is the default: cash, WeChat, Alipay and card
                settings.put("setting", shopSettings.getOrDefault(key, "3".equals(str(params, "type")) ? DEFAULT_CASHIER_SETTING : "{}"));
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
    /** The gateway's region names by code (province xx0000, city xxxx00, area), the regions the app's area picker lists. */
    private static final Map<String, String> REGIONS = new HashMap<>();
    static {
        String[] pairs = ("330000 浙江省 330100 杭州市 330102 上城区 330105 拱墅区 330106 西湖区 330108 滨江区 330200 宁波市 330203 海曙区 "
                + "330205 江北区 330212 鄞州区 110000 北京市 110100 北京市 110101 东城区 110102 西城区 110105 朝阳区 110108 海淀区 "
                + "440000 广东省 440100 广州市 440103 荔湾区 440104 越秀区 440106 天河区 440300 深圳市 440303 罗湖区 440304 福田区 "
                + "440305 南山区").split(" ");
        for (int i = 0; i < pairs.length; i += 2) {
            REGIONS.put(pairs[i], pairs[i + 1]);
        }
    }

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
        return certificates.getOrDefault(shopKey(accounts.get(mobile)), new ArrayList<Map<String, Object>>());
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
            case "StaffOpenService/getStaffDetail": {
                // the staff member and the shop chosen, with its logo
                Map<String, Object> detail = new HashMap<>();
                detail.put("staff", Collections.singletonMap("yzAccount", account.mobile));
                Map<String, Object> shop = new HashMap<>();
                shop.put("name", account.shops.isEmpty() ? null : account.shops.get(account.shopId - 1));
                shop.put("url", shopLogos.get(account.adminId + "/" + account.shopId));
                detail.put("shop", shop);
                return ok(detail);
            }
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
                List<Map<String, Object>> certs = certificates.getOrDefault(account.adminId + "/" + shopId, new ArrayList<Map<String, Object>>());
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
                // a manager may create shops up to the quota; other staff may not create any
                return account.role != 1 ? error(11003, "无创建店铺的权限") : ok(account.shops.size() < SHOP_QUOTA);
            case "CashierShopApi/createShop": {
                if (account.role != 1) {
                    return error(11003, "无创建店铺的权限");
                }
                if (account.shops.size() >= SHOP_QUOTA) {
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
                // a certificate sent again with its id (a returned one) is updated, any other is added; both go under review
                List<Map<String, Object>> list = certificates.computeIfAbsent(shopKey(account), a -> new ArrayList<>());
                Map<String, Object> certificate = null;
                for (Map<String, Object> sent : list) {
                    certificate = String.valueOf(sent.get("id")).equals(str(params, "id")) ? sent : certificate;
                }
                if (certificate == null) {
                    certificate = new HashMap<>();
                    list.add(certificate);
                }
                Object id = certificate.containsKey("id") ? certificate.get("id") : list.size();
                certificate.putAll(new Gson().fromJson(params, Map.class));
                certificate.put("id", id);
                certificate.put("type", params.get("type").getAsInt());
                certificate.put("status", 2);
                // the names of the shop's area, as the form shows them again
                String area = str(params, "areaCode");
                if (area != null && area.length() == 6) {
                    certificate.put("provicne", REGIONS.get(area.substring(0, 2) + "0000"));
                    certificate.put("city", REGIONS.get(area.substring(0, 4) + "00"));
                    certificate.put("area", REGIONS.get(area));
                }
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

    /** The card-payment state of the account's shop: 0 not applied, 1 under review, 3 open. */
    public synchronized int posCertStatusOf(String mobile) {
        return posCertStatus.getOrDefault(accounts.get(mobile), 0);
    }

    /** The review of the shop's card-payment application passes: card pay is open (3). */
    public synchronized CashierServer openCardPay(String mobile) {
        posCertStatus.put(accounts.get(mobile), 3);
        return this;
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
            case "PosApi/findOne": {
                Map<String, Object> fee = new HashMap<>();
                fee.put("posCertStatus", posCertStatusOf(account.mobile));
                fee.put("weChatFee", "0.38%");
                fee.put("aliPayFee", "0.38%");
                fee.put("creditCardServiceRate", 60);
                fee.put("debitCardServiceRate", 50);
                fee.put("debitCardMaxServiceFee", 2000);
                return ok(fee);
            }
            default:
                return null;
        }
    }

    // ---- home grid and Mine rows: the shop's cashiers, unread count, emergency notice, withdraw risk, subscriptions ----

    private final Map<Account, List<Map<String, Object>>> staffs = new HashMap<>();

    /** Adds a staff member (role 1 manager, 3 cashier) to the account's shop; the account itself is its first manager. */
    public synchronized CashierServer addStaff(String mobile, String name, String staffMobile, int role) {
        Account account = accounts.get(mobile);
        List<Map<String, Object>> list = staffs.computeIfAbsent(account, a -> new ArrayList<>());
        Map<String, Object> staff = new HashMap<>();
        staff.put("staffId", account.adminId * 100 + list.size() + 1);
        staff.put("name", name);
        staff.put("yzAccount", staffMobile);
        staff.put("role", role);
        list.add(staff);
        return this;
    }

    private final Map<String, Map<String, Object>> configs = new HashMap<>();
    private final Map<Account, java.util.Set<Integer>> subscriptions = new HashMap<>();

    /** Publishes the cashier emergency notice (config key notice.emergency.cashier; level 1 high, 2 alert, 3 info). */
    public synchronized CashierServer publishEmergencyNotice(String title, String url, int level) {
        Map<String, Object> notice = new HashMap<>();
        notice.put("title", title);
        notice.put("url", url);
        notice.put("breakdown_level", String.valueOf(level));
        notice.put("release_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        Map<String, Object> config = new HashMap<>();
        config.put("id", String.valueOf(configs.size() + 1));
        config.put("config_key", "notice.emergency.cashier");
        config.put("content", gson.toJson(notice));
        configs.put("notice.emergency.cashier", config);
        return this;
    }

    /** Subscribes the account's shop to a paid service (3: the advanced edition). */
    public synchronized CashierServer subscribe(String mobile, int serviceCode) {
        subscriptions.computeIfAbsent(accounts.get(mobile), a -> new java.util.HashSet<>()).add(serviceCode);
        return this;
    }

    private MockResponse homeAndMine(Account account, HttpUrl url, Map<String, String> form) {
        List<String> segments = url.pathSegments();
        if (segments.size() < 3) {
            return null;
        }
        String service = segments.get(segments.size() - 3);
        String json = form.containsKey("json") ? form.get("json") : url.queryParameter("json");
        switch (service.substring(service.lastIndexOf('.') + 1) + "/" + segments.get(segments.size() - 1)) {
            case "StaffApi/asyncLoadStaffInfo": {
                int unread = 0;
                for (Map<String, Object> message : messages.getOrDefault(account, Collections.<Map<String, Object>>emptyList())) {
                    unread += (int) message.get("read") == 0 ? 1 : 0;
                }
                return ok(Collections.singletonMap("unReadCount", unread));
            }
            case "QuotaApi/checkRiskForWithdraw": {
                // a shop whose latest certificate was refused may not withdraw until it appeals
                List<Map<String, Object>> certs = certificates.getOrDefault(shopKey(account), Collections.<Map<String, Object>>emptyList());
                int status = certs.isEmpty() ? -1 : ((Number) certs.get(certs.size() - 1).get("status")).intValue();
                return status == 1 ? error(11277, "店铺认证未通过，暂不能提现，请申诉") : ok(true);
            }
            case "SubscribeApi/getAdvancedServicesStatus": {
                int code = new JsonParser().parse(json).getAsJsonArray().get(0).getAsInt();
                boolean valid = subscriptions.getOrDefault(account, Collections.<Integer>emptySet()).contains(code);
                return ok(Collections.singletonMap("isValid", valid ? 1 : 0));
            }
            case "StaffApi/findCashiers": {
                List<Map<String, Object>> list = new ArrayList<>();
                Map<String, Object> owner = new HashMap<>();
                owner.put("staffId", account.adminId);
                owner.put("name", account.mobile);
                owner.put("yzAccount", account.mobile);
                owner.put("role", 1);
                list.add(owner);
                list.addAll(staffs.getOrDefault(account, Collections.<Map<String, Object>>emptyList()));
                java.util.Calendar day = java.util.Calendar.getInstance();
                day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                day.set(java.util.Calendar.MINUTE, 0);
                day.set(java.util.Calendar.SECOND, 0);
                day.set(java.util.Calendar.MILLISECOND, 0);
                long today = day.getTimeInMillis();
                day.set(java.util.Calendar.DAY_OF_MONTH, 1);
                long month = day.getTimeInMillis();
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> staff : list) {
                    Map<String, Object> item = new HashMap<>(staff);
                    item.put("bid", account.adminId);
                    item.put("incomeByDay", paidBy(((Number) staff.get("staffId")).longValue(), today));
                    item.put("incomeByMonth", paidBy(((Number) staff.get("staffId")).longValue(), month));
                    items.add(item);
                }
                Map<String, Object> result = new HashMap<>();
                result.put("list", items);
                result.put("total", items.size());
                result.put("size", items.size());
                result.put("page", 1);
                result.put("current_admin", account.mobile);
                result.put("current_id", account.adminId);
                return ok(result);
            }
            case "PrepaidApi/create":
            case "PrepaidApi/patch": {
                JsonObject sku = new JsonParser().parse(json).getAsJsonObject();
                if (str(sku, "skuName") == null || str(sku, "skuName").isEmpty() || !sku.has("skuPrice")
                        || sku.get("skuPrice").getAsLong() <= 0) {
                    return error(20122, "储值规则无效");
                }
                List<JsonObject> skus = prepaySkus.computeIfAbsent(shopKey(account), a -> new ArrayList<>());
                boolean create = url.encodedPath().endsWith("/create");
                JsonObject old = create ? null : prepaySku(account, sku.get("id").getAsString());
                if (!create && old == null) {
                    return error(20120, "储值规则不存在");
                }
                int id = create ? ++prepaySeq : old.get("id").getAsInt();
                sku.addProperty("id", id);
                sku.addProperty("shareUrl", "https://h5.example/prepaid/" + account.adminId + "/" + id);
                skus.remove(old);
                skus.add(create ? skus.size() : 0, sku);
                return ok(Collections.singletonMap("id", id));
            }
            case "PrepaidApi/delete": {
                JsonObject sku = prepaySku(account, str(new JsonParser().parse(json).getAsJsonObject(), "id"));
                if (sku == null) {
                    return error(20120, "储值规则不存在");
                }
                prepaySkus.get(shopKey(account)).remove(sku);
                return ok(true);
            }
            case "PrepaidApi/findOne": {
                JsonObject sku = prepaySku(account, str(new JsonParser().parse(json).getAsJsonObject(), "id"));
                return sku == null ? error(20120, "储值规则不存在") : ok(sku);
            }
            case "PrepaidApi/pageList": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                List<Object> all = new ArrayList<Object>(prepaySkus.getOrDefault(shopKey(account), Collections.<JsonObject>emptyList()));
                Map<String, Object> page = page(all, params);
                page.put("shareUrl", "https://h5.example/prepaid/" + account.adminId);
                return ok(page);
            }
            case "PrepaidApi/createRechargeOrderNo": {
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                JsonObject sku = prepaySku(account, str(params, "skuId"));
                if (sku == null) {
                    return error(20120, "储值规则不存在");
                }
                String rechargeOrderNo = "R" + (1700000000000L + ++prepaySeq);
                rechargeOrders.put(rechargeOrderNo, sku.get("skuPrice").getAsLong());
                Map<String, Object> sale = new HashMap<>();
                sale.put("flowNo", rechargeOrderNo);
                sale.put("name", str(sku, "skuName"));
                sale.put("phone", str(params, "receivedAdminId"));
                sale.put("amount", sku.get("skuPrice").getAsLong());
                sale.put("createdTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                prepaySales.computeIfAbsent(shopKey(account), a -> new ArrayList<>()).add(0, sale);
                Map<String, Object> info = new HashMap<>();
                info.put("rechargeOrderNo", rechargeOrderNo);
                info.put("snapOrderNo", "S" + rechargeOrderNo);
                info.put("prepayPrice", sku.get("skuPrice").getAsLong());
                return ok(info);
            }
            case "PrepaidApi/recordList":
            case "PrepaidApi/getRecordDetail": {
                // a sale counts once its recharge order is paid (RechargeApi/pay)
                List<Object> paid = new ArrayList<>();
                long amount = 0;
                java.util.Set<Object> buyers = new java.util.HashSet<>();
                for (Map<String, Object> sale : prepaySales.getOrDefault(shopKey(account), Collections.<Map<String, Object>>emptyList())) {
                    if (recharges.values().stream().anyMatch(r -> sale.get("flowNo").equals(r.get("rechargeOrderNo")))) {
                        paid.add(sale);
                        amount += (Long) sale.get("amount");
                        buyers.add(sale.get("phone"));
                    }
                }
                JsonObject params = new JsonParser().parse(json).getAsJsonObject();
                if (url.encodedPath().endsWith("/getRecordDetail")) {
                    for (Object sale : paid) {
                        if (((Map<?, ?>) sale).get("flowNo").equals(str(params, "flowNo"))) {
                            return ok(sale);
                        }
                    }
                    return error(20121, "储值记录不存在");
                }
                if (params.has("pageSize")) {
                    params.add("size", params.get("pageSize"));
                }
                Map<String, Object> page = page(paid, params);
                Map<String, Object> stat = new HashMap<>();
                stat.put("paidAmount", amount);
                stat.put("paidCount", paid.size());
                stat.put("paidAmountRemained", amount);
                stat.put("paidUserCount", buyers.size());
                page.put("skuRecordStatWrapper", stat);
                return ok(page);
            }
            default:
                return null;
        }
    }

    /** The prepay rules and their sales, per shop. */
    private final Map<String, List<JsonObject>> prepaySkus = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> prepaySales = new HashMap<>();
    private int prepaySeq;

    private JsonObject prepaySku(Account account, String id) {
        for (JsonObject sku : prepaySkus.getOrDefault(shopKey(account), Collections.<JsonObject>emptyList())) {
            if (sku.get("id").getAsString().equals(id)) {
                return sku;
            }
        }
        return null;
    }

    /** The payments of the paid orders the staff member took (cashierId) since {@code since}. */
    private long paidBy(long staffId, long since) {
        long sum = 0;
        for (JsonObject order : orders.values()) {
            if (order.get("status").getAsInt() >= 30 && order.has("payment") && order.has("cashierId")
                    && order.get("cashierId").getAsLong() == staffId && Long.parseLong(order.get("createTime").getAsString()) >= since) {
                sum += order.get("payment").getAsLong();
            }
        }
        return sum;
    }

    // ---- card terminals: their result notices (YM notify), TL re-sign-in by serial number, slips' reference numbers ----

    private final Map<String, Map<String, Object>> terminals = new HashMap<>();
    private final List<JsonObject> cardNotices = new ArrayList<>();

    /** A TL terminal known by its serial number: its terminal and merchant numbers and the merchant's name. */
    public synchronized CashierServer addTerminal(String sn, String terminal, String merchant, String merchantName) {
        Map<String, Object> data = new HashMap<>();
        data.put("pos_sn", sn);
        data.put("terminal", terminal);
        data.put("mch_id", merchant);
        data.put("mch_name", merchantName);
        data.put("status", 1);
        terminals.put(sn, data);
        return this;
    }

    /** The card trades' results the terminals noticed, as sent. */
    public synchronized List<JsonObject> cardNotices() {
        return new ArrayList<>(cardNotices);
    }

    /**
     * The payment gateway's terminal calls, with no session: a terminal's notice of a card trade's result
     * (yim.pay/notify, the huiyuanbao void's payment/notify; JSON; one without a result code is refused), and the TL terminal's merchant and terminal
     * numbers by its serial number (pay.merchant/retrieve, the number as the body), which it signs in again with.
     */
    private MockResponse cardTerminals(String path, RecordedRequest request) {
        if (path.endsWith("/yim.pay/1.0.0/notify") || path.equals("/gw/payment/notify")) {
            JsonObject notice = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
            if (str(notice, "retCode") == null) {
                return error(40010, "缺少交易结果");
            }
            cardNotices.add(notice);
            return ok(Collections.singletonMap("result", "00".equals(str(notice, "retCode"))));
        }
        if (path.endsWith("/pay.merchant/1.0.0/retrieve")) {
            Map<String, Object> data = terminals.get(request.getBody().readUtf8().trim());
            Map<String, Object> body = new HashMap<>();
            body.put("code", data == null ? 40404 : 0);
            body.put("success", data != null);
            body.put("message", data == null ? "终端未登记" : "ok");
            body.put("data", data);
            return json(body);
        }
        return null;
    }

    /** The reference number of the card slip uploaded for the order, if any. */
    public synchronized String posInfoOf(String orderNo) {
        JsonObject order = orders.get(orderNo);
        return order == null ? null : str(order, "posInfo");
    }

    /** The success screen's upload of a card slip's reference number ({@code importantInfo}) for its pay flow. */
    private MockResponse posInfoUploaded(JsonObject params) {
        String flowNo = str(params, "bulletScreenInfo");
        for (JsonObject order : orders.values()) {
            if (order.get("flowNo").getAsString().equals(flowNo) && order.get("status").getAsInt() == 30) {
                order.addProperty("posInfo", str(params, "importantInfo"));
                return ok(Collections.singletonMap("result", true));
            }
        }
        return error(30003, "支付流水不存在");
    }
}
