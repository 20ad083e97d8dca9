package com.youzan.cashier.core.component;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.PushEntity;

/**
 * Dialog-styled screen with the shop's trade-limit notice (extra "pushentity").
 */
public class TradeLimitAmountDialog extends AbsBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushEntity pushEntity = getIntent().getParcelableExtra("pushentity");
        if (pushEntity == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(pushEntity.title)
                .setMessage(pushEntity.content)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
