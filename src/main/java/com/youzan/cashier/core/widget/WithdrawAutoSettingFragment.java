package com.youzan.cashier.core.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;

/**
 * 提示开通自动提现的弹窗: "立即开通" 交给调用方处理 (开通自动提现); "暂不开通" 记下时间, 调用方隔一段时间再提示
 */
public class WithdrawAutoSettingFragment extends DialogFragment {

    private View.OnClickListener openListener;

    public static WithdrawAutoSettingFragment newInstance(View.OnClickListener openListener) {
        WithdrawAutoSettingFragment fragment = new WithdrawAutoSettingFragment();
        fragment.openListener = openListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.withdraw_auto_setting_title)
                .setMessage(R.string.withdraw_auto_setting_message)
                .setPositiveButton(R.string.withdraw_auto_setting_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (openListener != null) {
                            openListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton(R.string.withdraw_auto_setting_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
                        BaseSharedPreferences.getInstance().put("last_withdraw_auto_action" + shopInfo.getShopID(),
                                System.currentTimeMillis());
                    }
                })
                .create();
    }
}
