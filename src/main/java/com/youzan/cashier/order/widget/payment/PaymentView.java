/*
 * Shows the cashier's settlement types for an order as a grid, and starts payment through
 * PaymentProcessor when asked. show() stores the order and checks the network; when offline it
 * reports code 201 to the listener and stops. Otherwise it refills the shared settlementTypes
 * list, sets the value-card state on the adapter, formats the amount and opens the
 * ShadowAnimLayout. The animPending flag links show(), hidePayment() and the onHidden() callback
 * so that each hidden-to-shown cycle toggles the layout only once. pay() uses whatever order and
 * fee were last stored by show() and setCashierFee().
 */
package com.youzan.cashier.order.widget.payment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.base.SpacesItemDecoration;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.SettlementType;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.payment.PaymentAdapter;
import com.youzan.cashier.order.payment.PaymentProcessor;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public class PaymentView extends LinearLayout implements ShadowAnimLayout.IAnimListener {

    @BindView(R.id.account_recyclerview)
    TitanRecyclerView mRecyclerView;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private PaymentAdapter paymentAdapter;
    private PaymentProcessor paymentProcessor;

    // 结算方式列表
    private List<SettlementType> settlementTypes = new ArrayList<>();
    private CashierFee cashierFee;
    private Context context;
    private Order order;
    /**
     * True while the panel is closed or closing: show() toggles only when it is true,
     * hidePayment() only when it is false, and onHidden() sets it back.
     */
    private boolean animPending = true;

    private ShadowAnimLayout shadowAnimLayout;
    private ItemClickListener itemClickListener;
    /**
     * Value-card payment is offered only when this is set and the order carries a local member.
     */
    private boolean prepayStatus;

    public PaymentView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout must be inflated and bound before initRecyclerView, which uses the bound
        // mRecyclerView.
        View contentView = View.inflate(context, com.youzan.cashier.order.R.layout.payment_layout_payment, this);
        ButterKnife.bind(contentView);

        paymentProcessor = new PaymentProcessor();
        settlementTypes = ShopUtil.getCashierSettlementTypes();
        initRecyclerView();
    }

    private void initRecyclerView() {
        animPending = true;
        paymentAdapter = new PaymentAdapter(context, settlementTypes);

        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The position maps straight into settlementTypes, so the list order must
                    // match what the adapter shows.
                    SettlementType settlementType = settlementTypes.get(position);
                    itemClickListener.onItemClick(settlementType.type);
                }
            }
        });
        // Three columns, with 10dp spacing converted to pixels for this screen density.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(context, 10.0), SpacesItemDecoration.MODE_ALL));
        mRecyclerView.setAdapter(paymentAdapter);
    }

    /**
     * ShadowAnimLayout calls this once it has hidden, because show() registered this view as its
     * listener; the next show() will then open it again.
     */
    @Override
    public void onHidden() {
        animPending = true;
    }

    public void pay(int tradeMethod, boolean autoCheckVerifyCode) {
        // Passes the order and fee last stored on this view, with tradeMethod unchanged.
        paymentProcessor.startPaymentWithRefund(context, order, tradeMethod, cashierFee, autoCheckVerifyCode);
    }

    public void setCashierFee(CashierFee cashierFee) {
        this.cashierFee = cashierFee;
        // Reads posCertStatus at once, so the fee passed in must be non-null.
        paymentAdapter.setBankFeeStatus(this.cashierFee.posCertStatus);
    }

    public void show(final Order order, ShadowAnimLayout shadowAnimLayout) {
        if (order == null) {
            return;
        }
        this.order = order;

        // When offline the panel is not opened and shadowAnimLayout is not stored; the listener
        // gets 201 instead of a settlement type.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(201);
            }
            return;
        }

        this.shadowAnimLayout = shadowAnimLayout;
        // The listener is registered before the toggle so the later onHidden() callback reaches
        // this view.
        this.shadowAnimLayout.setAnimListener(this);

        // the pay types of the cashier settings, which load after this view is inflated
        settlementTypes.clear();
        // The settlement types are read again here because the cashier settings may load after
        // inflation.
        settlementTypes.addAll(ShopUtil.getCashierSettlementTypes());

        if (prepayStatus && this.order.localMember != null) {
            paymentAdapter.setValueCardVisible(true);
            // The state flag is true when the member's valueCardBalance is at least
            // order.getRoundedToByFen(), e.g. balance 500 against 480 gives true, and against 520
            // gives false.
            paymentAdapter.setValueCardState(this.order.localMember.tradeInfo.valueCardBalance >= order.getRoundedToByFen(), this.order.localMember.tradeInfo.valueCardBalance);
        } else {
            paymentAdapter.setValueCardVisible(false);
        }

        String orderAmount = String.format(getResources().getString(com.youzan.cashier.order.R.string.order_amount_short), order.getRoundedTo());
        SpannableString span = new SpannableString(orderAmount);
        // The first three characters of the formatted string get the 14sp style and the rest the
        // 22sp amount style. For a 9-character string, indices 0–2 are normal and 3–8 are amount.
        span.setSpan(new TextAppearanceSpan(context, com.youzan.cashier.order.R.style.normal_14sp_text), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(context, com.youzan.cashier.order.R.style.amount_22sp_text), 3, orderAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMoney.setText(span, TextView.BufferType.SPANNABLE);

        // Repeated show() calls while the panel is open only refresh its contents; they do not
        // toggle it closed.
        if (animPending) {
            this.shadowAnimLayout.toggle();
            animPending = false;
        }
    }

    @OnClick(R.id.btn_arrow)
    void hidePayment() {
        // animPending starts true and only show() clears it, after storing shadowAnimLayout, so
        // this guard also keeps the method from using a layout that was never set.
        if (!animPending) {
            shadowAnimLayout.toggle();
        }
    }

    public void setFromActivity(int fromActivity) {
        paymentProcessor.setFromActivity(fromActivity);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPrepayStatus(boolean prepayStatus) {
        this.prepayStatus = prepayStatus;
    }

    /**
     * Receives a settlement type's type value, or 201 when show() finds no network.
     */
    public interface ItemClickListener {
        void onItemClick(int type);
    }
}
