package com.youzan.cashier.core.provider;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class DBUtil {
    
    public static int getSqlTypeCode(Object obj) {
        int typeCode = 0;
        if (obj == null) {
            typeCode = 0;
        } else if (obj instanceof byte[]) {
            typeCode = 4;
        } else if (obj instanceof Float || obj instanceof Double) {
            typeCode = 2;
        } else if (obj instanceof Long || obj instanceof Integer || obj instanceof Short || obj instanceof Byte) {
            typeCode = 1;
        } else {
            typeCode = 3;
        }
        return typeCode;
    }
    
    public static WhereCondition buildEqCondition(Property type, Object value) {
        if (value == null) {
            return type.isNull();
        } else {
            return type.eq(value);
        }
    }
}
