/*
 * Provides a titled input field and a request-code button that starts a 60-second countdown and
 * notifies an ISendListener. The click handler, the timer callbacks and onDetachedFromWindow share
 * the requesting flag. A click is ignored while it is true, onFinish clears it and restores the
 * send label, and detaching cancels the timer and resets both. The constructor must run initTimer
 * before any click, because the click handler calls timer.start without a null check.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;

/**
 * VerifyCodeView
 */
public class VerifyCodeView extends LinearLayout {

    private String waitText;                // 等待时间

    private CountDownTimer timer;           // 请求计时器
    private boolean requesting = false;     // 正在请求的过程中
    private ISendListener sendListener;     // 发送监听回调

    private TextView titleView;             // 标题文字
    private EditText inputView;             // 输入框
    private TextView requestCodeText;       // 验证码文案

    private Context context;
    private int minWidth;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeView);
        // The default minimum title width is 91 dp converted to pixels; initTimer applies it.
        minWidth = typedArray.getDimensionPixelSize(R.styleable.VerifyCodeView_verifyMinWidth, DensityUtil.dip2px(this.context, 91.0));
        typedArray.recycle();

        // Inflates into this view, so the returned container is this view.
        View container = View.inflate(this.context, R.layout.view_layout_certify_code, this);

        titleView = (TextView) container.findViewById(R.id.verify_code_title);
        requestCodeText = (TextView) container.findViewById(R.id.verify_code_request_code);
        inputView = (EditText) container.findViewById(R.id.verify_code_input_edt);

        container.findViewById(R.id.verify_code_request_code).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This guard stops a second click from restarting the countdown or sending again
                // while a countdown runs.
                if (!requesting) {
                    requesting = true;
                    // The countdown starts before the listener is notified.
                    timer.start();
                    if (sendListener != null) {
                        sendListener.onSend();
                    }
                }
            }
        });

        // Title, button and input share a pixel size of sp_18 or sp_16, based on AppHolder's
        // isEnabled flag.
        int contentSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            contentSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            contentSize = getContext().getResources().getDimensionPixelSize(R.dimen.sp_16);
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        requestCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

        initTimer();
    }

    /**
     * 请求超时控件
     */
    private void initTimer() {
        titleView.setMinWidth(minWidth);
        waitText = context.getResources().getString(R.string.base_verify_code_wait);
        // 60000 ms in total, with a tick every 1000 ms.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                requesting = false;
                requestCodeText.setText(R.string.base_verify_code_send);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Passes the whole seconds left, truncated, as a long, e.g. 42600 ms shows 42; the
                // format in waitText must accept that value.
                requestCodeText.setText(String.format(waitText, millisUntilFinished / 1000));
            }
        };
    }

    public String getText() {
        return inputView.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
        // Reset so that a reattached view starts idle with the send label.
        requesting = false;
        requestCodeText.setText(R.string.base_verify_code_send);
    }

    public void setSendListener(ISendListener listener) {
        sendListener = listener;
    }

    /**
     * 获取验证码监听
     */
    public interface ISendListener {
        void onSend();
    }
}
