/*
 * Builds and fills one order product row, holding the inflated row and its TextViews rather than
 * being a View itself; callers fetch the row with getView. The constructor inflates the row and
 * sets a shared font size. bind then writes the name with specification, SKU number, unit price,
 * optional tag, quantity and line total from a SaleItems entry. In refund mode the total is
 * recomputed from the quantity times casePrice; otherwise it comes from getTotalPriceString.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.util.AmountUtil;

import java.math.BigDecimal;

public class OrderProductView {

    private TextView nameView;
    private TextView tagView;
    private TextView skuView;
    private TextView priceView;
    private TextView countView;
    private TextView totalView;
    private View view;

    /**
     * Always inflates the non-refund layout; the refund flag of bind changes only the numbers, not
     * the layout.
     */
    public OrderProductView(Context context, ViewGroup parent) {
        initView(context, parent, false);
    }

    /**
     * Inflated with attachToRoot false, so the parent only supplies layout parameters and the
     * caller must add getView() to a container itself.
     */
    private void initView(Context context, ViewGroup parent, boolean refund) {
        if (refund) {
            view = LayoutInflater.from(context).inflate(R.layout.order_layout_order_refund_product,
                    parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.order_layout_order_product,
                    parent, false);
        }
        nameView = (TextView) view.findViewById(R.id.product_name);
        skuView = (TextView) view.findViewById(R.id.product_sku);
        priceView = (TextView) view.findViewById(R.id.product_price);
        tagView = (TextView) view.findViewById(R.id.product_tag);
        countView = (TextView) view.findViewById(R.id.product_count);
        totalView = (TextView) view.findViewById(R.id.product_total);

        // The size is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled a second
        // time; tagView keeps the size from its layout.
        int fontSize;
        if (AppHolder.getInstance().isEnabled()) {
            fontSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        } else {
            fontSize = context.getResources().getDimensionPixelSize(R.dimen.sp_14);
        }
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        skuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    public View getView() {
        return view;
    }

    public void bind(SaleItems items) {
        bind(items, false);
    }

    /**
     * Can rebind the same row, since setText resets the name before any specification is appended
     * and every other field is overwritten.
     */
    public void bind(SaleItems items, boolean refund) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        String amountFormat = context.getResources().getString(R.string.amount_format);
        String amountUnitFormat = context.getResources().getString(R.string.amount_unit_format);
        nameView.setText(items.productName);

        SKU product = new SKU();
        product.setSpecifications(items.specifications);
        // A non-null result is appended in parentheses, e.g. name Tea with result Large gives
        // Tea(Large).
        String spec = product.joinValues(";");
        if (spec != null) {
            nameView.append(String.format("(%s)", spec));
        }

        // SKU numbers that are empty or contain YZ_CASHIER_ are hidden behind a fixed placeholder
        // character.
        if (!TextUtils.isEmpty(items.skuNo) && !items.skuNo.contains("YZ_CASHIER_")) {
            skuView.setText(items.skuNo);
        } else {
            skuView.setText("\uff0d");
        }
        if (items.isWeighType()) {
            priceView.setText(String.format(amountUnitFormat,
                    AmountUtil.normalizeYuan(items.casePrice + ""), items.unit));
        } else {
            priceView.setText(String.format(amountFormat,
                    AmountUtil.normalizeYuan(items.casePrice + "")));
        }

        if (!TextUtils.isEmpty(items.tag)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(context.getString(R.string.product_sku, items.tag));
        } else {
            tagView.setVisibility(View.GONE);
        }
        String numberFormat = context.getResources().getString(R.string.number_format);

        if (refund) {
            if (items.isWeighType()) {
                countView.setText(String.format(numberFormat, AmountUtil.formatYuanFromLi(items.amount)));
            } else {
                countView.setText(String.format(numberFormat, String.valueOf(items.selectNum)));
            }
            // For weighed items the formatted amount is parsed back into a BigDecimal; otherwise
            // selectNum is used. For example, selectNum 3 and casePrice 250 give 750, which then
            // goes through normalizeYuan.
            BigDecimal numBigDecimal = items.isWeighType()
                    ? new BigDecimal(AmountUtil.formatYuanFromLi(items.amount))
                    : new BigDecimal(items.selectNum);
            BigDecimal caseBigDecimal = new BigDecimal(items.casePrice);
            String total = AmountUtil.normalizeYuan(numBigDecimal.multiply(caseBigDecimal).toString());
            totalView.setText(String.format(amountFormat, total));
        } else {
            countView.setText(String.format(numberFormat, AmountUtil.formatYuanFromLi(items.amount)));
            totalView.setText(String.format(amountFormat, items.getTotalPriceString()));
        }
    }
}
