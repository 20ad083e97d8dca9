/*
 * The nested interface names a group for registration error codes.
 */
package com.youzan.normandy.account.constants;

public interface ErrorCodeConstants {
    interface REG_ERROR {
    }
}
