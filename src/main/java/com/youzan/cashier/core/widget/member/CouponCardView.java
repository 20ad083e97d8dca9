package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/**
 * 优惠券卡片：金额、名称、有效期、微信同步说明；左侧（二维码）与右侧（分享）两个入口，失效券置灰
 */
public class CouponCardView extends LinearLayout {

    private TextView amountText;
    private TextView titleText;
    private TextView dateText;
    private TextView weixinSynText;
    private View leftView;
    private View rightView;

    public CouponCardView(Context context) {
        this(context, null);
    }

    public CouponCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_coupon_card_view, this, true);
        amountText = (TextView) findViewById(R.id.coupon_card_amount);
        titleText = (TextView) findViewById(R.id.coupon_card_title);
        dateText = (TextView) findViewById(R.id.coupon_card_date);
        weixinSynText = (TextView) findViewById(R.id.coupon_card_weixin_syn);
        leftView = findViewById(R.id.coupon_card_left);
        rightView = findViewById(R.id.coupon_card_right);
    }

    public void setCouponCardTitle(String title) {
        titleText.setText(title);
    }

    public void setCouponCardDate(String date) {
        dateText.setText(date);
    }

    public void setCouponWeixinSynDesc(String desc) {
        weixinSynText.setVisibility(VISIBLE);
        weixinSynText.setText(desc);
    }

    public void setAmountText(String amount) {
        amountText.setText(amount);
    }

    public void setInvalidStyle() {
        setAlpha(0.5f);
        rightView.setEnabled(false);
    }

    public void setNormalStyle() {
        setAlpha(1f);
        rightView.setEnabled(true);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
