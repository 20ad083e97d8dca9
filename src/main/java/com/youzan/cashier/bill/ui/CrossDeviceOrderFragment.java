/*
 * Shows orders pushed from other devices, taken from the shared CrossDeviceOrderProcessor, and
 * lets the cashier pick one to settle. loadOrders copies the processor's orders into a local list,
 * and refreshView shows a single-order card for one order, a list for several, and closes the
 * activity when none remain. Checking an order asks RefundOrderPresenter to query it, and
 * showRefundOrder then opens settlement, shows a toast, or drops the order and reloads. The list
 * reloads on each AddCrossDeviceOrderEvent from RxBus and on reload, which first removes an order
 * passed in as paid.
 */
package com.youzan.cashier.bill.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.http.entity.CrossDeviceOrder;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.logic.CrossDeviceOrderProcessor;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AddCrossDeviceOrderEvent;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.divider.HorizontalDivider;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CrossDeviceOrderFragment extends BaseFragment implements IRefundOrderContract.IRefundOrderView {
	/**
	 * Holds the RxBus subscription so onDestroy can end it.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	private TitanAdapter<CrossDeviceOrder> adapter;
	/**
	 * Local copy of the processor's orders, replaced on each load and given to the multi-order
	 * adapter.
	 */
	private List<CrossDeviceOrder> orders = new ArrayList<>();

	/**
	 * Set in createPresenter; loadOrders does nothing while it is null.
	 */
	private CrossDeviceOrderProcessor processor;

	// UIs
	private LinearLayout singleOrderLayout;
	private LinearLayout multiOrderLayout;
	private TextView countText;

	private RefundOrderPresenter presenter;

	@Override
	public int getLayoutId() {
		return R.layout.cross_device_order_fragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		singleOrderLayout = (LinearLayout) view.findViewById(R.id.singleOrderLayout);
		multiOrderLayout = (LinearLayout) view.findViewById(R.id.multiOrderLayout);
		TitanRecyclerView titanRecycler = (TitanRecyclerView) view.findViewById(R.id.orderListView);
		countText = (TextView) view.findViewById(R.id.tvOrderCount);
		view.findViewById(R.id.tvOrderClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Each row's check button queries its own order number through the presenter.
		adapter = new QuickAdapter<CrossDeviceOrder>(R.layout.cross_device_order_item) {
			@Override
			public void bindView(AutoViewHolder holder, int position, final CrossDeviceOrder order) {
				holder.getTextView(R.id.tvCashierName).setText(CrossDeviceOrderFragment.this.getString(R.string.order_cashier, order.operatorName));
				holder.getTextView(R.id.tvOrderAmount).setText(CrossDeviceOrderFragment.this.getString(R.string.amount_format, order.getRoundedTo()));
				holder.getView(R.id.tvOrderCheck).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						presenter.queryOrder(order.orderNo);
					}
				});
			}
		};
		// The whole list comes from the processor at once, so paging is turned off.
		titanRecycler.setHasMore(false);
		titanRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		titanRecycler.addItemDecoration(
				new HorizontalDivider.Builder(getContext()).marginResId(R.dimen.dp_5, R.dimen.dp_5)
						.colorResId(R.color.line_list_split_color)
						.build());
		titanRecycler.setAdapter(adapter);

		// Any AddCrossDeviceOrderEvent reloads the whole list from the processor rather than
		// applying the single event.
		subscriptions.add(RxBus.getInstance().observe(AddCrossDeviceOrderEvent.class)
				.subscribe(new Action1<AddCrossDeviceOrderEvent>() {
					@Override
					public void call(AddCrossDeviceOrderEvent event) {
						loadOrders();
					}
				}));
		loadOrders();
	}

	/**
	 * Switches to the single-order card and rebinds amount, cashier and the check button for this
	 * order, replacing the earlier click listener.
	 */
	private void showSingleOrder(final CrossDeviceOrder order) {
		singleOrderLayout.setVisibility(View.VISIBLE);
		multiOrderLayout.setVisibility(View.GONE);

		((TextView) singleOrderLayout.findViewById(R.id.tvOrderAmount))
				.setText(getString(R.string.amount_format, order.getRoundedTo()));
		((TextView) singleOrderLayout.findViewById(R.id.tvCashierName))
				.setText(getString(R.string.refund_order_cashier_format, order.operatorName));
		singleOrderLayout.findViewById(R.id.tvOrderCheck).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.queryOrder(order.orderNo);
			}
		});
	}

	/**
	 * A null or empty result closes the activity; otherwise the local list is replaced, not
	 * merged.
	 */
	private void showOrderList(@Nullable List<CrossDeviceOrder> orderList) {
		if (orderList != null && !orderList.isEmpty()) {
			orders.clear();
			orders.addAll(orderList);
			refreshView();
		} else {
			getActivity().finish();
		}
	}

	private void loadOrders() {
		if (processor != null) {
			showOrderList(processor.getOrders());
		}
	}

	/**
	 * Colors only index 1 of the formatted count text, since the span end is exclusive.
	 */
	private void updateCountText() {
		String text = getString(R.string.order_push_order_count, orders.size());
		SpannableString string = new SpannableString(text);

		string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_status_ing)),
				1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		countText.setText(string);
	}

	/**
	 * With exactly one order the card is shown and the adapter is left unchanged; with more, the
	 * list is shown and given the orders.
	 */
	private void refreshView() {
		if (orders.isEmpty()) {
			getActivity().finish();
		} else {
			updateCountText();
			if (orders.size() == 1) {
				showSingleOrder(orders.get(0));
			} else {
				singleOrderLayout.setVisibility(View.GONE);
				multiOrderLayout.setVisibility(View.VISIBLE);

				adapter.setData(orders);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Ends the RxBus subscription so later events no longer call loadOrders after the fragment
		// is destroyed.
		subscriptions.clear();
	}

	@Override
	public void showReturnCash(ReturnCashEntity returnCash) {

	}

	@Override
	public void showRefundOrder(RefundOrder order) {
		// Status 10 or 20 marks the processor ready and opens settlement with the order converted
		// to an Order; status 15 only shows a paying toast; any other status shows a completed
		// toast and removes the order, which finishes the activity if it was the last one.
		if (order != null) {
			if (order.status == 10 || order.status == 20) {
				processor.setReady(true);

				Bundle bundle = new Bundle();
				bundle.putParcelable("order_info", new Order().changeOrder(order));
				bundle.putInt("FROM_ACTIVITY", 1030);
				new Navigator.Builder(getContext()).putExtras(bundle).build().navigate("//kaidan/settle_ment");
			} else if (order.status == 15) {
				ToastUtil.show(R.string.order_push_status_paying);
			} else {
				ToastUtil.show(R.string.order_push_status_completed);
				processor.removeOrder(order.orderNo);
				loadOrders();
			}
		}
	}

	@Override
	public void showRefundLoading() {

	}

	@Override
	public void hideRefundLoading() {

	}

	@Override
	public void showRefundSuccess() {

	}

	@Override
	protected IPresenter createPresenter() {
		// The processor is a singleton shared beyond this screen, and it is unpaused whenever the
		// presenter is created.
		processor = CrossDeviceOrderProcessor.getInstance();
		processor.setPaused(false);
		presenter = new RefundOrderPresenter();
		presenter.attachView(this);
		return presenter;
	}

	@Override
	public void setLoading(boolean show) {

	}

	@Override
	public void reload(Bundle bundle) {
		super.reload(bundle);

		if (bundle != null) {
			// An order number under pay_success_order_no is removed from the processor before the
			// list reloads; a missing or empty value removes nothing.
			String orderNo = bundle.getString("pay_success_order_no", "");
			if (!TextUtils.isEmpty(orderNo)) {
				processor.removeOrder(orderNo);
			}
		}
		loadOrders();
	}
}
