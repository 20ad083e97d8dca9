/*
 * Handler that creates, shows and dismisses a single progress dialog in response to
 * SHOW_PROGRESS_DIALOG and DISMISS_PROGRESS_DIALOG messages, so callers only post message codes. A
 * dialog is built only when the context is an Activity that is not finishing. Its content is then
 * replaced by a custom row holding a spinner and a loading text. The progressDialog field is the
 * shared state: a show does nothing while it is non-null, and a dismiss resets it to null so the
 * next show builds a new dialog.
 */
package com.youzan.normandy.account.http.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.normandy.account.R;

import java.lang.ref.WeakReference;

/**
 * 负责展示进度的handler
 */
class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;

    public static final int DISMISS_PROGRESS_DIALOG = 2;

    /**
     * Non-null from a successful show until the next dismiss, which keeps a second show from
     * stacking another dialog.
     */
    private ProgressDialog progressDialog;

    private Context context;

    private ProgressCancelListener cancelListener;

    /**
     * Passed to setCancelable; the cancel listener is attached only when this is true.
     */
    private boolean cancelable;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    /**
     * Builds a wrap-content horizontal row on the bg_progress background. It holds a spinner using
     * the progress_holo drawable and white message text, with 10-pixel padding around the row and
     * between the spinner and the text.
     */
    private View createLoadingView(Context context, String msg) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        root.setBackgroundResource(R.drawable.bg_progress);
        root.setPadding(10, 10, 10, 10);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        progressBar.setIndeterminate(false);
        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context,
                R.drawable.progress_holo));

        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        tv.setPadding(10, 0, 0, 0);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);

        root.addView(progressBar);
        root.addView(tv);
        return root;
    }

    private void showDialog() {
        if (progressDialog == null) {
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) new WeakReference<>((Activity) context).get();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog = new ProgressDialog(activity, R.style.DialogControl);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(cancelable);
                    if (cancelable) {
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancelListener != null) {
                                    cancelListener.onCancel();
                                }
                            }
                        });
                    }
                    // show() runs before setContentView because the dialog installs its own layout
                    // when first shown, and setting the custom view afterwards replaces that
                    // layout.
                    if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                        progressDialog.show();
                        progressDialog.setContentView(createLoadingView(activity, context.getString(R.string.loading)));
                    }
                }
            }
        }
    }

    /**
     * Calls dismiss only on a showing dialog of an Activity that is not finishing. It still clears
     * the field in every case, so the next show starts fresh.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (context != null && context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            }
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown message codes are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
