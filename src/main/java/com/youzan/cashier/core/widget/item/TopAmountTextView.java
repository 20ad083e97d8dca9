/*
 * Title-and-amount item view that inflates its layout into itself and can only be built with XML
 * attributes. The top_title and top_money attributes seed the two TextViews at construction, and
 * the setters replace that text afterwards.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class TopAmountTextView extends RelativeLayout {
    private TextView moneyView;
    private TextView nameView;
    private Context context;
    /**
     * Hold the values read from XML at construction; the setters below update only the TextViews,
     * not these fields.
     */
    private String title, money;

    public TopAmountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopAmountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_layout_top_amount, this, true);
        nameView = (TextView) view.findViewById(R.id.top_amount_name);
        moneyView = (TextView) view.findViewById(R.id.top_amount_money);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopAmountView);
        title = typedArray.getString(R.styleable.TopAmountView_top_title);
        money = typedArray.getString(R.styleable.TopAmountView_top_money);
        // An empty or missing attribute leaves the text the inflated layout already has.
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
        }
        if (!TextUtils.isEmpty(money)) {
            moneyView.setText(money);
        }
        typedArray.recycle();
    }

    public void setMoney(String money) {
        moneyView.setText(money);
    }

    /**
     * Takes a string resource id, which the TextView resolves through its resources.
     */
    public void setTitle(int res) {
        nameView.setText(res);
    }

    public void setTitle(String title) {
        nameView.setText(title);
    }
}
