package com.youzan.cashier.bill.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillSearchPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillSearchContract;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.http.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * //bill/list: 账单搜索，按订单号与收银员（getAllCashiers）筛选，结果为 BillSearchResultFragment
 */
public class BillSearchActivity extends AbsBackActivity implements IBillSearchContract.IBillSearchView {

    private BillSearchPresenter presenter;
    private TextView cashierText;
    private String operatorId;

    @Override
    public int getContentLayoutId() {
        return R.layout.bill_activity_bill_search;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new BillSearchPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bill_search_title);
        final EditText input = (EditText) findViewById(R.id.bill_search_input);
        cashierText = (TextView) findViewById(R.id.bill_search_cashier);
        cashierText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.search();
            }
        });
        findViewById(R.id.bill_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        // a scanned bill (ARGS_ORDER) or return bill (ARGS_RETURNORDER_NUMBER) is searched by its number
        Order order = getIntent().getParcelableExtra("ARGS_ORDER");
        String number = order != null ? order.orderNo : getIntent().getStringExtra("ARGS_RETURNORDER_NUMBER");
        if (number != null) {
            input.setText(number);
            search(number);
        }
    }

    private void search(String keyword) {
        BillSearchFilter filter = new BillSearchFilter();
        filter.search = keyword;
        filter.operatorId = operatorId;
        Bundle args = new Bundle();
        args.putParcelable("ARGS_SEARCH_FILTER", filter);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bill_search_result, BillSearchResultFragment.newInstance(args))
                .commit();
    }

    @Override
    public void showSearchResults(final List<CashierListItem> cashiers) {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.bill_search_cashier_all));
        for (CashierListItem cashier : cashiers) {
            names.add(cashier.name);
        }
        DialogUtil.showListDialog(this, getString(R.string.bill_detail_cashier), names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                operatorId = which == 0 ? null : String.valueOf(cashiers.get(which - 1).staffId);
                cashierText.setText(which == 0 ? getString(R.string.bill_search_cashier_all) : cashiers.get(which - 1).name);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }
}
