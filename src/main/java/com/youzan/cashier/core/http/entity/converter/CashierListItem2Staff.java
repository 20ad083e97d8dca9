package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.provider.table.Staff;

public class CashierListItem2Staff implements IConverter<CashierListItem, Staff> {
}
