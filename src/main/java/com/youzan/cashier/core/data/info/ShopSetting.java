/*
 * Groups a shop's settings into one bean: a discount rule, bank accounts, receipt printing
 * settings and the cashier configuration. Three fields use getters and setters, while discountRule
 * is a public field that callers read and write directly. No field has a SerializedName, so Gson
 * maps each one by its Java field name.
 */
package com.youzan.cashier.core.data.info;

import android.support.annotation.Keep;

import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.PrintSettings;

import java.util.List;

/**
 * 该类为 商户的各项设置
 */
@Keep
@SuppressWarnings("unused")
public class ShopSetting {
    /**
     * This field is public and has no accessors; callers reach it directly.
     */
    public DiscountRule discountRule;

    /**
     * 银行卡列表
     */
    private List<BankAccount> bankAccountList;
    /**
     * 打印小票信息
     */
    private PrintSettings printSetting;
    /**
     * 收银机配置
     */
    private CashierSetting cashierSetting;


    /**
     * Returns null when no list was set or parsed; no empty list is made as a default.
     */
    public List<BankAccount> getBankAccountList() {
        return bankAccountList;
    }

    public CashierSetting getCashierSetting() {
        return cashierSetting;
    }

    public PrintSettings getPrintSetting() {
        return printSetting;
    }

    public void setBankAccountList(List<BankAccount> bankAccountList) {
        this.bankAccountList = bankAccountList;
    }

    public void setCashierSetting(CashierSetting cashierSetting) {
        this.cashierSetting = cashierSetting;
    }

    public void setPrintSetting(PrintSettings printSetting) {
        this.printSetting = printSetting;
    }
}
