package com.youzan.mobile.zannet;

/**
 * The one setting that points every server at another host: when the system property
 * {@code cashier.server} is set (e.g. "http://127.0.0.1:8123"), base URLs keep their path
 * and take that scheme://host[:port].
 */
public class ServerHost {

    public static String resolve(String baseUrl) {
        String server = System.getProperty("cashier.server");
        if (server == null || server.isEmpty() || baseUrl == null) {
            return baseUrl;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int schemeEnd = baseUrl.indexOf("://");
        if (schemeEnd < 0) {
            return baseUrl;
        }
        int pathStart = baseUrl.indexOf('/', schemeEnd + 3);
        return pathStart < 0 ? server : server + baseUrl.substring(pathStart);
    }
}
