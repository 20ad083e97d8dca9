/*
 * Shows network errors to the user. Errors whose decimal code starts with "141" get a dismissable
 * dialog with one OK button, and all others get a short toast. Building the dialog, colouring its
 * buttons and showing it are separate steps so the colour listener is attached before show.
 */
package com.youzan.mobile.zannet.internal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.youzan.mobile.zannet.R;
import com.youzan.mobile.zannet.exception.NetException;

public class AlertShower {

    /**
     * The dialog is shown only when the context is an Activity that is not finishing. For any
     * other context it is built and silently dropped.
     */
    private static void showDialog(
            @NonNull Context ctx, @Nullable String title, @Nullable CharSequence body,
            @Nullable String yesText, @Nullable String noText, @Nullable String neutralText,
            @Nullable DialogInterface.OnClickListener yesListener, @Nullable DialogInterface.OnClickListener noListener,
            @Nullable DialogInterface.OnClickListener neutralListener, @NonNull boolean allowDismissing) {

        final AlertDialog dialog = buildDialog(ctx, title, body, yesText, noText, neutralText, yesListener, noListener, neutralListener, allowDismissing);
        applyButtonColors(dialog, ctx);

        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Colours are set in an OnShowListener because the dialog's buttons are only available once it
     * is shown.
     */
    private static void applyButtonColors(final AlertDialog dialog, final Context context) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.dialog_negative));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.dialog_positive));
            }
        });
    }

    public static void showError(NetException e, Context context) {
        // The test is on the code's digits, so 14102 gets a dialog while 4101 or 10141 get a
        // toast.
        if (String.valueOf(e.code).startsWith("141")) {
            showDialog(context, null, e.getMessage(),
                    "OK", null, null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null, true);
        } else {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only buttons whose text is non-null are added, and allowDismissing controls whether back or
     * an outside tap can cancel the dialog. Title and message are likewise set only when non-null.
     */
    private static AlertDialog buildDialog(
            @NonNull Context ctx, @Nullable String title, @Nullable CharSequence body,
            @Nullable String yesText, @Nullable String noText, @Nullable String neutralText,
            @Nullable DialogInterface.OnClickListener yesListener, @Nullable DialogInterface.OnClickListener noListener,
            @Nullable DialogInterface.OnClickListener neutralListener, @NonNull boolean allowDismissing) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setCancelable(allowDismissing);
        if (yesText != null) {
            dialogBuilder.setPositiveButton(yesText, yesListener);
        }

        if (neutralText != null) {
            dialogBuilder.setNeutralButton(neutralText, neutralListener);
        }

        if (noText != null) {
            dialogBuilder.setNegativeButton(noText, noListener);
        }

        if (title != null) {
            dialogBuilder.setTitle(title);
        }

        if (body != null) {
            dialogBuilder.setMessage(body);
        }

        return dialogBuilder.create();
    }

}
