/*
 * Shows and hides a loading dialog over an Activity. Both actions go through messages posted to
 * this Handler, so the dialog work runs on its looper thread whichever thread calls showProgress
 * or dismissProgress. Message 1 creates and shows the dialog with a custom spinner-and-text view.
 * Message 2 dismisses it and drops the reference, so the next show builds a new one. At most one
 * dialog exists at a time, and a context that is not an Activity shows nothing.
 */
package com.youzan.cashier.core.http.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.cashier.core.R;

import java.lang.ref.WeakReference;

public class ProgressDialogHandler extends Handler {
    private ProgressDialog progressDialog;
    private Context context;
    private boolean cancelable;
    private ProgressCancelListener cancelListener;

    /**
     * The handler binds to the looper of the thread that constructs it, so it must be built on the
     * main thread for the dialog calls to be valid.
     */
    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.cancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    /**
     * Builds a horizontal row holding an indeterminate drawable spinner and white message text on
     * the bg_progress background.
     */
    private View createLoadingView(Context context, String message) {
        LinearLayout mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setBackgroundResource(R.drawable.bg_progress);
        mLinearLayout.setPadding(10, 10, 10, 10);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar mProgressBar = new ProgressBar(context);
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar.setIndeterminate(false);
        mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_holo));

        TextView mTextView = new TextView(context);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setPadding(10, 0, 0, 0);
        mTextView.setText(message);
        mTextView.setTextColor(Color.WHITE);

        mLinearLayout.addView(mProgressBar);
        mLinearLayout.addView(mTextView);
        return mLinearLayout;
    }

    private void showProgressDialog() {
        // While a dialog already exists, a repeated show does nothing until a dismiss clears it.
        if (progressDialog == null && context != null && context instanceof Activity) {
            final WeakReference<Activity> activityWeakReference = new WeakReference<>((Activity) context);
            final Activity activity = activityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProgressDialog(activity, R.style.DialogControl);
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                // When the dialog is not cancelable, back presses do nothing and the cancel
                // listener is never attached.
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
                if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
                    progressDialog.show();
                    // The content view is set after show because the dialog builds its own layout
                    // while being shown, which would replace a view set earlier.
                    progressDialog.setContentView(createLoadingView(activity, context.getString(R.string.loading)));
                }
            }

        }
    }


    private void dismissProgressDialog() {
        if (progressDialog != null) {
            // If the Activity is already finishing, the dialog is not dismissed here, but the
            // reference is still cleared below.
            if (progressDialog.isShowing() && context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void showProgress() {
        sendEmptyMessage(1);
    }

    public void dismissProgress() {
        sendEmptyMessage(2);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showProgressDialog();
                break;
            case 2:
                dismissProgressDialog();
                break;
        }
    }
}
