package com.youzan.cashier.core.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.youzan.cashier.core.R;

/**
 * 提示开通自动提现的弹窗, 点击 "暂不开通" 交给调用方处理
 */
public class WithdrawAutoSettingFragment extends DialogFragment {

    private View.OnClickListener cancelListener;

    public static WithdrawAutoSettingFragment newInstance(View.OnClickListener cancelListener) {
        WithdrawAutoSettingFragment fragment = new WithdrawAutoSettingFragment();
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.withdraw_auto_setting_title)
                .setMessage(R.string.withdraw_auto_setting_message)
                .setPositiveButton(R.string.withdraw_auto_setting_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                })
                .create();
    }
}
