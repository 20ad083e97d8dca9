/*
 * Holds the web page and gateway URLs, each formatted from the same host when the class loads.
 * Most are constants. The four shift URLs are not final, so code can reassign them at runtime, and
 * whatever value they hold then is what a reader gets. buildSmsOrderUrl adds query parameters to
 * the SMS order page URL.
 */
package com.youzan.cashier.core.http;

public class HttpUtil{
    /**
     * 电子小票链接
     */
    public static final String receiptUrl = String.format("%s/wap/receipt/index", "https://cashier.example");
    public static final String authUrl = String.format("%s/auth/", "https://cashier.example");

    public static final String freeGatewayUrl = String.format("%s/gw/free/", "https://cashier.example");
    /**
     * This is the base URL that NetSZServiceFactory.createService uses whenever it is given a null
     * baseUrl.
     */
    public static final String oauthEntryUrl = String.format("%s/gw/oauthentry/", "https://cashier.example");

    public static final String slaBusinessUrl = String.format("%s/wap/sla/business", "https://cashier.example");
    /**
     * Ends in "url=", so a caller appends the target value straight after it.
     */
    public static final String userCenterUrl = String.format("%s/usercenter?url=", "https://cashier.example");

    public static final String appealResultUrl = String.format("%s/wap/appeal/result", "https://cashier.example");
    /**
     * 会员储值消费明细H5
     */
    public static final String orderMemberUrl = String.format("%s/wap/wap/orderMember", "https://cashier.example");
    /**
     * 用戶扫码付说例
     */
    public static final String scanExplainUrl = String.format("%s/wap/scan/explain", "https://cashier.example");
    /**
     * 用户扫码捷说例2
     */
    public static final String scanExplainDetailUrl = String.format("%s/wap/scan/explainDetail", "https://cashier.example");
    public static final String withdrawSuspensionUrl = String.format("%s/wap/wap/withdrawSuspension", "https://cashier.example");
    /**
     * Not final, unlike most of its neighbors, so the value can be replaced while the app runs.
     */
    public static String shiftIndexUrl = String.format("%s/wap/shift/index", "https://cashier.example");
    public static String shiftListUrl = String.format("%s/wap/shift/list", "https://cashier.example");
    public static String shiftH5DetailUrl = String.format("%s/wap/shift/h5detail", "https://cashier.example");
    public static String shiftH5ListUrl = String.format("%s/wap/shift/h5list", "https://cashier.example");
    public static final String smsOrderUrl = String.format("%s/wap/trade/smsorder", "https://cashier.example");
    /**
     * The appid query parameter is already part of this string.
     */
    public static final String advancedServiceUrl = String.format("%s/wap/order/advancedService?appid=YOUR_APP_ID", "https://cashier.example");

    /**
     * Joins the values as given, without URL encoding: phone "138" and shopId 7 give smsOrderUrl +
     * "?bid=138&shopId=7".
     */
    public static String buildSmsOrderUrl(String phone, int shopId) {
        return smsOrderUrl + "?bid=" + phone +"&shopId=" + shopId;
    }

}
