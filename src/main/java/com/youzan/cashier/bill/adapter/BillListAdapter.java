/*
 * Binds Bill records into RecyclerView rows and supplies sticky date headers for them. When
 * hasHeader() is true, adapter position 0 is an extra row, so the header methods subtract one to
 * index mData. getHeaderId starts a new header id at the first item of each run of equal dates and
 * returns -1 for the rest of the run; bindHeader then shows that item's date and group total.
 * convert fills each row's name, price, refund status, time and type icon according to the bill's
 * order type.
 */
package com.youzan.cashier.bill.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.entity.Bill;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

public class BillListAdapter extends QuickAdapter<Bill> implements StickyRecyclerHeadersAdapter {

    /**
     * Chooses the row icon from the bill's type code; any code without a case falls back to the
     * launcher icon.
     */
    private void setTypeIcon(ImageView imageView, int type) {
        switch (type) {
            case 102:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_wechat));
                break;
            case 103:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_alipay));
                break;
            case 104:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_bank));
                break;
            case 105:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_table_card));
                break;
            case 106:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_prepay));
                break;
            case 201:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.icon_bill_cash));
                break;
            default:
                imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.ic_launcher));
                break;
        }
    }

    /**
     * Example without an extra header row: dates [A, A, B] give ids 0, -1, 2. With the extra row,
     * position 0 and any position past the data return -1. The ids stay adapter positions, so the
     * same dates give 1, -1, 3.
     */
    @Override
    public long getHeaderId(int position) {
        int pos = position;
        if (hasHeader()) {
            pos = position - 1;
        }

        long headerId;
        if (pos < 0 || pos > mData.size() - 1) {
            headerId = -1;
        } else {
            String currentDate = DateUtil.getDateString(mData.get(pos).mGroupTime);
            String lastDate = pos - 1 < 0 ? "" : DateUtil.getDateString(mData.get(pos - 1).mGroupTime);
            // Compares with the previous item only, so a date that reappears after a different one
            // starts a new header.
            headerId = currentDate.equals(lastDate) ? -1 : position;
        }
        return headerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder returns createHeaderHolder's result,
        // which is typed HeaderHolder.
        bindHeader((HeaderHolder) holder, position);
    }

    /**
     * Shows the date and group total of the bill at the header's position, using the same one-row
     * shift as getHeaderId; positions outside mData leave the holder untouched.
     */
    public void bindHeader(HeaderHolder holder, int position) {
        int pos = position;
        if (hasHeader()) {
            pos = position - 1;
        }

        if (pos <= mData.size() - 1 && pos >= 0) {
            Bill bill = mData.get(pos);
            final String date = DateUtil.getDateString(bill.mGroupTime);
            holder.dateView.setText(date);

            // Either extreme of long blanks the total instead of formatting it, which also clears
            // text left by an earlier binding of this reused holder.
            if (bill.mGroupAmount != Long.MIN_VALUE && bill.mGroupAmount != Long.MAX_VALUE) {
                String totalMoneyFormat = holder.itemView.getResources().getString(R.string.bill_list_total_money_format);
                // The amount goes to AmountUtil.formatAmount as a decimal string, and the result
                // fills the format's placeholder.
                holder.totalView.setText(String.format(totalMoneyFormat, AmountUtil.formatAmount(
                        "" + bill.mGroupAmount)));
            } else {
                holder.totalView.setText("");
            }
        }
    }

    /**
     * Each branch sets the status text, name and price again because holders are reused between
     * bills. The price is always mMoney minus mChange, so mMoney 1000 and mChange 200 format
     * "800".
     */
    public void convert(AutoViewHolder holder, int position, Bill bill) {
        super.convert(holder, position, bill);
        Context context = holder.itemView.getContext();

        // Order type 10 gets a formatted name, the plain price prefix in the text_tip colour and
        // an empty status.
        if (bill.mOrderType == 10) {
            String billOrderFormat = context.getString(R.string.bill_list_order_name_format);
            holder.getTextView(R.id.bill_list_item_name).setText(
                    String.format(
                            billOrderFormat,
                            bill.getName(context)));
            String billPriceFormat = context.getString(R.string.amount_unit_prefix);
            holder.getTextView(R.id.bill_list_item_price).setText(String.format(
                    billPriceFormat, AmountUtil.formatAmount("" + (bill.mMoney - bill.mChange))));
            holder.getTextView(R.id.bill_list_item_price).setTextColor(
                    ContextCompat.getColor(context, R.color.text_tip));
            holder.getTextView(R.id.bill_list_order_status).setText("");

        } else if (bill.mOrderType == 20) {
            // Order type 20 takes its status from mStatus in this order: 9, then 11, 5 or 21, then
            // 30, with any other status left blank. Its price uses the negative prefix in the
            // status_fail_red colour.
            if (bill.mStatus == 9) {
                holder.getTextView(R.id.bill_list_order_status).setText(
                        R.string.bill_item_return_failure);
                holder.getTextView(R.id.bill_list_order_status).setTextColor(
                        ContextCompat.getColor(context,
                                R.color.theme_positive));
            } else if (bill.mStatus == 11
                    || bill.mStatus == 5
                    || bill.mStatus == 21) {
                holder.getTextView(R.id.bill_list_order_status).setText(
                        R.string.bill_item_returning);
                holder.getTextView(R.id.bill_list_order_status)
                        .setTextColor(ContextCompat.getColor(context, R.color.theme_positive));
            } else if (bill.mStatus == 30) {
                holder.getTextView(R.id.bill_list_order_status).setText(
                        R.string.bill_item_return_finish);
                holder.getTextView(R.id.bill_list_order_status).setTextColor(
                        ContextCompat.getColor(context,
                                R.color.theme_positive));
            } else {
                holder.getTextView(R.id.bill_list_order_status).setText("");
            }

            String billRefundOrderFormat = context.getString(R.string.bill_list_returnorder_name_format);
            holder.getTextView(R.id.bill_list_item_name).setText(
                    String.format(billRefundOrderFormat, bill.getName(context)));
            String billRefundPriceFormat = context.getString(
                    R.string.amount_unit_prefix_negative);
            holder.getTextView(R.id.bill_list_item_price).setText(String.format(
                    billRefundPriceFormat, AmountUtil.formatAmount("" + (bill.mMoney - bill.mChange))));
            holder.getTextView(R.id.bill_list_item_price).setTextColor(
                    ContextCompat.getColor(context, R.color.status_fail_red));

        } else {
            // Any other order type shows the bare name with the plain price prefix.
            holder.getTextView(R.id.bill_list_order_status).setText("");
            String billPriceFormat = context.getString(R.string.amount_unit_prefix);
            holder.getTextView(R.id.bill_list_item_price).setText(String.format(
                    billPriceFormat, AmountUtil.formatAmount("" + (bill.mMoney - bill.mChange))));
            holder.getTextView(R.id.bill_list_item_price).setTextColor(
                    ContextCompat.getColor(context, R.color.text_tip));
            holder.getTextView(R.id.bill_list_item_name).setText(bill.getName(context));
        }

        // The row time comes from mCreateTime in 24-hour form, while headers group by mGroupTime.
        holder.getTextView(R.id.bill_list_item_time).setText(DateUtil.format(bill.mCreateTime, "HH:mm:ss"));
        setTypeIcon(holder.getImageView(R.id.bill_list_item_img), bill.mType);
    }

    /**
     * Inflates without attaching because RecyclerView adds the view itself; the parent only
     * supplies layout parameters.
     */
    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_layout_bill_header_item, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * Protected, so only subclasses or classes in this package can construct it.
     */
    protected BillListAdapter() {
        super(0);
    }

    /**
     * Looks up the date and total views once at creation, so each header binding only sets their
     * text.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView totalView;

        public HeaderHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.bill_list_item_header_date);
            totalView = (TextView) itemView.findViewById(R.id.bill_list_item_header_total);
        }
    }
}
