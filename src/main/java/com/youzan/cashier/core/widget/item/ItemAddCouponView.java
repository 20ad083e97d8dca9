/*
 * A coupon row whose issue count can be typed or changed one step at a time with the add and
 * subtract buttons. The onAllowAddListener approves every change before count moves. A rejected
 * typed value is reported with type 3, and the field goes back to the last accepted count. Each
 * button asks canIncrease or canDecrease, changes count by one, reports it and writes it into the
 * field. Writing the field runs the text-change handler again, which checks the new value with
 * canSetCount and reports it a second time.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.youzan.cashier.base.widget.ExcludeEmojiEditText;
import com.youzan.cashier.core.R;

import rx.functions.Action1;

/**
 *优惠券发券view
 */

public class ItemAddCouponView extends RelativeLayout{

    private Context context;

    /**
     * The last accepted count. It starts at 0 and is also the value the field returns to when
     * typed input is rejected.
     */
    private int count;

    private TextView titleView;
    private TextView amountView;
    private TextView descView;
    private ExcludeEmojiEditText numberEdit;
    private ImageView addButton;
    private ImageView subButton;

    /**
     * While this is null, typed input is parsed but nothing is approved, reported or stored.
     */
    private onAllowAddListener listener;

    public interface onAllowAddListener {
        /**
         * 输入的发券数量是否允许
         */
        boolean canSetCount(int setCount);
        /**
         * 是否可以加
         * 判断是否可以继续添加，点击增加按钮时触发
         */
        boolean canIncrease();
        /**
         * 是否可以减
         * 判断是否可以减，点击减少按钮时触发
         */
        boolean canDecrease(int currentCount);
        /**
         * 发券数量变化
         * 确定最终发券数量
         */
        void onCountChanged(int finalCount);
        /**
         * 发券数量变化被拒绝
         * @param type 1-add 2-sub 3-input
         */
        void onCountDenied(int type);
    }

    public ItemAddCouponView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public ItemAddCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ItemAddCouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_layout_add_coupon, this, true);

        titleView = (TextView) view.findViewById(R.id.coupon_title);
        amountView = (TextView) view.findViewById(R.id.coupon_amount);
        descView = (TextView) view.findViewById(R.id.coupon_desc);
        numberEdit = (ExcludeEmojiEditText) view.findViewById(R.id.coupon_number);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        addButton = (ImageView) view.findViewById(R.id.coupon_add_count);
        subButton = (ImageView) view.findViewById(R.id.coupon_sub_count);

        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        // RxTextView.textChanges emits the current text when subscribed, and again on every
        // change, including changes made with setText.
        RxTextView.textChanges(numberEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                try {
                    if (listener != null) {
                        // Empty or non-numeric text, or a number past the int range, throws
                        // NumberFormatException here. That is caught below, so count stays the
                        // same and the listener is not called.
                        int inputNum = Integer.valueOf(numberEdit.getText().toString());
                        if (listener.canSetCount(inputNum)) {
                            listener.onCountChanged(inputNum);
                            count = inputNum;
                            //更新减按钮样式
                            if (inputNum > 0) {
                                subButton.setImageResource(R.mipmap.ic_coupon_sub);
                            } else {
                                subButton.setImageResource(R.mipmap.ic_coupon_sub_default);
                            }
                        } else {
                            listener.onCountDenied(3);
                            // Writing the old count back starts this handler again, which checks
                            // and reports that restored value.
                            numberEdit.setText(String.valueOf(count));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener.canIncrease()) {
                    count += 1;
                    listener.onCountChanged(count);
                    // This setText starts the text-change handler, so canSetCount and
                    // onCountChanged run again with the same count.
                    numberEdit.setText(String.valueOf(count));
                } else {
                    listener.onCountDenied(1);
                }
            }
        });
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check gets the count before the decrement. For example, at count 1 a true
                // answer leads to 0 being reported.
                if (listener.canDecrease(count)) {
                    count -= 1;
                    listener.onCountChanged(count);
                    numberEdit.setText(String.valueOf(count));
                } else {
                    listener.onCountDenied(2);
                }
            }
        });
    }

    /**
     * 设置优惠券优惠金额
     *
     * @param couponAmount
     */
    public void setCouponAmount(String couponAmount) {
        amountView.setText(couponAmount);
    }

    public void setCouponDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * count is updated first, and then the text is written, which goes through the text-change
     * handler and its listener checks.
     */
    public void setCouponNumber(int number) {
        count = number;
        numberEdit.setText(String.valueOf(number));
    }

    public void setCouponTitle(String couponTitle) {
        titleView.setText(couponTitle);
    }

    public void setOnAllowAddListener(onAllowAddListener listener) {
        this.listener = listener;
    }


}
