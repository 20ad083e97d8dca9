/*
 * Dialog fragment base that creates an optional presenter in onCreate, inflates the subclass
 * layout in onCreateDialog, binds ButterKnife views to this fragment and passes the view to
 * createDialog. When the view is destroyed, the views are unbound and the presenter detached.
 */
package com.youzan.cashier.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {
    private IPresenter presenter;
    Unbinder unbinder = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    /**
     * return a layout resource for dialog
     *
     * @return layout resource id
     */
    protected abstract int getLayoutId();

    protected IPresenter createPresenter() {
        return null;
    }

    protected void releasePresenter() {
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * create dialog with inflated dialog view
     *
     * @param view dialog view
     * @return dialog instance
     */
    protected abstract Dialog createDialog(View view);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the dialog built from it supplies the window.
        View v = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, v);
        Dialog dialog = createDialog(v);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The presenter is released with the view, while createPresenter runs only in onCreate.
        releasePresenter();
    }
}
