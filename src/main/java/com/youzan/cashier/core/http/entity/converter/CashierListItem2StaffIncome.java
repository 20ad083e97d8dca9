package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.provider.table.StaffIncome;

public class CashierListItem2StaffIncome implements IConverter<CashierListItem, StaffIncome> {
}
