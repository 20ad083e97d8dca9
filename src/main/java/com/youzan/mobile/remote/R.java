package com.youzan.mobile.remote;

/**
 *  Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class string {
		public static final int app_name=0x7f09005a;
		public static final int zan_remote_request_failed=0x7f090916;
	}
}
