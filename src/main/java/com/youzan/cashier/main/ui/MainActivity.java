package com.youzan.cashier.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.youzan.cashier.account.common.presenter.PreparePresenter;
import com.youzan.cashier.account.common.presenter.interfaces.IPrepareContract;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.logic.PushTokenAction;
import com.youzan.cashier.core.widget.tablebutton.TableButton;
import com.youzan.cashier.core.widget.tablebutton.TableButtonContainer;
import com.youzan.cashier.core.widget.tablebutton.TableCheckedChangListener;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.mine.ui.MineFragment;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;
import com.youzan.zanpush.PushSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * //home/main: the tabs (cash grid, bills, refunds, mine); once logged in it uploads the device and refreshes the token
 */
public class MainActivity extends AbsBaseActivity implements IPrepareContract.IPrepareView {

    private TableButtonContainer mTabs;

    private final List<Class> tabFragments = new ArrayList<>();
    private PreparePresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new PreparePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main);
        mTabs = (TableButtonContainer) findViewById(R.id.main_tabs);
        addTab(CashFragment.class, R.string.main_tab_cash);
        addTab(invokeFragment("getBillListFragment"), R.string.main_tab_bill);
        addTab(invokeFragment("getRefundStatusFragment"), R.string.main_tab_refund);
        addTab(MineFragment.class, R.string.main_tab_mine);
        mTabs.setTableCheckChangedListener(new TableCheckedChangListener() {
            @Override
            public void onChecked(View view) {
                showTab(mTabs.indexOfChild(view));
            }
        });
        // callers (the bill list scan action, a paid refund-list order) ask for a tab by args_tab_index
        mTabs.setCheckedTableButton(getIntent().getIntExtra("args_tab_index", 0));

        presenter.prepare();
        presenter.refreshToken();
        PushSDKManager.observeToken().subscribe(new PushTokenAction());
    }

    private Class invokeFragment(String call) {
        try {
            return Navigator.invoke(call);
        } catch (MappingNotFoundException e) {
            return null;
        }
    }

    private void addTab(Class fragment, @StringRes int title) {
        if (fragment == null) {
            return;
        }
        TableButton button = new TableButton(this);
        button.setTitle(title);
        mTabs.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabFragments.add(fragment);
    }

    private void showTab(int index) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, Fragment.instantiate(this, tabFragments.get(index).getName()))
                .commit();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
