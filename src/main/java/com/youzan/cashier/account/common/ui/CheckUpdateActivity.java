package com.youzan.cashier.account.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.youzan.cashier.account.R;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.presenter.mine.VersionCheckPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;

/**
 * This version may no longer be used: shows the latest version and opens its download
 */
public class CheckUpdateActivity extends AbsBaseActivity implements IVersionCheckContract.IVersionCheckView {

    private VersionCheckPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckUpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new VersionCheckPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.checkVersion();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVersionResult(final VersionResult result) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.account_update_title, result.versionName))
                .setMessage(result.description)
                .setCancelable(false)
                .setPositiveButton(R.string.account_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadUrl)));
                        finish();
                    }
                })
                .show();
    }
}
