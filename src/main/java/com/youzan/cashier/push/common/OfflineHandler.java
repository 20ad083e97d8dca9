/*
 * Handles pushes saying the account was signed in elsewhere, but only while a user is logged in.
 * In the foreground it opens the account dialog route, showing the push title and content as the
 * re-login prompt. In the background it logs out through BaseSharedPreferences, with no prompt
 * shown.
 */
package com.youzan.cashier.push.common;

import android.content.Context;
import android.content.Intent;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

public class OfflineHandler extends DefaultPushHandler {

    @Override
    public void handlePush(Context context, PushEntity entity,
            boolean isForegound) {
        if (!NormandyAccount.getInstance().getAccountStore().isLogin()) {
            return;
        }

        if (isForegound) {
            Intent intent = Navigator.createIntent(context, "//account/dialog");
            //弹出账号被顶掉的提示语
            intent.putExtra("re_login_dialog_title", entity.title);
            intent.putExtra("re_login_dialog_message", entity.content);
            // SINGLE_TOP together with REORDER_TO_FRONT brings an existing dialog activity forward
            // instead of stacking a new one when several pushes arrive.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else {
            BaseSharedPreferences.getInstance().logout();
        }
    }
}
