/*
 * Hosts the refund order tabs: four RefundListFragment pages, each created with its own status
 * filter and a title taken from a string array. The header also has a search button, and an export
 * button whose visibility is decided once, when the view is created.
 */
package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.ui.BillExportActivity;
import com.youzan.cashier.core.base.BaseSmartTabFragment;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderStatusFragment extends BaseSmartTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_status;
    }

    /**
     * Export is shown only when the stored shop info has role 1 and the network is available; with
     * no stored shop info, a default ShopInfo is used. The check runs once, so later network
     * changes do not update the button.
     */
    private void updateExportVisibility(TextView tv) {
        if (tv == null) {
            return;
        }
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // 店铺角色为 1 且网络可用时才显示导出按钮
        boolean isShowExport = shopInfo.getRole() == 1 && NetworkManager.getInstance().isNetworkAvailable();
        tv.setVisibility(isShowExport ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setThemeColor(getResources().getColor(R.color.btn_negative_pressed));

        view.findViewById(R.id.bill_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        TextView tvExport = (TextView) view.findViewById(R.id.bill_title_export);
        updateExportVisibility(tvExport);
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExport();
            }
        });

        // The fragment classes, titles and argument bundles are matched by index, so all three
        // lists must stay the same length and in the same order.
        List fragments = new ArrayList<>();

        fragments.add(RefundListFragment.class);
        fragments.add(RefundListFragment.class);
        fragments.add(RefundListFragment.class);
        fragments.add(RefundListFragment.class);

        String[] titles = getResources().getStringArray(R.array.bill_refund_status_titles);

        List<Bundle> fragmentArgs = new ArrayList<>();
               // The status filters for the four tabs, in order, are -1, 10, 40 and 50.
               fragmentArgs.add(RefundListFragment.createArguments(-1));
               fragmentArgs.add(RefundListFragment.createArguments(10));
               fragmentArgs.add(RefundListFragment.createArguments(40));
               fragmentArgs.add(RefundListFragment.createArguments(50));

        initTabs(fragments, titles, fragmentArgs);
    }


    /**
     * Opens search with no extras; openExport does the same for the export screen.
     */
    void openSearch() {
        startActivityWithExtras(RefundSearchActivity.class, null);
    }

    void openExport() {
        startActivityWithExtras(BillExportActivity.class, null);
    }
}
