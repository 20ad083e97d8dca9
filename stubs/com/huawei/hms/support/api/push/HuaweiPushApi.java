package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.UUID;

/**
 * Stand-in for the Huawei HMS SDK's push API: a connected client gets this install's token (made on first request),
 * deleteToken forgets it.
 */
public class HuaweiPushApi {

    private static SharedPreferences prefs(HuaweiApiClient client) {
        return client.getContext().getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
        if (!client.isConnected()) {
            return new PendingResult<>(new TokenResult(new TokenResp(907122030, null)));
        }
        String token = prefs(client).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs(client).edit().putString("token", token).apply();
        }
        return new PendingResult<>(new TokenResult(new TokenResp(0, token)));
    }

    public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        prefs(client).edit().putBoolean("normal_msg", enable).apply();
    }

    public void deleteToken(HuaweiApiClient client, String token) throws PushException {
        if (!client.isConnected()) {
            throw new PushException("client not connected");
        }
        prefs(client).edit().remove("token").apply();
    }
}
