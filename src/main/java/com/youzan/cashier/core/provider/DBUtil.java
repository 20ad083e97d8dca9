/*
 * Small greenDAO helpers: classify a value into an integer type code, build an equality condition
 * that handles null, and order Property objects by ordinal.
 */
package com.youzan.cashier.core.provider;

import java.util.Comparator;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class DBUtil {
    
    public static int getSqlTypeCode(Object value) {
        // Mapping: null gives 0; Long, Integer, Short and Byte give 1; Float and Double give 2;
        // byte[] gives 4; anything else, such as String or Boolean, gives 3.
        int typeCode = 0;
        if (value == null) {
            typeCode = 0;
        } else if (value instanceof byte[]) {
            typeCode = 4;
        } else if (value instanceof Float || value instanceof Double) {
            typeCode = 2;
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            typeCode = 1;
        } else {
            typeCode = 3;
        }
        return typeCode;
    }
    
    public static WhereCondition buildEqCondition(Property type, Object value) {
        // SQL "= NULL" never matches, so a null value becomes an IS NULL condition.
        if (value == null) {
            return type.isNull();
        } else {
            return type.eq(value);
        }
    }

    static final class PropertyOrdinalComparator implements Comparator {
        public int compareOrdinal(Property p1, Property p2) {
            // Ascending by ordinal; as a raw Comparator, it throws ClassCastException for any
            // argument that is not a Property.
            return p1.ordinal - p2.ordinal;
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareOrdinal((Property) o, (Property) o1);
        }
    }
}
