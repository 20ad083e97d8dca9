package com.youzan.cashier.support.oem.iprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.IPrinter;

public class IprtPrinter extends BTPrinter {

    public IprtPrinter(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_80);
    }

    @Override
    public String getName() {
        return "IPRT 80mm";
    }
}
