/*
 * Posts signed request maps to a server with OkHttp, as an XML or JSON body, and reports the
 * outcome asynchronously on the default EventBus. The outcome is a NoticeEvent carrying the
 * response text, a success flag and the map's retCode value. getInstance builds one shared
 * instance on first use and resets the shared failure counter. Each post adds a random string to
 * the map, signs and serializes it through HttpUtils.buildRequestBody, then enqueues the call. A
 * network failure resends the same map until the third failure, which posts an event with a null
 * body and a false flag.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.content.Context;
import android.util.Log;

import com.britetra.huiyuanbao.pay.utils.HttpUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpSend {
	private static HttpSend mInstance;
	private OkHttpClient okHttpClient;
	// XML 格式的 http body
	public static final MediaType xmlMediaType = MediaType.parse("text/xml;charset=utf-8");
	// json 格式 http 请求的 body
	public static final MediaType jsonMediaType = MediaType.parse("application/json;charset=utf-8");

	private HttpSend(OkHttpClient okHttpClient) {
		this.okHttpClient = okHttpClient;
		okHttpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS);
		okHttpClient.newBuilder().readTimeout(10, TimeUnit.SECONDS);
		okHttpClient.newBuilder().writeTimeout(10, TimeUnit.SECONDS);
	}

	private HttpSend() {

	}

	// 请求失败次数，失败少于3次时重发
	private static int failCount;

	public static HttpSend getInstance(Context context) {
		// The failure count is static and shared by all posts, so resetting it here makes it count
		// failures since the last getInstance call.
		failCount = 0;
		if (mInstance == null) {
			OkHttpClient okHttpClient = new OkHttpClient();
			mInstance = new HttpSend(okHttpClient);
		}
		return mInstance;
	}

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Builds the string by drawing each character uniformly from 36 lowercase letters and digits
	 * with SecureRandom; a length of 0 yields an empty string.
	 */
	public static String randomString(int length) {
		StringBuffer sb = new StringBuffer();
		String str = "abcdefghijklmnopqrstuvwxyz0123456789";
		int len = str.length();
		for (int i = 0; i < length; i++) {
			char a = str.charAt(random.nextInt(len));
			sb.append(a);
		}
		return sb.toString();
	}

	public void postXml(final String url, final Map<String, Object> params) {
		// nextInt(20) gives 0 to 19 and modulo 11 gives 0 to 10, so the random string has 10 to 20
		// characters; a draw of 15 gives 15 % 11 + 10 = 14.
		params.put("randomStr", randomString(random.nextInt(20) % (11) + 10));
		String xmlBody = HttpUtils.buildRequestBody(params, "YOUR_XML_SIGN_KEY", "Xml");
		RequestBody requestBody = RequestBody.create(xmlMediaType, xmlBody);
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				failCount++;
				if (failCount < 3) {
					// Retrying re-enters postXml, which puts a fresh randomStr into the same map
					// and signs the body again.
					postXml(url, params);
				} else {
					EventBus.getDefault().post(new NoticeEvent(null, false, (String) params.get("retCode")));
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Any HTTP response, whatever its status code, is reported as success, with the
				// whole body read as text.
				EventBus.getDefault().post(new NoticeEvent(response.body().string(), true, (String) params.get("retCode")));
			}
		});
	}

	public void postJson(final String url, final Map<String, Object> params) {
		// JSON requests put the random string under randStr, while XML requests use randomStr.
		params.put("randStr", randomString(random.nextInt(20) % (11) + 10));
		String xmlBody = HttpUtils.buildRequestBody(params, "YOUR_JSON_SIGN_KEY", "Json");
		Log.e("test-传给后台的数据", xmlBody);
		RequestBody requestBody = RequestBody.create(jsonMediaType, xmlBody);
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("test-http未收到响应", e.getMessage());
				failCount++;
				if (failCount < 3) {
					postJson(url, params);
				} else {
					EventBus.getDefault().post(new NoticeEvent(null, false, (String) params.get("retCode")));
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				EventBus.getDefault().post(new NoticeEvent(response.body().string(), true, (String) params.get("retCode")));
			}
		});
	}
}
