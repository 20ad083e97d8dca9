/*
 * Connects a PlaceOrderActivity to its layout: the constructor finds each required view by id in
 * the source view, stores it in the activity's fields, and routes page changes and clicks to the
 * activity's methods. Each view that gets a listener is also kept in a private field, so unbind
 * can detach that listener later. The constructor must run first and unbind at most once, because
 * unbind nulls the target and throws if it finds it already null. After unbind, the activity's
 * bound fields are null, so code that runs later must not use them.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.youzan.cashier.order.R;
import com.youzan.titan.TitanRecyclerView;

/**
 * Both the constructor and unbind read and write the target's package-visible fields directly, so
 * renaming one of those fields or changing its type means changing it here too.
 */
public class PlaceOrderActivity_ViewBinding<T extends PlaceOrderActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null value is how unbind tells
     * that bindings are already gone.
     */
    protected T target;

    /**
     * Kept only so unbind can remove pageChangeListener from this exact pager.
     */
    private View pagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View coverView;
    private View cartNumView;
    private View clearCartView;
    private View cartImageView;
    private View closeView;
    private View submitView;

    /**
     * Each lookup throws if the id is absent from the source layout, and the quoted description
     * names the field or method in that error message.
     */
    @UiThread
    public PlaceOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTab = Utils.findRequiredViewAsType(source, R.id.placeorder_tab, "field 'mTab'", PagerSlidingTabStrip.class);
        View view;
        view = Utils.findRequiredView(source, R.id.placeorder_viewPager, "field 'mViewPager' and method 'changePager'");
        target.mViewPager = Utils.castView(view, R.id.placeorder_viewPager, "field 'mViewPager'", ViewPager.class);
        pagerView = view;
        // Only page selection is forwarded, as changePager(position); scrolling and scroll-state
        // callbacks are left empty.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                target.changePager(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        view = Utils.findRequiredView(source, R.id.view_cover, "field 'mViewAlphaCover' and method 'clickCover'");
        target.mViewAlphaCover = view;
        coverView = view;
        // The debouncing listener drops a second click that arrives before the first one is
        // released on the main thread, so a fast double tap calls clickCover once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCover();
            }
        });
        target.mSelectedLayout = Utils.findRequiredViewAsType(source, R.id.li_selected, "field 'mSelectedLayout'", LinearLayout.class);
        target.mSelectedListView = Utils.findRequiredViewAsType(source, R.id.list_selected, "field 'mSelectedListView'", TitanRecyclerView.class);
        // The cart count text, the cart image and the close row all call toggleCartList, so the
        // three views toggle one shared cart list.
        view = Utils.findRequiredView(source, R.id.tv_cart_num, "field 'mCartNumTextView' and method 'toggleCartList'");
        target.mCartNumTextView = Utils.castView(view, R.id.tv_cart_num, "field 'mCartNumTextView'", TextView.class);
        cartNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleCartList();
            }
        });
        target.mTotalPriceTextView = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTotalPriceTextView'", TextView.class);
        // This view and the next two have no field on the activity; they are bound for their click
        // handler alone.
        view = Utils.findRequiredView(source, R.id.tv_clear, "method 'clearCart'");
        clearCartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearCart();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_cart, "method 'toggleCartList'");
        cartImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleCartList();
            }
        });
        view = Utils.findRequiredView(source, R.id.li_close, "method 'toggleCartList'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleCartList();
            }
        });
        view = Utils.findRequiredView(source, R.id.positive_button, "method 'submit'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTab = null;
        target.mViewPager = null;
        target.mViewAlphaCover = null;
        target.mSelectedLayout = null;
        target.mSelectedListView = null;
        target.mCartNumTextView = null;
        target.mTotalPriceTextView = null;

        ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        pagerView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        cartNumView.setOnClickListener(null);
        cartNumView = null;
        clearCartView.setOnClickListener(null);
        clearCartView = null;
        cartImageView.setOnClickListener(null);
        cartImageView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Cleared last, so an exception thrown earlier in unbind leaves the target set.
        this.target = null;
    }
}
