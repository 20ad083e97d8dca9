package com.youzan.cashier.core.logic;

import android.content.Context;

import com.youzan.cashier.core.http.entity.PushEntity;

/**
 * Handles pushes. canHandle reports whether this handler can process the push.
 */
public interface IPushHandler {

    /**
     * 处理Push推送的逻辑
     * @param context           push的context
     * @param pushEntity        push内容
     * @param appActive         app是否active
     */
    public void handlePush(Context context, PushEntity pushEntity, boolean appActive);

    /**
     * push是否可以处理
     */
    public boolean canHandle();

}
