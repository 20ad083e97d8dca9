/*
 * Vertical, padded panel that explains one time-limited discount. Construction inflates a fixed
 * explanation layout into the panel. bind then fills its rows from a TimeLimitedDiscount: the
 * description text, an optional tag row, a quota line, a discount-type row and an erase-type row.
 * Tag, discount-type and erase-type rows are hidden when their source value is empty or null, and
 * a null argument leaves the panel unchanged.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;

public class TimeLimitedDiscountView extends LinearLayout {

    private View explainView;
    private Context context;

    public TimeLimitedDiscountView(Context context) {
        this(context, null);
    }

    public TimeLimitedDiscountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, with null attrs and -1 as defStyleAttr.
     */
    public TimeLimitedDiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_20);
        setPadding(padding, padding, padding, padding);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this panel itself, so lookups through
        // explainView search the whole panel.
        explainView = inflater.inflate(R.layout.view_layout_time_limited_discount_explain, this, true);
    }

    /**
     * Child views are looked up on each call. Calling bind again overwrites every row from the new
     * data, while a null argument keeps the previous contents.
     */
    public void bind(TimeLimitedDiscount timeLimitedDiscount) {
        if (timeLimitedDiscount != null) {
            TextView timeView = (TextView) explainView.findViewById(R.id.tv_time);
            timeView.setText(timeLimitedDiscount.getDescription(getContext()));

            // tag
            String tag = timeLimitedDiscount.getTag();
            LinearLayout tagLL = (LinearLayout) explainView.findViewById(R.id.ll_tld_tag);
            if (TextUtils.isEmpty(tag)) {
                tagLL.setVisibility(GONE);
            } else {
                tagLL.setVisibility(VISIBLE);
                TextView tagTV = (TextView) tagLL.findViewById(R.id.tv_tld_tag);
                tagTV.setText(tag);
            }

            // quota
            Integer quota = timeLimitedDiscount.getQuota();
            TextView quotaTV = (TextView) explainView.findViewById(R.id.tv_tld_quota);
            // Null is checked before the comparison with 0, so unboxing never sees null; both
            // cases show the no-quota text.
            if (quota == null || quota == 0) {
                quotaTV.setText(context.getString(R.string.tld_quota_null));
            } else {
                Integer quotaType = timeLimitedDiscount.getQuotaType();
                String quotaTypeStr = "";
                // A null quotaType, or any value other than 1 or 2, leaves quotaTypeStr empty, so
                // the quota text is formatted with an empty type.
                if (quotaType == null) {
                } else if (quotaType == 1) {
                    quotaTypeStr = context.getString(R.string.tld_quota_type_1);
                } else if (quotaType == 2) {
                    quotaTypeStr = context.getString(R.string.tld_quota_type_2);
                }
                quotaTV.setText(context.getString(R.string.tld_quota, quota, quotaTypeStr));
            }

            // discountType
            LinearLayout discountTypeLL = (LinearLayout) explainView.findViewById(R.id.ll_discount_type);
            TextView discountTV = (TextView) discountTypeLL.findViewById(R.id.tv_discount_type);
            Integer discountType = timeLimitedDiscount.getDiscountType();
            // Any non-null discountType other than 1 or 2 keeps the row visible but with empty
            // text.
            if (discountType == null) {
                discountTypeLL.setVisibility(GONE);
            } else {
                discountTypeLL.setVisibility(VISIBLE);
                String discountTypeStr = "";
                if (discountType == 1) {
                    // discountValue is divided by 10 as a float; e.g. 85 gives 8.5, which is
                    // formatted into the type-1 string.
                    float rebateF = timeLimitedDiscount.getDiscountValue() / 10f;
                    discountTypeStr = context.getString(R.string.tld_discount_type_1, String.valueOf(rebateF));
                } else if (discountType == 2) {
                    discountTypeStr = context.getString(R.string.tld_discount_type_2);
                }
                discountTV.setText(discountTypeStr);
            }

            // eraseType
            LinearLayout eraseTypeLL = (LinearLayout) explainView.findViewById(R.id.ll_erase_type);
            TextView eraseTypeTV = (TextView) eraseTypeLL.findViewById(R.id.tv_erase_type);
            Integer eraseType = timeLimitedDiscount.getEraseType();
            if (eraseType == null) {
                eraseTypeLL.setVisibility(GONE);
            } else {
                eraseTypeLL.setVisibility(VISIBLE);
                String eraseTypeStr = "";
                // eraseType values 1, 2 and 0 each map to their own string; any other non-null
                // value shows the row with empty text.
                if (eraseType == 1) {
                    eraseTypeStr = context.getString(R.string.tld_erase_type_1);
                } else if (eraseType == 2) {
                    eraseTypeStr = context.getString(R.string.tld_erase_type_2);
                } else if (eraseType == 0) {
                    eraseTypeStr = context.getString(R.string.tld_erase_type_3);
                }
                eraseTypeTV.setText(eraseTypeStr);
            }
        }
    }
}
