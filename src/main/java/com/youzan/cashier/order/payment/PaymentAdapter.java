/*
 * Renders the cashier's payment-method tiles from a list of SettlementType, picking the icon,
 * label and an optional status badge by each item's type code. Tile height comes from the screen
 * width read once in the constructor. Callers push state in through setBankFeeStatus and
 * setValueCardState, which bindView reads on the next redraw. setValueCardVisible inserts or
 * removes the value-card entry in the shared data list. All three call notifyDataSetChanged so the
 * tiles redraw.
 */
package com.youzan.cashier.order.payment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.SettlementType;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public class PaymentAdapter extends QuickAdapter<SettlementType> {
    private Context context;
    private DisplayMetrics displayMetrics;
    /**
     * Swipe-card badge selector: 0, 1 and 2 pick the init, in-progress and failure badges, while
     * -1 or any other value shows the plain bank icon with no badge.
     */
    private int bankFeeStatus = -1;
    private boolean valueCardPrepaid;
    private long valueCardBalance;

    /**
     * The context must be an Activity, since the cast below throws ClassCastException otherwise.
     * Display metrics are captured only once here, so bindView never sees a later change in screen
     * width.
     */
    public PaymentAdapter(Context context, List<SettlementType> data) {
        super(R.layout.payment_layout_payment_item, data);
        this.context = context;
        displayMetrics = new DisplayMetrics();
        ((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private boolean isTableCard(SettlementType item){
        return item != null && item.type == 105;
    }

    private boolean isValueCard(SettlementType item){
        return item != null && item.type == 106;
    }

    @Override
    public void bindView(AutoViewHolder holder, int position, SettlementType item) {
        // 条目高度：屏幕宽度减去边距后三等分，再减去间隔
        LinearLayout layout = holder.getView(R.id.layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Integer arithmetic, for example a 1080 px wide screen with dp_50 = 150 px and dp_10 = 30
        // px gives (1080 - 150) / 3 - 30 = 310 - 30 = 280 px.
        params.height = (displayMetrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.dp_50)) / 3
                - context.getResources().getDimensionPixelSize(R.dimen.dp_10);

        ImageView imageView = holder.getImageView(R.id.img_payment);
        TextView textView = holder.getTextView(R.id.tv_payment);
        TextView textStatus = holder.getTextView(R.id.tv_status);
        // Reset first so that a badge shown for an earlier item bound to this holder does not stay
        // on an item without one; only cases 104 and 106 turn it back on.
        textStatus.setVisibility(View.GONE);

        switch (item.type) {
            // Codes 102 and 103 share the same online-payment icon and label.
            case 102:
                imageView.setImageResource(R.mipmap.icon_bill_alipay_wechat);
                textView.setText(context.getResources().getString(R.string.payment_online));
                break;
            case 103:
                imageView.setImageResource(R.mipmap.icon_bill_alipay_wechat);
                textView.setText(context.getResources().getString(R.string.payment_online));
                break;
            case 104: //刷卡
                imageView.setImageResource(R.mipmap.icon_bill_bank);
                textView.setText(context.getResources().getString(R.string.payment_swipe_card));
                // The enabled bank icon replaces the default only when a badge is shown; each
                // status uses its own border drawable, text colour and string.
                if (bankFeeStatus == 0) {
                    imageView.setImageResource(R.mipmap.icon_bill_bank_enable);
                    textStatus.setVisibility(View.VISIBLE);
                    textStatus.setBackgroundResource(R.drawable.round_gray_border);
                    textStatus.setTextColor(ContextCompat.getColor(context, R.color.member_card_bg_disable));
                    textStatus.setText(context.getResources().getString(R.string.cashier_fee_status_init));
                } else if (bankFeeStatus == 1) {
                    imageView.setImageResource(R.mipmap.icon_bill_bank_enable);
                    textStatus.setVisibility(View.VISIBLE);
                    textStatus.setBackgroundResource(R.drawable.round_yellow_border);
                    textStatus.setTextColor(ContextCompat.getColor(context, R.color.theme_positive));
                    textStatus.setText(context.getResources().getString(R.string.cashier_fee_status_doing));
                } else if (bankFeeStatus == 2) {
                    imageView.setImageResource(R.mipmap.icon_bill_bank_enable);
                    textStatus.setVisibility(View.VISIBLE);
                    textStatus.setBackgroundResource(R.drawable.round_red_border);
                    textStatus.setTextColor(ContextCompat.getColor(context, R.color.status_fail_red));
                    textStatus.setText(context.getResources().getString(R.string.cashier_fee_status_fail));
                }
                break;
            case 105:
                imageView.setImageResource(R.mipmap.icon_bill_table_card);
                textView.setText(context.getResources().getString(R.string.payment_tablecard));
                break;
            case 106:
                /* 储值卡支付*/
                textView.setText(context.getResources().getString(R.string.payment_value_card));
                // When prepaid, the plain icon shows with no badge; otherwise the enabled icon and
                // a borderless badge carrying the balance appear.
                if (valueCardPrepaid) {
                    imageView.setImageResource(R.mipmap.icon_bill_prepay);
                    textStatus.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(R.mipmap.icon_bill_prepay_enable);
                    textStatus.setVisibility(View.VISIBLE);
                    // Resource 0 clears any border drawable that a swipe-card badge left on this
                    // holder.
                    textStatus.setBackgroundResource(0);
                    textStatus.setTextColor(ContextCompat.getColor(context, R.color.member_card_bg_disable));
                    // The long balance is passed to AmountUtil.normalizeYuan as its decimal
                    // string, and the result fills the format string's placeholder.
                    String balance = String.format(context.getResources().getString(R.string.payment_value_card_banlance),
                            AmountUtil.normalizeYuan(String.valueOf(valueCardBalance)));
                    textStatus.setText(balance);
                }
                break;
            case 201: //现金
                imageView.setImageResource(R.mipmap.icon_bill_cash);
                textView.setText(context.getResources().getString(R.string.payment_cash));
                break;
        }
    }

    /* 储值卡是否显示*/
    public void setValueCardVisible(boolean visible) {
        // With no data list there is nothing to edit, and no redraw is requested.
        if (null == this.mData) {
            return;
        }
        // Each index stays -1 when no entry of that type is found; if several entries match, the
        // last one wins.
        int valueCardPosition = -1;
        int tableCardPosition = -1;
        for (int i = 0; i < this.mData.size(); i++) {
            if (isValueCard(this.mData.get(i))) {
                valueCardPosition = i;
            } else if (isTableCard(this.mData.get(i))) {
                tableCardPosition = i;
            }
        }

        // Adding is skipped when an entry already exists, and removing is skipped when none does,
        // so repeated calls with the same flag leave the list unchanged.
        if (visible) {
            if (valueCardPosition < 0) {
                SettlementType type = new SettlementType();
                type.type = 106;
                // Inserts right after the table-card entry. When there is none, tableCardPosition
                // is -1, so the value card goes to index 0. mData must be mutable, since a
                // fixed-size list throws UnsupportedOperationException here.
                this.mData.add(tableCardPosition + 1, type);
            }
        } else {
            if (valueCardPosition >= 0) {
                this.mData.remove(valueCardPosition);
            }
        }
        notifyDataSetChanged();
    }

    /* 更改储值卡状态*/
    public void setValueCardState(boolean valueCardPrepaid, long valueCardBalance) {
        // Only stored here; bindView reads both values when the value-card tile is next bound.
        this.valueCardPrepaid = valueCardPrepaid;
        this.valueCardBalance = valueCardBalance;
        notifyDataSetChanged();
    }

    /* 设置刷卡状态*/
    public void setBankFeeStatus(int status) {
        bankFeeStatus = status;
        notifyDataSetChanged();
    }
}
