/*
 * Connects a CashFragment to its inflated layout. The constructor looks up each view by ID, stores
 * it in the fragment's fields, and attaches debounced click listeners to four of those views. The
 * listeners forward taps to clickNotice or checkClicked. Its own copies of those four views let
 * unbind remove the listeners after the fragment fields are nulled. Call unbind at most once after
 * construction, because a second call throws.
 */
package com.youzan.cashier.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.textview.MarqueeTextView;
import com.youzan.cashier.main.R;
import com.youzan.titan.TitanRecyclerView;

public class CashFragment_ViewBinding<T extends CashFragment> implements Unbinder {
    /**
     * Set to null by unbind. That null is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * These four references outlive the target's fields so that unbind can still reach the views
     * and detach their listeners.
     */
    private View noticeContainerView;
    private View scanLayoutView;
    private View gatheringView;
    private View orderView;

    @UiThread
    public CashFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the ID is absent from source. The quoted text names the field
        // in that error.
        target.cashierLayout = Utils.findRequiredView(source, R.id.cashier_layout, "field 'cashierLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cash_grid, "field 'mRecyclerView'", TitanRecyclerView.class);
        target.mMarqueeTextView = Utils.findRequiredViewAsType(source, R.id.cash_notice_marquee, "field 'mMarqueeTextView'", MarqueeTextView.class);
        // A single lookup serves both the field assignment and the click binding, so the field and
        // the listener always refer to the same view.
        View view = Utils.findRequiredView(source, R.id.notice_container, "field 'mNoticeContainer' and method 'clickNotice'");
        // castView throws if the view found under this ID is not a LinearLayout.
        target.mNoticeContainer = Utils.castView(view, R.id.notice_container, "field 'mNoticeContainer'", LinearLayout.class);
        noticeContainerView = view;
        // DebouncingOnClickListener drops a tap that arrives while an earlier tap is still
        // pending, so clickNotice does not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickNotice();
            }
        });
        view = Utils.findRequiredView(source, R.id.cash_scan_layout, "field 'mScanLayout' and method 'checkClicked'");
        target.mScanLayout = Utils.castView(view, R.id.cash_scan_layout, "field 'mScanLayout'", LinearLayout.class);
        scanLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three layouts share checkClicked. The tapped view is passed along, and it is
                // the only thing that tells them apart.
                target.checkClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cash_gathering_layout, "field 'gathering' and method 'checkClicked'");
        target.gathering = view;
        gatheringView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.cash_receipt_layout, "field 'order' and method 'checkClicked'");
        target.order = view;
        orderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.checkClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one made after target was cleared, fails here before any field is
        // touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.cashierLayout = null;
        target.mRecyclerView = null;
        target.mMarqueeTextView = null;
        target.mNoticeContainer = null;
        target.mScanLayout = null;
        target.gathering = null;
        target.order = null;

        // The target fields were already nulled above, so the listeners are removed through the
        // binding's own references, and then those references are released.
        noticeContainerView.setOnClickListener(null);
        noticeContainerView = null;
        scanLayoutView.setOnClickListener(null);
        scanLayoutView = null;
        gatheringView.setOnClickListener(null);
        gatheringView = null;
        orderView.setOnClickListener(null);
        orderView = null;

        this.target = null;
    }
}
