/*
 * A remark editor with a title, a text field capped by a length filter, and a counter showing the
 * current length over the cap. A text-change subscription refreshes the counter on each edit and
 * is unsubscribed when the view detaches. setMaxLength replaces the filter and refreshes the
 * counter in one call. All three texts use sp_18 when AppHolder reports enabled, and sp_16
 * otherwise.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.widget.ExcludeEmojiEditText;
import com.youzan.cashier.core.R;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 会员卡操作记录备注
 */
public class ItemOperationHintView extends LinearLayout {

    private Context context;
    /**
     * Read by both the length filter and the counter, so the two have to change together, as
     * setMaxLength does.
     */
    private int maxLength = 250;

    private TextView titleView;
    private TextView lengthView;
    private ExcludeEmojiEditText contentEdit;
    Subscription textSubscription;

    public ItemOperationHintView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public ItemOperationHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ItemOperationHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.view_layout_operation_hints, this, true);
        titleView = (TextView) view.findViewById(R.id.operation_hints_title);
        lengthView = (TextView) view.findViewById(R.id.operation_hints_text_length);
        contentEdit = (ExcludeEmojiEditText) view.findViewById(R.id.operation_hints_content);
        // Characters beyond maxLength are cut off, so the counter's length never goes past the
        // cap.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // textChanges emits once on subscribe, so the counter shows a value, for example 0 over
        // 250, before any typing.
        textSubscription = RxTextView.textChanges(contentEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                updateLengthHint();
            }
        });

        int textSize;
        if (AppHolder.getInstance().isEnabled()) {
            textSize = getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            textSize = getResources().getDimensionPixelSize(R.dimen.sp_16);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        lengthView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    void updateLengthHint() {
        int length = contentEdit.getText().toString().length();
        // The format string gets two ints: for example, 12 typed characters and a cap of 250 give
        // 12 and 250.
        String lengthHint = String.format(context.getString(R.string.member_card_detail_operation_hint_length), length, maxLength);
        lengthView.setText(lengthHint);
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public String getHint() {
        String hint = contentEdit.getHint().toString();
        if (StringUtil.isEmpty(hint)) {
            return "";
        }
        return hint;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the text subscription so it no longer writes to this view after it leaves the
        // window.
        if (textSubscription != null) {
            textSubscription.unsubscribe();
        }
    }

    public void setContent(String content) {
        contentEdit.setText(content);
    }

    public void setEnable(boolean enable) {
        contentEdit.setEnabled(enable);
    }

    public void setHint(String hints) {
        contentEdit.setHint(hints);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // A new filter array replaces the old one, and the counter is refreshed at once. For
        // example, a cap of 100 with 12 characters shows 12 and 100.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        updateLengthHint();
    }

    public void setRequireTitle(String title) {
        // The title is shown after passing through StringUtil.toRequiredTitle, while setTitle
        // shows it as given.
        String requireTitle = StringUtil.toRequiredTitle(title);
        titleView.setText(requireTitle);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
