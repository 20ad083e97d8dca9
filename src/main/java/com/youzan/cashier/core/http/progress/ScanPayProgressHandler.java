/*
 * Shows a non-cancelable wait dialog while a scanned payment is being confirmed, with a countdown
 * driven by a CountDownTimer that runs for timeout milliseconds and ticks every second. As in
 * ProgressDialogHandler, showProgress and dismissProgress post messages 1 and 2, so the work runs
 * on this Handler's looper. When the timer finishes, the listener's onTimeout is called. Pressing
 * the cancel view calls onCancel and then posts a dismiss, which stops the timer so onTimeout no
 * longer fires.
 */
package com.youzan.cashier.core.http.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class ScanPayProgressHandler extends Handler implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private Context context;
    private CheckPayProgressListener listener;
    /**
     * Total countdown length in milliseconds, passed straight to CountDownTimer.
     */
    private int timeout;
    private CountDownTimer countDownTimer;
    private View cancelAction;
    private View counterLayout;
    private ProgressBar progressBar;
    private TextView counterText;

    public ScanPayProgressHandler(Context context, CheckPayProgressListener listener, int timeout) {
        this.timeout = timeout;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps references to the child views because each timer tick updates them.
     */
    private View createWaitView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_wait_for_pay_result, null);
        counterLayout = rootView.findViewById(R.id.counter_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        counterText = (TextView) rootView.findViewById(R.id.counter_text);
        cancelAction = rootView.findViewById(R.id.cancel_action);
        cancelAction.setOnClickListener(this);
        return rootView;
    }

    private void showDialog() {
        if (progressDialog == null && context != null) {
            progressDialog = new ProgressDialog(context, R.style.DialogControl);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setContentView(createWaitView(context));
                if (countDownTimer == null) {
                    // Created when none exists and nulled on dismiss, so each show after a dismiss
                    // starts a fresh timer.
                    countDownTimer = new CountDownTimer(timeout, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example with timeout 30000: at millisUntilFinished 20000, escaped is
                            // 10000, so the counter shows 8s and cancel stays disabled. Cancel
                            // enables from escaped 17000, when the counter reads 15s.
                            long escaped = timeout - millisUntilFinished;
                            // For the first two seconds only the spinner shows. After that the
                            // counter replaces it and counts seconds from the two-second mark.
                            if (escaped < 2000) {
                                progressBar.setVisibility(View.VISIBLE);
                                counterLayout.setVisibility(View.GONE);
                            } else {
                                cancelAction.setEnabled(escaped >= 17000);
                                progressBar.setVisibility(View.GONE);
                                counterLayout.setVisibility(View.VISIBLE);
                                counterText.setText(String.format("%ss", (escaped - 2000) / 1000));
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Does not close the dialog itself; only a dismissProgress call does.
                            if (listener != null) {
                                listener.onTimeout();
                            }
                        }
                    };
                }
                countDownTimer.start();
            }
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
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
                showDialog();
                break;
            case 2:
                // Cancelling first stops any further ticks and the onTimeout callback.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                dismissDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelAction) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissProgress();
        }
    }

    /**
     * Lets the caller react when the wait runs out or the user presses cancel.
     */
    public interface CheckPayProgressListener {
        void onTimeout();

        void onCancel();
    }
}
