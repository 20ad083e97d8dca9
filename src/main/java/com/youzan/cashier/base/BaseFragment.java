package com.youzan.cashier.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.youzan.bizperm.BizPerm;

public abstract class BaseFragment extends Fragment {

    private IPresenter presenter;
    private Unbinder unbinder;
    private YzFragmentManager hostFragmentManager;

    @LayoutRes
    protected abstract int getLayoutId();

    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        BizPerm.applyPermChecks(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * manager of the fragments this fragment hosts
     */
    public YzFragmentManager getHostFragmentManager() {
        if (hostFragmentManager == null) {
            hostFragmentManager = new YzFragmentManager(getChildFragmentManager());
        }
        return hostFragmentManager;
    }

    protected void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * loads the fragment's content again with new arguments
     */
    public void reload(Bundle extras) {
    }
}
