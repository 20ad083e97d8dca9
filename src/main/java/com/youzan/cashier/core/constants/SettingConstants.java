/*
 * Holds nested NotifyType, Extras and PersonalSetting interfaces, all without members.
 */
package com.youzan.cashier.core.constants;

/**
 * setting module constants
 */

public interface SettingConstants {

    interface NotifyType {
    }

    interface Extras {
    }

    interface PersonalSetting {
    }
}
