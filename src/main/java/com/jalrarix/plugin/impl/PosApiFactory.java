/*
 * Holds a process-wide app key and secret set by the plugin service's init command. It also builds
 * IPosApi proxies that talk through a BinderCommClient2 stamped with the given session and
 * transaction ids.
 */
package com.jalrarix.plugin.impl;

import android.content.Context;

import com.jalrarix.plugin.IPosApi;
import com.jalrarix.plugin.IpcProxy;
import com.jalrarix.poscore.cmdbridge.BinderCommClient2;

public class PosApiFactory {

	public static synchronized void setConfig(String appKey, String appSecret) {
		PosApiFactory.appKey = appKey;
		PosApiFactory.appSecret = appSecret;
	}
	
	private static String appKey;
	private static String appSecret;
	
	public static IPosApi createApi(Context context, String api1, String api2, int sid, int tid) {
		BinderCommClient2 client = new BinderCommClient2("PosApi2.comm", context, api1, api2, 10000);
		client.setSid(sid);
		client.setTid(tid);
		return IpcProxy.newInstance("PosApi2.IPC", IPosApi.class, client); 
	}
}
