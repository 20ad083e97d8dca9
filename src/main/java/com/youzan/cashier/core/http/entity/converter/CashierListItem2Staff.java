/*
 * Maps a cashier list entry from the server into a Staff table row, copying bid, id, name, role
 * and account number. Null input yields null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.provider.table.Staff;

public class CashierListItem2Staff implements IConverter<CashierListItem, Staff> {

    @Override
    public Staff convert(CashierListItem item) {
        if (item == null) {
            return null;
        }
        Staff staff = new Staff();
        staff.setBid(item.bid);
        staff.setStaffId(item.staffId);
        staff.setStaffName(item.name);
        staff.setRole(item.role);
        // yzAccount becomes the staff number.
        staff.setStaffNum(item.yzAccount);
        return staff;
    }
}
