/*
 * Exposes, as a static method marked @Call, the emergency config Observable from a new
 * EmergencyNoticeTask created on each call.
 */
package com.youzan.cashier.message.common;

import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.notice.service.EmergencyNoticeTask;
import com.youzan.router.annotation.Call;

import rx.Observable;

public class RemoteApi {

    @Call
    public static Observable<EmergencyConfig> getEmergencyConfig() {
        return new EmergencyNoticeTask().fetchEmergencyConfig();
    }
}
