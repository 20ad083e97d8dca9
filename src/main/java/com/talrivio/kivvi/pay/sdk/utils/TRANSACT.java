/*
 * Groups empty static nested classes named for transaction step, type, reversal, status, alert,
 * confirm, tip and key; none of them declares any members.
 */
package com.talrivio.kivvi.pay.sdk.utils;

public class TRANSACT{
    public TRANSACT(){

    }

    // TRANSACT STEP
    public static class STEP {
    }

    public static class TYPE
    {
    }

    public static class REVERSAL
    {
    }

    public static class STATUS
    {
    }

    //TRASANCT-ALERT
    public static class ALERT{
    }

    public static class CONFIRM
    {
    }
    //TIPS
    public static class TIP
    {
    }
    public static class KEY
    {
    }
}
