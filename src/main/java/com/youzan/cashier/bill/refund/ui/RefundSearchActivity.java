package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;

/**
 * 按订单号搜索订单：结果为全部状态下匹配的订单列表
 */
public class RefundSearchActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.refund_activity_refund_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText input = (EditText) findViewById(R.id.refund_search_input);
        findViewById(R.id.refund_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        RefundSearchFilter filter = new RefundSearchFilter();
        filter.status = -1;
        filter.search = keyword;
        Bundle args = new Bundle();
        args.putParcelable("ARGS_SEARCH_FILTER", filter);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.refund_search_result, RefundSearchResultFragment.newInstance(args))
                .commit();
    }
}
