/*
 * Base activity with a toolbar plus loading and error overlays. onCreate inflates the base layout
 * and, when getContentLayoutId is positive, inflates the subclass content into its content frame
 * before setting the whole tree as content. The overridden setContentView(View) then makes the
 * toolbar the action bar, wires its back icon, title and menu clicks, and finds the overlay
 * layouts. The base layout must hold views with the toolbar, loading and error ids, since the
 * setup dereferences them.
 */
package com.youzan.cashier.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.youzan.cashier.core.R;

public abstract class BackActivity extends AbsBaseActivity {

    protected Toolbar toolbar;

    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;

    @LayoutRes
    public abstract int getBaseLayoutId();

    @LayoutRes
    public abstract int getContentLayoutId();

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();

        View v = inflater.inflate(getBaseLayoutId(), null);

        // A content id of zero or less leaves the frame empty, for subclasses that build their
        // content another way.
        if (getContentLayoutId() > 0) {
            FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.activity_abs_back_content_frame);
            inflater.inflate(getContentLayoutId(), frameLayout, true);
        }

        // Goes through the setContentView override below, which also runs the parent's binding and
        // permission checks.
        setContentView(v);
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Receives toolbar back-icon clicks; override to change what the icon does.
     */
    public void onNavigationClick() {
        navigateBack();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        toolbar = (Toolbar) findViewById(R.id.activity_abs_back_toolbar);
        setSupportActionBar(toolbar);
        // Uses the large back icon when the app config is enabled.
        toolbar.setNavigationIcon(AppHolder.getInstance().isEnabled() ?
                R.mipmap.base_ic_hd_back : R.mipmap.base_ic_back);
        toolbar.setNavigationContentDescription(R.string.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavigationClick();
            }
        });

        // Reapplies the activity title so it appears on the action bar just installed.
        CharSequence title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Menu clicks go through the usual onOptionsItemSelected path.
                return onOptionsItemSelected(menuItem);
            }
        });

        loadingLayout = (RelativeLayout) findViewById(R.id.activity_abs_back_loading_layout);
        errorLayout = (RelativeLayout) findViewById(R.id.activity_abs_back_load_error_layout);
        // Tapping the error layout calls onErrorRetry, which does nothing unless overridden.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorRetry();
            }
        });
    }

    /**
     * Only the toolbar path checks isBackLocked; onBackPressed itself is not overridden here.
     */
    protected void navigateBack() {
        if (isBackLocked()) {
            return;
        }
        onBackPressed();
    }

    protected boolean isBackLocked() {
        return false;
    }

    /***
     * called when the load error layout is clicked
     */
    protected void onErrorRetry() {
    }

    /**
     * These overlay helpers need setContentView to have run, because the layouts are looked up
     * there.
     */
    protected void showErrorLayout() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    protected void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    protected void hideAllLayouts() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }
}
