/*
 * Exposes three bill-module fragment classes through @Call-annotated static methods. Each returns
 * the Class object itself, so creating and showing the fragment is left to the caller.
 */
package com.youzan.cashier.bill;

import com.youzan.cashier.bill.refund.ui.RefundListFragment;
import com.youzan.cashier.bill.refund.ui.RefundOrderStatusFragment;
import com.youzan.cashier.bill.ui.BillListFragment;
import com.youzan.router.annotation.Call;

public class RemoteApi {

    @Call
    public static Class getBillListFragment() {
        return BillListFragment.class;
    }

    @Call
    public static Class getRefundListFragment() {
        return RefundListFragment.class;
    }

    @Call
    public static Class getRefundStatusFragment() {
        return RefundOrderStatusFragment.class;
    }
}
