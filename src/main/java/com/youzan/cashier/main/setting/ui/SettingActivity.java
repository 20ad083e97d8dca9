package com.youzan.cashier.main.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.youzan.cashier.account.ui.LoginActivity;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.presenter.mine.MinePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IMineContract;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.PersonalSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.main.R;

/**
 * system settings: the money-received sound (staff notify setting), the shop's auto print and logout
 */
public class SettingActivity extends AbsBackActivity implements ICashierSettingContract.ICashierSettingView,
        ICashierSettingContract.INotifySettingView, IMineContract.IMineView {

    private ListItemSwitchView mNotifySound;
    private ListItemSwitchView mAutoPrint;
    private CashierSettingPresenter cashierSettingPresenter = new CashierSettingPresenter();
    private PersonalSettingPresenter notifySettingPresenter = new PersonalSettingPresenter();
    private MinePresenter minePresenter = new MinePresenter();
    private CashierSetting cashierSetting;

    @Override
    protected IPresenter createPresenter() {
        cashierSettingPresenter.attachView(this);
        notifySettingPresenter.attachView(this);
        minePresenter.attachView(this);
        return new IPresenter() {
            @Override
            public void attachView(IView view) {
            }

            @Override
            public void detachView() {
                cashierSettingPresenter.detachView();
                notifySettingPresenter.detachView();
                minePresenter.detachView();
            }
        };
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_settings);
        mNotifySound = (ListItemSwitchView) findViewById(R.id.setting_notify_sound);
        mAutoPrint = (ListItemSwitchView) findViewById(R.id.setting_auto_print);
        mAutoPrint.setEnabled(false);
        mNotifySound.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                notifySettingPresenter.saveNotifySetting(isChecked ? 1 : 0);
            }
        });
        mAutoPrint.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                cashierSetting.autoPrint.open = isChecked;
                cashierSettingPresenter.saveSetting(cashierSetting);
            }
        });
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this)
                        .setMessage(R.string.setting_logout_confirm)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.setting_logout, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                minePresenter.logout();
                            }
                        })
                        .show();
            }
        });
        notifySettingPresenter.loadNotifySetting();
        cashierSettingPresenter.loadSetting();
    }

    @Override
    public void showLogoutResult(boolean isSuccess) {
        BaseSharedPreferences.getInstance().logout();
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSetting(CashierSetting setting) {
        cashierSetting = setting;
        mAutoPrint.setEnabled(true);
        mAutoPrint.setChecked(setting.autoPrint.open);
    }

    @Override
    public void showSavedSetting(CashierSetting setting) {
        cashierSetting = setting;
    }

    @Override
    public void showLoadError() {
        ToastUtil.show(R.string.setting_load_error);
    }

    @Override
    public void showSaveError() {
        mAutoPrint.setChecked(cashierSetting.autoPrint.open);
    }

    @Override
    public void showNotifySetting(int notifySetting) {
        mNotifySound.setChecked(notifySetting == 1);
    }

    @Override
    public void showNotifyError() {
        ToastUtil.show(R.string.setting_load_error);
    }

    @Override
    public void showNotifyFailed() {
        mNotifySound.setChecked(!mNotifySound.isChecked());
    }

    @Override
    public void onNotifySettingSaved(int savedSetting) {
    }
}
