/*
 * Takes only the staff id and the daily and monthly income from a cashier list entry and puts them
 * into a StaffIncome row. Null input gives null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.provider.table.StaffIncome;

public class CashierListItem2StaffIncome implements IConverter<CashierListItem, StaffIncome> {

    @Override
    public StaffIncome convert(CashierListItem item) {
        if (item == null) {
            return null;
        }
        StaffIncome income = new StaffIncome();
        // The same staffId is used by CashierListItem2Staff, so both rows built from one entry
        // carry the same id.
        income.setStaffId(item.staffId);
        income.setIncomeByDay(item.incomeByDay);
        income.setIncomeByMonth(item.incomeByMonth);
        return income;
    }
}
