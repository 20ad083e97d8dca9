/*
 * Nested interfaces name groups for login-type, aid, device-type and package-name constants.
 */
package com.youzan.normandy.account.constants;

public interface AccountBaseConstants {

    interface LOGIN_TYPE {
    }

    interface AID {
    }

    interface DEVICE_TYPE {
    }

    interface PACKAGE_NAME {
    }

}
