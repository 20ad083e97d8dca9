package com.youzan.cashier.core.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 末尾带一个关闭按钮（×）的横向布局，按钮默认隐藏
 */
public class CloseLayout extends LinearLayout {
    private final TextView closeButton;
    private ICloseListener closeListener;

    public CloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setPadding(12, 0, 12, 0);
        closeButton.setVisibility(GONE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose(CloseLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(closeButton);
    }

    public void setCloseListener(ICloseListener listener) {
        closeListener = listener;
    }

    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    public interface ICloseListener {
        void onClose(View view);
    }
}
