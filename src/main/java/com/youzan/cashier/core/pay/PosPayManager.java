/*
 * Picks the card-payment cashier for this terminal and hands it out. getCashier returns null on an
 * unsupported device. Otherwise it reuses the cached cashier, or reads the saved
 * "swipecard_status" fee record and chooses a cashier by POS type and pay channel. With no record
 * it falls back to the device cashier held by DeviceManager. Only selectCashier fills the static
 * cache, so the no-record path is resolved again on every call. getPayChannelType reads the same
 * record to report a channel code.
 */
package com.youzan.cashier.core.pay;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.pay.channel_sdk.utils.TermnalUtil;

public class PosPayManager {

    /**
     * Only selectCashier sets this, and nothing here resets it, so once it is set a later change
     * to the saved record has no effect.
     */
    private static ICashier cachedCashier = null;

    public static ICashier getCashier() {

        ICashier cashier = null;

        // The device check runs before the cache lookup, so an unsupported device gets null even
        // when a cashier was cached earlier.
        if (!isDeviceAvailable()) {
            return null;
        }

        if (cachedCashier != null) {
            cashier = cachedCashier;
        } else {
            CashierFee cashierFee = BaseSharedPreferences.getInstance().getValue("swipecard_status", CashierFee.class);
            if (cashierFee == null) {
                // With no saved record the device cashier is returned without being cached.
                cashier = deviceCashier();
            } else {
                cashier = selectCashier(cashierFee.posType, cashierFee.payChannel);
            }
        }

        return cashier;
    }

    private static ICashier createCashierByType(int type) {
        ICashier cashier = null;
        switch (type) {
            // Channel 21 builds a ShanDeCashier; every other channel value falls through to the
            // device cashier.
            case 21:
                cashier = new ShanDeCashier(AppHolder.getInstance().getContext());
                break;
            default:
                cashier = deviceCashier();
                break;
        }
        return cashier;
    }

    private static ICashier selectCashier(int posType, int payChannel) {

        // Example: posType 2 with payChannel 21 gives a ShanDeCashier. posType 3, or any other
        // type, gives the device cashier, because createFallbackCashier ignores its argument.
        switch (posType) {
            case 2:
                cachedCashier = createCashierByType(payChannel);
                break;
            case 3:
                cachedCashier = createFallbackCashier(payChannel);
                break;
            default:
                cachedCashier = deviceCashier();
                break;
        }

        return cachedCashier;
    }

    private static ICashier createFallbackCashier(int payChannel) {
        return deviceCashier();
    }

    /** the terminal's card reader: an added one, else the terminal's own channel_sdk card pay */
    private static ICashier deviceCashier() {
        // A ChannelCashier is registered only when DeviceManager holds none, so repeated calls
        // keep reusing the same instance.
        if (DeviceManager.getInstance().getCashier() == null) {
            DeviceManager.getInstance().addDevice(new ChannelCashier(AppHolder.getInstance().getContext()));
        }
        return DeviceManager.getInstance().getCashier();
    }

    public static boolean isDeviceAvailable() {
        return DeviceUtil.isSupportedDevice();
    }

    public static int getPayChannelType() {
        CashierFee cashierFee = BaseSharedPreferences.getInstance().
                getValue("swipecard_status", CashierFee.class);
        // A saved channel of 21 reports code 30 without asking the terminal. Otherwise the code
        // comes from TermnalUtil's channel type for the app context.
        if (cashierFee != null && cashierFee.payChannel == 21) {
            return 30;
        }
        return new TermnalUtil().getChannelType(AppHolder.getInstance().getContext()).getCode();
    }
}
