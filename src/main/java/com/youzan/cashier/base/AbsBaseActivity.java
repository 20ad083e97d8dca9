/*
 * Base activity that sets screen orientation from the global config, creates a subclass presenter
 * before the framework's onCreate and detaches it on destroy. Each setContentView overload rebinds
 * ButterKnife views and reapplies permission checks to the new hierarchy. A tap that ends outside
 * the focused text field hides the soft keyboard and clears focus. Helpers launch activities with
 * optional extras and attach throttled click listeners. AppHolder must be initialized before any
 * instance is constructed, because the orientation field reads it during construction.
 */
package com.youzan.cashier.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding.view.RxView;
import com.youzan.bizperm.BizPerm;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AbsBaseActivity extends AppCompatActivity {

    /**
     * Sensor landscape when the app config is enabled, sensor portrait otherwise; fixed at
     * construction and applied in onCreate, so a subclass can overwrite it before then.
     */
    protected int screenOrientation = AppHolder.getInstance().isEnabled()
            ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    private IPresenter presenter;
    private Unbinder unbinder;
    private YzFragmentManager fragmentManager;

    /**
     * True only for a focused EditText when the event lies strictly outside its window bounds. A
     * field at (100,200) sized 300x50 has bottom 250, so a tap at (150,220) keeps the keyboard and
     * one at (150,260) hides it; points on the edge count as outside.
     */
    private boolean shouldHideKeyboard(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();

            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            }

            return true;
        }

        return false;
    }

    protected void startIntentWithExtras(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    /**
     * Only the first tap in each two-second window reaches the action; later taps inside that
     * window are dropped.
     */
    protected void setDebouncedClickListener(View button, Action1<Object> ac) {
        RxView.clicks(button)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(ac);
    }

    protected void startActivityForResultWithExtras(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);

        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivityForResult(intent, requestCode);
    }

    protected void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);

        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);
    }


    /**
     * On finger-up, the keyboard is hidden and focus cleared before normal dispatch, so the tap
     * still reaches its target. Other actions go to the window's views and fall back to
     * onTouchEvent when none consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean ret = false;

        if (ev.getAction() == MotionEvent.ACTION_UP) {

            View view = getCurrentFocus();

            if (shouldHideKeyboard(view, ev)) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                view.clearFocus();
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }

        return ret;
    }

    /**
     * Override to supply a presenter; it runs before super.onCreate and before any content is set,
     * so it must not touch views.
     */
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so the presenter and fragment manager wrapper exist while
        // saved fragments are restored there.
        presenter = createPresenter();
        fragmentManager = new YzFragmentManager(getSupportFragmentManager());
        super.onCreate(savedInstanceState);
        setRequestedOrientation(screenOrientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // A second release does nothing because the field is nulled.
        releasePresenter();
    }

    public YzFragmentManager getYzFragmentManager() {
        return fragmentManager;
    }

    protected void releasePresenter() {

        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Each overload unbinds the previous binding before binding again, so after repeated calls
     * only the newest views are bound.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
        BizPerm.applyPermChecks(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (unbinder != null) {
            unbinder.unbind();
        }

        unbinder = ButterKnife.bind(this);
        BizPerm.applyPermChecks(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
        BizPerm.applyPermChecks(this);
    }
}
