package com.youzan.cashier.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.List;

public class DialogUtil {

    public static AlertDialog showDialog(Context context, String title, String message, String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        return showDialog(context, title, message, positive, negative, null, positiveListener, negativeListener, null, cancelable);
    }

    public static AlertDialog showDialog(Context context, String title, String message, String positive, String negative,
                                         String neutral, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener,
                                         DialogInterface.OnClickListener neutralListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, neutralListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static AlertDialog showAlertDialog(Context context, String message, String positive,
                                              DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        return showDialog(context, null, message, positive, null, positiveListener, null, cancelable);
    }

    public static Dialog createDialog(Context context, View view) {
        return createDialog(context, view, true);
    }

    public static Dialog createDialog(Context context, View view, boolean cancelable) {
        return new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(cancelable)
                .create();
    }

    public static Dialog createDialog(Context context, View view, String title, String positive, String negative,
                                      DialogInterface.OnClickListener positiveListener,
                                      DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setCancelable(cancelable);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder.create();
    }

    public static Dialog createListDialog(Context context, String title, List<String> items,
                                          DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[items.size()]), listener)
                .create();
    }

    public static Dialog showListDialog(Context context, String title, List<String> items,
                                        DialogInterface.OnClickListener listener) {
        Dialog dialog = createListDialog(context, title, items, listener);
        dialog.show();
        return dialog;
    }
}
