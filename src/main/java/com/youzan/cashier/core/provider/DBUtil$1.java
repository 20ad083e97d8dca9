package com.youzan.cashier.core.provider;

import java.util.Comparator;

import org.greenrobot.greendao.Property;

final class DBUtil$1 implements Comparator {
    public int compareOrdinal(Property p1, Property p2) {
        return p1.ordinal - p2.ordinal;
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareOrdinal((Property) o, (Property) o1);
    }
}
