/*
 * Reads shop settings cached in BaseSharedPreferences under "shop_setting" and derives bank
 * account ids and ordered lists of settlement types. Two lists are built from the same stored
 * settlement values. getAvailableSettlementTypes uses buildSettlementTypes, and
 * getCashierSettlementTypes uses filterSettlementTypes. It also formats the verify-limit and
 * limit-amount text.
 */
package com.youzan.cashier.core.util;

import android.content.Context;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.SettlementType;
import com.youzan.cashier.core.pay.PosPayManager;

import java.util.ArrayList;
import java.util.List;

public class ShopUtil {
    /**
     * 获取核销上限字符串
     */
    public static String getVerifyLimitText(int limitType) {
        // Returns the description of the first ShopVerifyLimit whose code matches, or null when
        // none does.
        String op = null;
        Enums.ShopVerifyLimit[] verifyLimits = Enums.ShopVerifyLimit.values();
        for (Enums.ShopVerifyLimit limit : verifyLimits) {
            if (limit.getCode() == limitType) {
                op = limit.getDescription();
                break;
            }
        }
        return op;
    }

    /**
     * 获取限额字符串
     */
    public static String getLimitAmountText(Context context, long limitAmount) {
        String limitIsAvailable = context.getString(R.string.limit_amount_is_available);
        String limitHasNoLimit = context.getString(R.string.limit_amount_no_limit);
        // A limit of 0 means no limit; any other value is passed as a string through
        // AmountUtil.normalizeYuan into the format string.
        if (limitAmount != 0) {
            return String.format(limitIsAvailable, AmountUtil.normalizeYuan(String.valueOf(limitAmount)));
        } else {
            return limitHasNoLimit;
        }
    }

    private static List<SettlementType> filterSettlementTypes(List<SettlementType> types) {
        // Output follows this array's order, not the input order. Only the first input entry per
        // code is kept, and 103 is never included.
        int positions[] = {
                102, 201, 105, 104};
        List<SettlementType> settlementTypes = new ArrayList<>();
        for (int pay : positions) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i) != null && types.get(i).type == pay) {
                    // Type 104 is kept only when PosPayManager reports the device available;
                    // otherwise scanning goes on, but no other 104 can pass either. For example,
                    // [104, 102] with no device gives [102].
                    if (types.get(i).type != 104 || (types.get(i).type == 104 &&
                            PosPayManager.isDeviceAvailable())) {
                        settlementTypes.add(types.get(i));
                        break;
                    }
                }
            }
        }
        return settlementTypes;
    }

    /**
     * 全部是否绑定过账户
     */
    public static boolean hasBankAccount() {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);
        // Only checks that a list exists, so an empty account list still returns true.
        boolean hasBankAccount = (shopSetting != null && shopSetting.getBankAccountList() != null);
        return hasBankAccount;
    }

    /**
     * 获取指定类型的银行账户id
     */
    public static String getBankAccountId(int type) {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);
        if (shopSetting == null || shopSetting.getBankAccountList() == null) {
            return "";
        }

        List<BankAccount> list = shopSetting.getBankAccountList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Returns the id of the first account with a matching type; no match, or no stored
            // setting, gives an empty string.
            if (list.get(i).type == type) {
                return list.get(i).id;
            }
        }
        return "";
    }

    /**
     * 获取支持的结算方式
     */
    public static List<SettlementType> getAvailableSettlementTypes() {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);

        List<SettlementType> list;
        // Missing settings give an empty list; otherwise settlement and its value must be
        // non-null.
        if (shopSetting == null || shopSetting.getCashierSetting() == null) {
            list = new ArrayList<>();
        } else {
            List<SettlementType> allSettlementTypes = shopSetting.getCashierSetting().settlement.value;
            list = ShopUtil.buildSettlementTypes(allSettlementTypes);
        }
        return list;
    }

    private static List<SettlementType> buildSettlementTypes(List<SettlementType> allSettlementTypes) {
        // Entries are emitted in this array's order, and the inner break keeps only the first
        // match per code. For example, [104, 105, 102] gives [102, 105, 106, 104].
        int[] positions = {102, 103, 201, 105, 104};
        List<SettlementType> settlementTypes = new ArrayList<>();
        for (int i : positions) {
            for (int j = 0; j < allSettlementTypes.size(); j++) {
                if (allSettlementTypes.get(j) != null
                        && allSettlementTypes.get(j).type == i) {
                    switch (allSettlementTypes.get(j).type) {
                        case 201:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                            settlementTypes.add(allSettlementTypes.get(j));
                            // Right after 105, an extra SettlementType with type 106 is added,
                            // with only its type set.
                            if(allSettlementTypes.get(j).type == 105){
                                SettlementType type = new SettlementType();
                                type.type = 106;
                                settlementTypes.add(type);
                            }
                            break;
                    }
                    break;
                }
            }
        }
        return settlementTypes;
    }

    public static List<SettlementType> getCashierSettlementTypes() {
        ShopSetting shopSetting = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);
        List<SettlementType> list;
        if (shopSetting == null || shopSetting.getCashierSetting() == null) {
            list = new ArrayList<>();
        } else {
            List<SettlementType> allSettlementTypes = shopSetting.getCashierSetting().settlement.value;
            // Unlike getAvailableSettlementTypes, this list leaves out 103, never adds 106 and
            // includes 104 only when the payment device is available.
            list = ShopUtil.filterSettlementTypes(allSettlementTypes);
        }
        return list;
    }
}
