/*
 * Holds only an empty public inner class Constants and no behavior.
 */
package com.youzan.pay.channel_sdk.utils;

public class _3DESUtil {

	public class Constants{}

}
