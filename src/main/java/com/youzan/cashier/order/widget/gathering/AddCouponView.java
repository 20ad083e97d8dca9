/*
 * Provides a coupon and discount panel with four options and a horizontal strip of discount tiles.
 * Each choice is reported to one ItemClickListener. The scan and member options open router
 * routes. The custom rate and custom cut options open an edit dialog, check the number typed in
 * and, if it passes, build an OrderDiscount of type 21 (rate) or 22 (cut) and pass it to
 * onDiscountSelected. setRates fills the strip through the inner adapter, and tapping a tile sends
 * that discount to the same listener. A listener must be set before taps, or choices are dropped
 * without effect.
 */
package com.youzan.cashier.order.widget.gathering;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.inputfilter.DecimalInputFilter;
import com.youzan.cashier.base.widget.item.ListItemView;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.util.ViewHolderUtil;
import com.youzan.cashier.core.widget.SimpleEditTextDialog;
import com.youzan.cashier.core.widget.member.CouponView;
import com.youzan.cashier.order.R;
import com.youzan.router.Navigator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor stores the context before initView, because initView inflates with it.
 */
public class AddCouponView extends LinearLayout implements View.OnClickListener {

    /**
     * May be null; each use is guarded, and when it is null no callback runs.
     */
    private ItemClickListener itemClickListener;
    private Context context;
    @BindView(R.id.tv_discount_tip) TextView mDiscountTipTextView;
    @BindView(R.id.rv_discount) RecyclerView rvDiscount;
    @BindView(R.id.coupon_item_scan) ListItemView mScanItem;
    @BindView(R.id.coupon_item_member) ListItemView mMemberItem;
    @BindView(R.id.customer_coupon_item_rate) ListItemView mCusRate;
    @BindView(R.id.customer_coupon_item_discount) ListItemView mCusDiscount;
    @BindView(R.id.online_discount) View onlineDiscountContainer;
    private SubImgAdapter discountAdapter;
    /**
     * Starts as the same empty list the adapter holds; setRates replaces both references.
     */
    private List<OrderDiscount> discounts = new ArrayList<>();

    public AddCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AddCouponView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AddCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view, then binds the fields. The order matters because the
     * bindings look the ids up in the inflated children.
     */
    private void initView() {
        View.inflate(context, R.layout.coupon_layout_add_coupon, this);
        ButterKnife.bind(this);
        // The strip scrolls horizontally, and this view handles all four option clicks.
        discountAdapter = new SubImgAdapter(discounts);
        rvDiscount.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvDiscount.setAdapter(discountAdapter);
        mScanItem.setOnClickListener(this);
        mMemberItem.setOnClickListener(this);
        mCusRate.setOnClickListener(this);
        mCusDiscount.setOnClickListener(this);
    }

    /**
     * Hides the discount strip and shows the tip text in its place; nothing here shows the strip
     * again.
     */
    public void showTip(String s) {
        rvDiscount.setVisibility(GONE);
        mDiscountTipTextView.setVisibility(VISIBLE);
        mDiscountTipTextView.setText(s);
    }

    /**
     * Chooses the branch by identity against the bound option views. The scan option reports index
     * 0, and the other three report index 1.
     */
    @Override
    public void onClick(View v) {
        if (v == mScanItem) {
            new Navigator.Builder(context).build().navigate("//scrm/coupon/scan");
            if (itemClickListener != null) {
                itemClickListener.onOptionClicked(0);
            }
        } else if (v == mMemberItem) {
            // These flags go to the member search route in a Bundle.
            Bundle bundle = new Bundle();
            bundle.putBoolean("MEMBER_ALLOW_ADD_MEMBER", false);
            bundle.putBoolean("MEMBER_IS_NORMAL", false);
            bundle.putBoolean("MEMBER_SHOULD_CHOOSE_OPT", true);
            new Navigator.Builder(context).putExtras(bundle)
                    .build().navigate("//scrm/member/search");
            if (itemClickListener != null) {
                itemClickListener.onOptionClicked(1);
            }
        } else if (v == mCusRate) {
            // For the custom rate and custom cut options, the listener is notified before the
            // dialog opens, so it hears about the option even when the user cancels.
            if (itemClickListener != null) {
                itemClickListener.onOptionClicked(1);
            }
            SimpleEditTextDialog dialog = new SimpleEditTextDialog(context);
            dialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            dialog.setFilters(new InputFilter[]{new DecimalInputFilter(1, 1)});
            dialog.setPositiveListener(new SimpleEditTextDialog.OnEditDialogBtnClickListener() {
                @Override
                public void onButtonClick(SimpleEditTextDialog dialog, String str) {
                    if (itemClickListener != null) {
                        OrderDiscount discount = new OrderDiscount();
                        float rate;
                        try {
                            // The value typed in is multiplied by ten. For example "8.5" becomes
                            // 85. Text that cannot be parsed becomes -1, so it fails the range
                            // check below.
                            rate = Float.valueOf(str) * 10;
                        } catch (NumberFormatException e) {
                            LogUtil.logDebug(e);
                            rate = -1;
                        }
                        // Only rates strictly between 0 and 100 are accepted. Otherwise a toast is
                        // shown and the method returns before dismiss, so the dialog stays open
                        // for correction.
                        if (rate <= 0 || rate >= 100) {
                            ToastUtil.show(R.string.customer_discount_rate_validate_hint);
                            return;
                        }
                        // Type 21 marks a rate discount. The value is the rate truncated to an
                        // int, and createTitle is called once type and value are set.
                        discount.type = 21;
                        discount.value = (int) rate;
                        discount.createTitle();
                        itemClickListener.onDiscountSelected(discount);
                    }
                    // The dialog is dismissed even when no listener is set, and in that case no
                    // discount is built.
                    dialog.dismiss();
                }
            });

            Resources resources = getResources();
            dialog.showDialog(resources.getString(R.string.customer_discount_rate),
                    resources.getString(R.string.manage_coupon_dialog_hint_rate),
                    "",
                    resources.getString(R.string.add),
                    resources.getString(R.string.cancel));

        } else if (v == mCusDiscount) {
            if (itemClickListener != null) {
                itemClickListener.onOptionClicked(1);
            }
            SimpleEditTextDialog dialog = new SimpleEditTextDialog(context);
            dialog.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // This is the cut dialog: the same flow as the rate dialog, with a different input
            // filter and a type 22 result.
            dialog.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2)});
            dialog.setPositiveListener(new SimpleEditTextDialog.OnEditDialogBtnClickListener() {
                @Override
                public void onButtonClick(SimpleEditTextDialog dialog, String str) {
                    if (itemClickListener != null) {
                        // The text typed in is converted by AmountUtil.parseYuanToFen, and the
                        // value must be above 0 and no more than 20000000.
                        int minus = (int) AmountUtil.parseYuanToFen(str);
                        // If the value is out of range, the method returns with no toast, and the
                        // dialog stays open.
                        if (minus <= 0 || minus > 20000000) {
                            return;
                        }
                        OrderDiscount discount = new OrderDiscount();
                        discount.type = 22;
                        discount.value = minus;
                        discount.createTitle();
                        itemClickListener.onDiscountSelected(discount);
                    }
                    dialog.dismiss();
                }
            });
            Resources resources = getResources();
            dialog.showDialog(resources.getString(R.string.customer_discount_cut),
                    resources.getString(R.string.manage_coupon_dialog_hint_cut),
                    "",
                    resources.getString(R.string.add),
                    resources.getString(R.string.cancel));
        }
    }

    /**
     * Each time visibility changes, the online discount container is shown only while
     * NetworkManager reports the network as available.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The field is null until ButterKnife.bind in initView has run, so the call is guarded.
        if (onlineDiscountContainer != null) {
            onlineDiscountContainer.setVisibility(NetworkManager.getInstance().isNetworkAvailable() ? VISIBLE : GONE);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets the list on both this view and the adapter, and redraws the whole strip.
     */
    public void setRates(List<OrderDiscount> list) {
        discounts = list;
        discountAdapter.updateDiscounts(list);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ListItemIndex {
    }

    /**
     * onOptionClicked gets 0 for the scan option and 1 for the member, rate and cut options.
     * onDiscountSelected gets either a discount built from a dialog or a tile's discount.
     */
    public interface ItemClickListener {
        void onOptionClicked(int index);

        void onDiscountSelected(OrderDiscount discount);
    }

    /**
     * Shows each OrderDiscount as a CouponView tile. onCreateViewHolder and onBindViewHolder pass
     * through to createHolder and bindHolder, and viewType is not used.
     */
    class SubImgAdapter extends RecyclerView.Adapter {
        private List<OrderDiscount> discounts;

        SubImgAdapter(List<OrderDiscount> discounts) {
            this.discounts = discounts;
        }

        @Override
        public int getItemCount() {
            return discounts.size();
        }

        /**
         * Inflates the item layout without attaching it to the parent, because the RecyclerView
         * attaches it.
         */
        public SubImgHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_layout_coupon_item, parent, false);
            return new SubImgHolder(view);
        }

        public void bindHolder(SubImgHolder holder, int position) {
            final OrderDiscount discount = discounts.get(position);
            // The background cycles through three reds by position: positions 0 and 3 get
            // member_red_bg, 1 and 4 get red2, and 2 and 5 get red3.
            if (position % 3 == 0) {
                holder.couponView.setBackgroundResource(R.color.member_red_bg);
            } else if (position % 3 == 1) {
                holder.couponView.setBackgroundResource(R.color.member_red2_bg);
            } else {
                holder.couponView.setBackgroundResource(R.color.member_red3_bg);
            }
            // The condition text is always cleared. Name and amount are set only for types 21 and
            // 22, and other types get neither.
            holder.couponView.setCondition("");
            // Type 21 shows the value as a rate through StringUtil.formatRate. Type 22 shows it as
            // an amount through AmountUtil.normalizeYuan.
            if (discount.type == 21) {
                holder.couponView.setDiscountRate(StringUtil.formatRate(discount.value));
                holder.couponView.setName(context.getResources().getString(R.string.gathering_discount_discount));
            } else if (discount.type == 22) {
                holder.couponView.setDiscount(AmountUtil.normalizeYuan("" + discount.value));
                holder.couponView.setName(context.getResources().getString(R.string.gathering_discount_minus));
            }
            // The listener captures this position's discount, so a tap reports exactly the tile
            // that was bound.
            holder.couponView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onDiscountSelected(discount);
                    }
                }
            });
        }

        /**
         * Replaces the adapter's list reference and redraws all items, because item-level changes
         * are not tracked.
         */
        void updateDiscounts(List<OrderDiscount> discounts) {
            this.discounts = discounts;
            notifyDataSetChanged();
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates SubImgHolder instances.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder o, int i) {
            this.bindHolder((SubImgHolder) o, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return this.createHolder(viewGroup, i);
        }
    }

    /**
     * Caches the tile's CouponView so it is looked up only once per holder.
     */
    class SubImgHolder extends RecyclerView.ViewHolder {
        private CouponView couponView;
        SubImgHolder(View itemView) {
            super(itemView);
            // The cast assumes coupon_item_button in the item layout is a CouponView.
            couponView = (CouponView) ViewHolderUtil.findCachedView(itemView, R.id.coupon_item_button);
        }
    }
}
