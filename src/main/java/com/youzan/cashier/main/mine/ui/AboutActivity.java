package com.youzan.cashier.main.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.presenter.mine.VersionCheckPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;
import com.youzan.cashier.main.R;

/**
 * about: the installed version; a tap checks for a newer one and offers its download
 */
public class AboutActivity extends AbsBackActivity implements IVersionCheckContract.IVersionCheckView {

    private VersionCheckPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new VersionCheckPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_about);
        ListItemTextView version = (ListItemTextView) findViewById(R.id.about_version);
        version.setHint(AppHolder.getInstance().getVersionName());
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkVersion();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVersionResult(final VersionResult result) {
        new AlertDialog.Builder(this)
                .setTitle(result.versionName)
                .setMessage(result.description)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadUrl)));
                    }
                })
                .show();
    }
}
