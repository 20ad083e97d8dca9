/*
 * Marks five response codes as special; any other code returns false.
 */
package com.youzan.cashier.core.http.code;

public class ErrorCode{

    public static boolean isSpecialErrorCode(int code){
        return code == 88888 || code == 88889 || code == 88880 || code == 10028 || code == 11273;
    }

}
