package com.britetra.huiyuanbao.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 退出确认框：确定、取消各自回调，由 dismissDialog 关闭
 */
public class DialogUtil {
    private static AlertDialog dialog;

    public static void showExitDialog(Activity activity, final View.OnClickListener confirmListener,
                                      final View.OnClickListener cancelListener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否退出交易")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
