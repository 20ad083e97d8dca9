/*
 * Shows and dismisses a loading dialog in response to two message codes, handled on the thread
 * whose Looper the handler was created on. The dialog is built lazily, only when the context is an
 * Activity, and is reused until dismissal drops it, so the next show builds a fresh one. Showing
 * replaces the dialog's content with a horizontal spinner and a white label. Both actions are
 * skipped while the Activity is finishing.
 */
package com.youzan.mobile.zannet.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.mobile.zannet.R;

import java.lang.ref.WeakReference;

/**
 * DESC: ProgressDialogHandler
 */
class ProgressDialogHandler extends Handler {

    /**
     * Message codes sent by NetProgressSubscriber; any other code is ignored.
     */
    static final int MSG_SHOW_PROGRESS = 1;
    static final int MSG_DISMISS_PROGRESS = 2;

    private ProgressDialog dialog;
    private Context context;

    /**
     * The implicit Handler() constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one, normally the main thread.
     */
    ProgressDialogHandler(Context context) {
        this.context = context;
    }

    /**
     * Builds the dialog content in code; the padding values are pixels, not dp.
     */
    private View createLoadingView(Context context, String str) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        linearLayout.setBackgroundResource(R.drawable.bg_progress);
        linearLayout.setPadding(10, 10, 10, 10);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        progressBar.setIndeterminate(false);
        progressBar.setIndeterminateDrawable(
                context.getResources()
                        .getDrawable(R.drawable.progress_holo)
        );
        TextView tv = new TextView(context);
        tv.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        tv.setPadding(10, 0, 0, 0);
        tv.setText(str);
        tv.setTextColor(Color.WHITE);
        linearLayout.addView(progressBar);
        linearLayout.addView(tv);
        return linearLayout;
    }

    private void showDialog() {
        if (null == dialog) {
            createDialog();
        }
        // dialog stays null when the context is not an Activity
        if (null != context
                && null != dialog
                && !dialog.isShowing()
                && !((Activity) context).isFinishing()) {

            // Content is set after show because ProgressDialog installs its own layout when first
            // shown, which would replace a view set earlier.
            dialog.show();
            dialog.setContentView(createLoadingView(context, "加载中…"));
        }
    }

    private void createDialog() {
        if (context instanceof Activity) {
            Activity mActivity = new WeakReference<>((Activity) context).get();
            dialog = new ProgressDialog(mActivity, R.style.DialogControl);
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            // Back can cancel the dialog but a touch outside cannot; a cancelled dialog stays
            // non-null and is shown again on the next show message.
            dialog.setCancelable(true);
        }
    }

    private void dismissDialog() {
        // If the dialog is not showing or the Activity is finishing, the dialog is kept rather
        // than cleared.
        if (null != dialog
                && dialog.isShowing()
                && (context instanceof Activity)
                && !((Activity) context).isFinishing()) {

            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PROGRESS:
                showDialog();
                break;
            case MSG_DISMISS_PROGRESS:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
