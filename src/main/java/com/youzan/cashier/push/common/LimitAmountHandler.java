/*
 * Handles single-transaction limit pushes. It shows the default heads-up, then opens
 * TradeLimitAmountDialog, passing the whole PushEntity as a Parcelable extra under the key
 * pushentity.
 */
package com.youzan.cashier.push.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.http.entity.PushEntity;

public class LimitAmountHandler extends DefaultPushHandler {

    @Override
    public void handlePush(Context context, PushEntity entity,boolean isForegound) {
        super.handlePush(context, entity,isForegound);
        Bundle bundle = new Bundle();
        bundle.putParcelable("pushentity",entity);
        Intent intent = new Intent();
        intent.setClass(context, TradeLimitAmountDialog.class);
        // Required because the context passed in from the push path may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
