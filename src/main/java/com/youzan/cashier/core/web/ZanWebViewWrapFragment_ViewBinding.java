/*
 * Connects ZanWebViewWrapFragment's title view and close button to the inflated layout. The
 * constructor looks up both views, assigns the title field and routes close taps to closeWebView
 * through a debouncing listener; unbind undoes each step and clears the target.
 */
package com.youzan.cashier.core.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.R;

public class ZanWebViewWrapFragment_ViewBinding<T extends ZanWebViewWrapFragment> implements Unbinder {
    protected T target;

    private View closeDetailView;

    @UiThread
    public ZanWebViewWrapFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // A missing close button or title view makes these required lookups throw, naming the
        // field or method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_close_detail, "method 'closeWebView'");
        closeDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.closeWebView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTvTitle = null;

        closeDetailView.setOnClickListener(null);
        closeDetailView = null;

        this.target = null;
    }
}
