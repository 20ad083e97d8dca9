/*
 * Receives push messages from the zanpush SDK and turns each JSON payload into a PushEntity. It
 * then routes the entity to a handler chosen by its numeric uri. newMessage logs the raw data and
 * forwards it, handleMessageData parses it and samples the foreground state, and dispatchEntity
 * runs the chosen handler. When that handler's canHandle returns true, dispatchEntity posts a
 * PushMessageEntity on RxBus. Any exception during parsing or dispatch is caught and only logged,
 * so the message is dropped.
 */
package com.youzan.cashier.push;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.IntentUtil;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.logic.IPushHandler;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.PushMessageEntity;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.push.common.DefaultPushHandler;
import com.youzan.cashier.push.common.LimitAmountHandler;
import com.youzan.cashier.push.common.OfflineHandler;
import com.youzan.cashier.push.common.TablecardCashHandler;
import com.youzan.zanpush.BusinessMessageProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReceiver extends BusinessMessageProcessor {

    private void dispatchEntity(Context context, PushEntity entity,
            boolean isForegound) {
        if (entity == null) {
            return;
        }
        IPushHandler handler;
        // Each listed uri code maps to one handler. Any other code goes to DefaultPushHandler,
        // including 0, which optInt returns when uri is missing or not numeric.
        if (entity.uri == 30) {
            handler = new TablecardCashHandler();
        } else if (entity.uri == 100) {
            handler = new OfflineHandler();
        } else if (entity.uri == 80) {
            //单笔限额
            handler = new LimitAmountHandler();
        } else if (entity.uri == 140) {//跨设备订单
            handler = new CrossDeviceHandler();
        } else {
            //默认
            handler = new DefaultPushHandler();
        }
        // The RxBus event is posted only after handlePush returns and only for handlers whose
        // canHandle is true.
        handler.handlePush(context, entity, isForegound);

        if (handler.canHandle()) {
            RxBus.getInstance().post(new PushMessageEntity());
        }

    }

    private void handleMessageData(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            PushEntity pushEntity = new PushEntity();
            // A malformed payload throws a JSONException here; the catch below logs it, and the
            // message is not dispatched.
            JSONObject jsonObject =  new JSONObject(data);
            pushEntity.content = jsonObject.optString("content");
            pushEntity.title = jsonObject.optString("title");
            pushEntity.uri = jsonObject.optInt("uri");
            Object paramsObject = jsonObject.opt("params");
            // params may arrive as a nested object or array, or as a plain value. Nested JSON is
            // stored as its serialized text so handlers can parse it again:
            // {"params":{"money":"1"}} stores the string {"money":"1"}.
            if (paramsObject instanceof JSONObject || paramsObject instanceof JSONArray){
                pushEntity.params = paramsObject.toString();
            }else {
                // optString returns an empty string when params is absent, so params is never null
                // after this branch.
                pushEntity.params = jsonObject.optString("params");
            }

            // Foreground state is read once at arrival and passed down, so handlers act on the
            // state at that moment.
            boolean isForegound = IntentUtil.isForeground(context);
            dispatchEntity(context, pushEntity, isForegound);

        } catch (Exception e) {
            LogUtil.logDebugTagged("PushToken", e.getMessage());
        }
    }

    @Override
    public void newMessage(Context context, String data, String extra) {
        LogUtil.logErrorTagged("PushToken",  "newMessage() called with: messageData = [" + data + "], passway = [" + extra + "]");
        handleMessageData(context, data);
    }

}
