/*
 * Callback contract that delivers a check-in result as a map of named values.
 */
package com.youzan.pay.channel_sdk.listener;

import java.util.Map;

public interface CheckInListener {

    public void onCheckInResult(Map<String,Object> resultMap);
}
