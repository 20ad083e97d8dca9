/*
 * OkHttp interceptor that logs each call, checks the reply, and reports failures without changing
 * what callers receive. The request line and request header names are logged with query strings
 * stripped and header values masked. Each call is timed, and the response headers are logged in
 * full. A non-2xx status, a non-JSON body, a Carmen error_response, or a custom error code each go
 * to EasonUtil.reportError and raise an ApiException. The catch at the end of intercept takes that
 * exception, reports it and logs it, and the original response is returned anyway.
 */
package com.youzan.mobile.zannet.interceptor;

import com.google.gson.Gson;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatService;
import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.exception.ApiException;
import com.youzan.mobile.zannet.exception.EasonUtil;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseInterceptor implements Interceptor {

    /**
     * Charset used to decode the body when the response Content-Type names no charset.
     */
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Sends every log line to OkHttp's Platform logger at INFO level, so output goes wherever the
     * platform logs.
     */
    HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Platform.get().log(Platform.INFO, message, null);
        }
    };

    private String stripQuery(String url) {
        if (url.contains("?")) {
            url = url.split("\\?")[0];
        }
        return url;
    }

    /**
     * Two reply shapes are supported: with a nested response object, success is code 10000;
     * without one, success is a top-level code of 0. For example, response.code 40010 is an error,
     * and top-level code 0 is not.
     */
    private boolean isError(NetResponse netResponse) {
        if (netResponse.response != null) {
            return netResponse.response.code != 10000;
        }
        return netResponse.code != 0;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // request
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        Connection connection = chain.connection();
        // chain.connection() is null when this runs as an application interceptor, so the log line
        // then shows HTTP/1.1 as the protocol.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> "
                + request.method()
                + ' ' + stripQuery(request.url().toString()) + ' ' + protocol;
        if (hasRequestBody) {
            // contentLength() is -1 when the size is unknown, which prints as "(-1-byte body)".
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);
        if (hasRequestBody) {
            // Log the request body's own headers explicitly.
            if (requestBody.contentType() != null) {
                logger.log("Content-Type: " + requestBody.contentType());
            }
            if (requestBody.contentLength() != -1) {
                logger.log("Content-Length: " + requestBody.contentLength());
            }
        }
        Headers headers = request.headers();
        // Only header names are logged, and every value is replaced by "***".
        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            // Skip headers from the request body as they are explicitly logged above.
            if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                logger.log(name + ": ***");
            }
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            // Transport failures are logged and rethrown here, outside the later try, so they
            // still reach the caller, unlike the content checks below.
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        logger.log("<-- "
                + response.code()
                + ' '
                + response.message()
                + ' ' + stripQuery(response.request().url().toString())
                + " (" + tookMs + "ms"
                + ")");
        Headers responseHeaders = response.headers();
        // Unlike request headers, response header values are logged unmasked.
        for (int i = 0, count = responseHeaders.size(); i < count; i++) {
            logger.log(responseHeaders.name(i) + ": " + responseHeaders.value(i));
        }
        logger.log("<-- END HTTP");

        // response
        try {
            // Any status outside 200–299 is reported with code 0 and the status message.
            if (!response.isSuccessful()) {
                EasonUtil.reportError(stripQuery(request.url().toString()), 0, response.message());
                throw new ApiException(stripQuery(request.url().toString()) + ": " +
                        response.message());
            }
            ResponseBody body = response.body();
            // A null body skips every content check and the response is returned as is.
            if (body != null) {
                BufferedSource source = body.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                Charset charset = utf8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(utf8);
                }
                // Reading from a clone of the buffered bytes leaves the original buffer intact, so
                // whoever consumes the response later can still read the whole body.
                String responseContent = buffer.clone().readString(charset);

                // raw response
                if (!isJson(responseContent)) {
                    // Code 1 marks a body that parses as neither a JSON object nor a JSON array.
                    EasonUtil.reportError(stripQuery(request.url().toString()), 1, responseContent);
                    throw new ApiException(stripQuery(request.url().toString()) + ": " +
                            responseContent);
                }

                // carmen response
                NetCarmenObjectResponse netCarmenObjectResponse = new Gson().fromJson(responseContent, NetCarmenObjectResponse.class);
                // The body is first read as a Carmen gateway reply; a non-null error_response is
                // reported with its own code.
                if (netCarmenObjectResponse.error_response != null) {
                    EasonUtil.reportError(stripQuery(request.url().toString()), netCarmenObjectResponse.error_response.code, responseContent);
                    throw new ApiException(stripQuery(request.url().toString()) + ": " +
                            responseContent);
                }

                // custom response
                NetResponse netResponse = new Gson().fromJson(responseContent, NetResponse.class);
                // The same text is parsed again as a custom NetResponse, checked by isError.
                if (isError(netResponse)) {
                    int code;
                    if (netResponse.response != null) {
                        // isError already held, so each branch yields the failing code itself. For
                        // example, response.code 40010 is reported as 40010, and a top-level code
                        // of 3 with no response object is reported as 3.
                        code = netResponse.response.code != 10000 ? netResponse.response.code : 0;
                    } else {
                        code = netResponse.code != 0 ? netResponse.code : 0;
                    }
                    EasonUtil.reportError(stripQuery(request.url().toString()), code, responseContent);
                    throw new ApiException(stripQuery(request.url().toString()) + ": " +
                            responseContent);
                }
            }
        } catch (Throwable t) {
            // Every exception from the checks above lands here, is sent to CrashReport if that
            // module is initialized, otherwise to StatService, and is then logged. None of them
            // propagate.
            if (CrashModule.getInstance().hasInitialized()) {
                CrashReport.postCatchedException(t);
            } else {
                StatService.reportException(NetServiceFactory.getInstance().getContext(), t);
            }
            Log.error("ZAN_NET_API_ERR", t.getMessage());
        }

        return response;
    }

    /**
     * Accepts text that parses as a JSON object, or failing that as a JSON array. "[1,2]" passes
     * through the array fallback, while an empty string or "ok" fails both and returns false.
     */
    private boolean isJson(String responseContent) {
        try {
            new JSONObject(responseContent);
        } catch (JSONException ex) {
            try {
                new JSONArray(responseContent);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
