/*
 * Shows a cashier's amount-entry screen: a keypad whose key, plus and delete presses go to a
 * GatheringAction, text views for the entered expression and the formatted total, member, discount
 * and coupon-hint areas, and a sliding payment-method panel backed by a three-column grid. The
 * readyToGather flag tracks that panel: startGathering opens it and clears the flag, and the
 * onHidden callback sets the flag again and restores the total's color, so collapsePaymentPanel
 * toggles only while the panel is open. Outgoing events go through an optional ItemClickListener
 * that is null-checked before each use. Views are bound by ButterKnife in initView, so the view
 * methods need construction to have finished.
 */
package com.youzan.cashier.order.widget.gathering;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.base.SpacesItemDecoration;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.SettlementType;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.core.widget.layout.CloseLayout;
import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.payment.PaymentAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GatheringView extends RelativeLayout implements ShadowAnimLayout.IAnimListener {

    /**
     * Created during field initialization with this view as its owner; key, plus and delete clicks
     * are forwarded to it, and getValuesList reads its parts.
     */
    private GatheringAction gatheringAction = new GatheringAction(this);

    /**
     * Optional receiver of outgoing events; it stays null until setItemClickListener is called,
     * and every use checks for null.
     */
    private ItemClickListener itemClickListener;

    private Context context;
    /**
     * Payment methods shown in the grid; the adapter and the item-click handler share this same
     * list, so a grid position indexes it directly.
     */
    private List<SettlementType> settlementTypes = new ArrayList<>();

    private PaymentAdapter paymentAdapter;
    /**
     * True while the payment panel is closed; startGathering sets it false when it opens the
     * panel, and onHidden sets it back to true.
     */
    private boolean readyToGather = true;

    @BindView(R.id.li_keypad)
    LinearLayout mLayout;

    @BindView(R.id.coupon_full_reduction_container)
    LinearLayout mCouponFullRedutionContainer;

    @BindView(R.id.layout_member)
    LinearLayout mMemberInfoLayout;

    @BindView(R.id.coupon_full_reduction)
    TextView mCouponFullReduction;

    @BindView(R.id.tv_member_name)
    TextView mMemberNameTextView;

    @BindView(R.id.tv_member_num)
    TextView mMemberPhoneTextView;

    @BindView(R.id.view_gathering_individual_amount)
    TextView mIndividualTextView;

    @BindView(R.id.view_gathering_total_amount)
    TextView mTotalTextView;

    @BindView(R.id.tv_discount_amount)
    TextView mDiscountAmountTextView;

    @BindView(R.id.li_discount)
    LinearLayout mDiscountLayout;

    @BindView(R.id.tv_roundto_amount)
    TextView mRoundToAmountTextView;

    @BindView(R.id.payment_shadow)
    ShadowAnimLayout mShadowAnimLayout;

    @BindView(R.id.account_recyclerview)
    TitanRecyclerView mPaymentRecyclerView;

    @BindView(R.id.tv_money)
    TextView mPayWayMoney;

    @BindView(R.id.view_gathering_submit)
    TextView mSubmit;

    /**
     * Each of the three constructors stores the context before initView, which needs it for
     * inflation, resources and the adapter.
     */
    public GatheringView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public GatheringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GatheringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();

    }

    private void initView() {
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // bind call fills this class's annotated fields and click handlers.
        View view = inflate(context, R.layout.view_layout_gathering, this);
        ButterKnife.bind(view);
        // Lets the entered expression scroll inside its view when the text does not fit.
        mIndividualTextView.setMovementMethod(new ScrollingMovementMethod());
        // Settlement types must be loaded before setupPaymentList, which hands this list to the
        // adapter.
        settlementTypes = ShopUtil.getCashierSettlementTypes();
        setupPaymentList();
    }

    private void setupPaymentList() {
        paymentAdapter = new PaymentAdapter(context, settlementTypes);
        // Selecting a method toggles the panel, closing it while it is open, and reports the
        // selected entry's type; the position indexes settlementTypes, the same list the adapter
        // was built from.
        mPaymentRecyclerView.setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, View view, int position, long id) {
                        mShadowAnimLayout.toggle();
                        if (itemClickListener != null) {
                            itemClickListener.onPaymentWaySelected(settlementTypes.get(position).type);
                        }
                    }
                }
        );
        // Three columns with 10dp spacing on all sides, converted to pixels for the current screen
        // density.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mPaymentRecyclerView.setLayoutManager(gridLayoutManager);
        mPaymentRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(context, 10D), SpacesItemDecoration.MODE_ALL));
        mPaymentRecyclerView.setAdapter(paymentAdapter);
        // Registers this view as the panel's animation listener, so onHidden can reset
        // readyToGather.
        mShadowAnimLayout.setAnimListener(this);
    }

    @Override
    public void onHidden() {
        readyToGather = true;
        mTotalTextView.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
    }

    /**
     * Colors the last summand of the entered expression with text_normal. For "12+3.5" the last
     * "+" is at index 2, so the span covers "+3.5", indices 2 to 6. Text ending in "+" is left
     * unstyled because no summand follows yet. Text without "+" is colored as a whole, and empty
     * text is left unchanged.
     */
    void colorizeIndividualAmount() {
        String s = mIndividualTextView.getText().toString();
        if (s.length() > 0) {
            if (s.contains("+")) {
                if (!s.endsWith("+")) {
                    int index = s.lastIndexOf("+");
                    Spannable spannable = new SpannableString(s);
                    spannable.setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.text_normal)),
                            index, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    mIndividualTextView.setText(spannable);
                }
            } else {
                Spannable spannable = new SpannableString(s);
                spannable.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.text_normal)),
                        0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                mIndividualTextView.setText(spannable);
            }
        }
    }

    void setIndividualAmount(String value) {
        // The raw text is set first so that colorizeIndividualAmount reads and re-spans the new
        // value.
        mIndividualTextView.setText(value);
        colorizeIndividualAmount();
    }

    void showTotalAmount(double amount) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 3.5 shows
        // as "3.50"; getTotalValue returns this string.
        String amountStr = String.format(Locale.US, "%.2f", amount);
        mTotalTextView.setText(amountStr);
        // The listener is told after the text is updated, so getTotalValue already returns the new
        // total.
        if (itemClickListener != null) {
            itemClickListener.onAmountChanged();
        }
    }

    /**
     * Passes the chosen payment way to the adapter's setBankFeeStatus; the view itself keeps no
     * record of it.
     */
    public void selectPaymentWay(int paymentWay) {
        paymentAdapter.setBankFeeStatus(paymentWay);
    }

    /**
     * Any positive value blocks submission and shows the hint, with the value run through
     * AmountUtil.normalizeYuan. Zero or a negative value hides the hint and enables submit again.
     */
    public void showCouponFullReduction(long value) {
        if(value > 0) {
            mSubmit.setEnabled(false);
            mCouponFullRedutionContainer.setVisibility(VISIBLE);
            String text = String.format(context.getString(R.string.coupon_full_reduction_hint), AmountUtil.normalizeYuan(String.valueOf(value)));
            mCouponFullReduction.setText(text);
        } else {
            mSubmit.setEnabled(true);
            mCouponFullRedutionContainer.setVisibility(GONE);
        }
    }

    /**
     * A null member hides the member row; otherwise the row is shown with the member's name and
     * mobile.
     */
    public void showMemberInfo(Member member) {
        if (member != null) {
            mMemberInfoLayout.setVisibility(VISIBLE);
            mMemberNameTextView.setText(member.name);
            mMemberPhoneTextView.setText(member.mobile);
        } else {
            mMemberInfoLayout.setVisibility(GONE);
        }
    }

    public void showDiscountAndRealAmount(String discount, String actualAmount) {
        // Only the exact string "0.00" hides the discount line. INVISIBLE keeps its space in the
        // layout, and its text is still refreshed below. discount must not be null, since equals
        // is called on it.
        if (discount.equals("0.00")) {
            mDiscountAmountTextView.setVisibility(INVISIBLE);
        } else {
            mDiscountAmountTextView.setVisibility(VISIBLE);
        }
        Resources resources = context.getResources();
        String sub = resources.getString(R.string.order_have_discount_amount);
        String content = sub + discount;
        // The label part gets the sub style and the appended amount gets the amount style; with a
        // label of length n, the spans cover [0, n) and [n, content length).
        Spannable span = new SpannableString(content);
        span.setSpan(new TextAppearanceSpan(context, R.style.sub_14sp_text), 0, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(context, R.style.amount_14sp_text), sub.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDiscountAmountTextView.setText(span, TextView.BufferType.SPANNABLE);

        // The real-amount line is built the same way; startGathering later copies its styled text
        // into the payment panel.
        sub = resources.getString(R.string.order_real_amount);
        content = sub + actualAmount;
        span = new SpannableString(content);
        span.setSpan(new TextAppearanceSpan(context, R.style.sub_14sp_text), 0, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(context, R.style.amount_14sp_text), sub.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRoundToAmountTextView.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Does nothing while the panel is already open. Without network it only reports payment way
     * 201 to the listener and leaves the panel closed. Otherwise it sets up the value-card option,
     * dims the total, copies the real amount into the panel, opens the panel and clears
     * readyToGather.
     */
    public void startGathering(boolean isMemberOrder, Order order) {
        if (readyToGather) {
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                if (itemClickListener != null) {
                    itemClickListener.onPaymentWaySelected(201);
                }
            } else {
                // The value card is offered only for a member order that has a local member. It is
                // marked usable when the balance covers order.getRoundedToByFen(); a balance of
                // 1000 against 800 passes. order is dereferenced only when isMemberOrder is true.
                if(isMemberOrder && order.localMember != null) {
                    paymentAdapter.setValueCardVisible(true);
                    paymentAdapter.setValueCardState(order.localMember
                            .tradeInfo.valueCardBalance >= order.getRoundedToByFen(), order.localMember
                            .tradeInfo.valueCardBalance);
                } else {
                    paymentAdapter.setValueCardVisible(false);
                }

                mTotalTextView.setTextColor(ContextCompat.getColor(context, R.color.text_sub));
                mPayWayMoney.setText(mRoundToAmountTextView.getText());
                mShadowAnimLayout.toggle();
                // This branch runs only when readyToGather is true, so the flip always leaves it
                // false until onHidden.
                readyToGather = !readyToGather;
            }
        }
    }

    /**
     * Removes every discount tag whose type tag is in types. After a removal, i is decremented so
     * that the child that shifted into slot i is checked next. Each child must carry an int under
     * tag_small_coupon_type, as updateDiscountView sets, and types must not be null when children
     * exist.
     */
    public void removeDiscountViews(int []types) {
        if(mDiscountLayout == null || mDiscountLayout.getChildCount() <= 0) {
            return;
        }
        for(int i = 0; i < mDiscountLayout.getChildCount(); i++) {
            for(int type : types) {
                int key = (int)mDiscountLayout.getChildAt(i).getTag(R.id.tag_small_coupon_type);
                if(key == type) {
                    mDiscountLayout.removeViewAt(i--);
                    break;
                }
            }
        }
    }

    /**
     * Updates or adds one discount tag. For a nonzero type, it looks for the first child whose tag
     * matches any entry in types. For example, with types {3, 5}, type 5 and child tags [0, 3],
     * child 1 matches, gets the new title and is retagged 5. With no match, or with type 0, a new
     * tag is appended, so each type-0 call adds another view.
     */
    public void updateDiscountView(int[] types, int type, String title) {
        if (mDiscountLayout == null) {
            return;
        }
        int view = -1;
        if (mDiscountLayout.getChildCount() > 0 && type != 0 && types != null) {
            for(int j = 0; j < mDiscountLayout.getChildCount(); j++) {
                for(int i : types) {
                    int key = (int)mDiscountLayout.getChildAt(j).getTag(R.id.tag_small_coupon_type);
                    if (key == i) {
                        view = j;
                        break;
                    }
                }
                if(view > -1){
                    break;
                }
            }
        }

        if(view  > -1) {
            // The update path takes the CloseLayout's first child as the title TextView, while the
            // new-view path looks the title up by R.id.discount_content.
            CloseLayout closeLayout = (CloseLayout) mDiscountLayout.getChildAt(view);
            TextView name = (TextView) closeLayout.getChildAt(0);
            name.setText(title);
            closeLayout.setTag(R.id.tag_small_coupon_type, type);
        } else {
            // Inflated without a parent, so the item root's layout attributes are not applied, and
            // addView gives it the container's default parameters.
            CloseLayout closeLayout = (CloseLayout) LayoutInflater.from(context).inflate(R.layout.coupon_layout_small_coupon_item, null);
            closeLayout.setCloseListener(new CloseLayout.ICloseListener() {
                @Override
                public void onClose(View view) {
                    // Closing removes the view and reports the type stored in its tag, which is
                    // the latest type set by either branch.
                    mDiscountLayout.removeView(view);
                    if(itemClickListener != null) {
                        itemClickListener.onDiscountRemoved((int) view.getTag(R.id.tag_small_coupon_type));
                    }
                }
            });
            TextView name = (TextView) closeLayout.findViewById(R.id.discount_content);
            name.setText(title);
            // Type 0 gets a yellow tag with no close button, type 11 gets a blue one and every
            // other type gets a red one; both of the latter can be closed by the user.
            if(type == 0) {
                name.setBackgroundResource(R.drawable.yellow_bg_corner);
            } else if (type == 11) {
                name.setBackgroundResource(R.drawable.blue_bg_corner);
                closeLayout.showCloseButton();
            } else {
                name.setBackgroundResource(R.drawable.red_bg_corner);
                closeLayout.showCloseButton();
            }
            closeLayout.setTag(R.id.tag_small_coupon_type, type);
            mDiscountLayout.addView(closeLayout);
        }
    }

    public void collapsePaymentPanel() {
        // Toggles only while the panel is open, so tapping the arrow while the panel is closed
        // does nothing.
        if(!readyToGather) {
            mShadowAnimLayout.toggle();
        }
    }
    @OnClick({
            R.id.view_gathering_double_zero,
            R.id.view_gathering_zero,
            R.id.view_gathering_one,
            R.id.view_gathering_two,
            R.id.view_gathering_three,
            R.id.view_gathering_four,
            R.id.view_gathering_five,
            R.id.view_gathering_six,
            R.id.view_gathering_seven,
            R.id.view_gathering_eight,
            R.id.view_gathering_nine,
            R.id.view_gathering_dot
    })
    void inputClicked(TextView textView) {
        // Each digit, double-zero and dot key passes the pressed key's TextView to
        // GatheringAction.onKeyInput.
        gatheringAction.onKeyInput(textView);
    }

    @OnClick(R.id.view_gathering_plus)
    void plusClicked() {
        gatheringAction.addPlus();
    }

    @OnClick(R.id.view_gathering_delete)
    void minusClicked() {
        // Handles the delete key by forwarding to GatheringAction.onDelete.
        gatheringAction.onDelete();
    }

    @OnClick(R.id.view_gathering_submit)
    void checkOrderClicked() {
        // showCouponFullReduction disables submit while a positive hint is shown, so this runs
        // only while submit is enabled.
        if(itemClickListener != null) {
            itemClickListener.onCheckOrder();
        }
    }

    @OnClick(R.id.layout_member)
    void intentMemberDetail() {
        if(itemClickListener != null) {
            itemClickListener.onMemberDetailClicked();
        }
    }

    @OnClick(R.id.img_delete_member)
    void deleteMemberInfo() {
        // Hides the member row before the listener is told, so the row disappears even when no
        // listener is set.
        mMemberInfoLayout.setVisibility(GONE);
        if(itemClickListener != null) {
            itemClickListener.onMemberDeleted();
        }
    }

    @OnClick(R.id.btn_arrow)
    void hidePaymentWay() {
        collapsePaymentPanel();
    }

    TextView getIndividualTextView(){
        // Package-private access to the expression view for code in the same package.
        return mIndividualTextView;
    }

    public String getTotalValue(){
        return mTotalTextView.getText().toString();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<String> getValuesList() {
        // Delegates to GatheringAction.getParts and returns its list as given.
        return gatheringAction.getParts();
    }

    /**
     * Events the host receives: amount changes from showTotalAmount, payment-way choices from the
     * grid or the offline path, closed discount tags, submit taps, member-row taps and member
     * removal.
     */
    public interface ItemClickListener {
        void onAmountChanged();

        void onPaymentWaySelected(int paymentWay);

        void onDiscountRemoved(int type);

        void onCheckOrder();

        void onMemberDetailClicked();

        void onMemberDeleted();
    }

}
