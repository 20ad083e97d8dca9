/*
 * Runs a bound Android service that unpacks framed byte requests from a calling app, turns each
 * into a Cmd and hands it to a plugin proxy, then frames the proxy's result as the reply. Each
 * frame carries a marker word, a session id, a transaction id and a length-prefixed payload. An
 * "init" command registers the plugin returned by getPlugin under the caller's session id and a
 * key from the supplied config. Later commands are routed to a registered entry found in the
 * service-wide items list.
 */
package com.jalrarix.plugin.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.jalrarix.pay.UnionPay.PosConfig;
import com.jalrarix.plugin.APosPlugin;
import com.jalrarix.plugin.IpcProxyServer;
import com.jalrarix.poscore.Cmd;
import com.jalrarix.poscore.util.VM;

import java.util.ArrayList;
import java.util.HashMap;

/** 基础服务 - 统一处理 PosPlugin 的服务请求 */
public abstract class APosPluginService extends Service {

	private final String simpleName = getClass().getSimpleName();
	
	public abstract APosPlugin getPlugin();

	/**
	 * Each bind gets its own binder, but every binder points at this service, so they all share
	 * one items list.
	 */
	@Override public IBinder onBind(Intent intent) {
		MyBinder binder = new MyBinder();
		binder.service = this;
		return binder;
	}
	
	class MyBinder extends Binder {
		APosPluginService service;
		
		private void checkPermission(String packageName) throws RemoteException {
			if(!VM.hasPermission(service, packageName)) {
				throw new RemoteException("Permission check err:"+packageName);
			}
		}
		
		@Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Every transaction is refused with a RemoteException unless the permission check on
			// this fixed string passes.
			checkPermission("com.jalrarix.cashiercoreapp.plugin");
			
			int flag = data.readInt();
			// The request must start with the marker 0x12345678, and the reply echoes the same
			// marker.
			if(flag != 0x12345678) {
				throw new RemoteException("flag error");
			}
			
			int sid = data.readInt();
			int tid = data.readInt();
			System.out.println(getClass()+".onTransact sid="+sid+" tid="+tid);
			
			int len = data.readInt();
			// Payload length must lie in 0..30000; a length of 40000 or -1 is rejected before any
			// buffer is allocated.
			if((len<0) || (len>30000)) throw new RemoteException("len error:"+len);
			byte[] data1 = new byte[len];
			byte[] data2;
			
			try {
				data.readByteArray(data1);
				Cmd pa = new Cmd(data1);
				
				// The config map is the first element of the Object[] held in args[1], and its
				// 1100 and 1101 entries go to PosApiFactory.setConfig.
				if("init".equals((String)pa.args[0])) {
					HashMap<String,String> config = (HashMap)(((Object[])pa.args[1])[0]);
					PosApiFactory.setConfig(config.get(PosConfig.KEY_PREFIX+"1100"), config.get(PosConfig.KEY_PREFIX+"1101"));
					
					APosPlugin plugin = service.getPlugin();
					synchronized(service.items) { 
						String key = config.get(PosConfig.KEY_PREFIX+"2506");
						// drop every earlier registration with the same session or key
						for(int i=service.items.size(); --i>=0;) {
							if(service.items.get(i).matches(key, sid)) service.items.remove(i);
						}
						// Inserting at index 0 puts the newest registration first, so the lookup
						// below finds it before older ones.
						service.items.add(0, service.new Item(key, sid, plugin));
					}
				}
				
				Item item = null;
				// The first entry whose session id or key matches wins; with no match the call
				// fails with "plugin not found".
				for(Item i : service.items) {
					if(i.matches("xxxxxxx", sid)) {
						item = i;
						break;
					}
				}
				if(item==null) throw new RemoteException("plugin not found");
				Cmd result = item.proxy.dispatch(pa);
				
				data2 = result.toBytes();
			} catch(Exception ex) {
				ex.printStackTrace();
				throw new RemoteException(ex.getMessage());
			} 
			
			// The reply mirrors the request header: marker, session id, transaction id, then the
			// length and bytes of the result.
			reply.writeInt(0x12345678);
			reply.writeInt(sid);
			reply.writeInt(tid);
			reply.writeInt(data2.length);
			reply.writeByteArray(data2);
			
			return true;
		}
	}
	
	private class Item {
		final String key;
		final int sid;
		final IpcProxyServer proxy;
		
		/**
		 * A null key is stored as "" so that matches can always call equals.
		 */
		public Item(String key, int sid, APosPlugin plugin) {
			if(key==null) key = "";
			this.sid = sid;
			this.key = key;
			proxy = new IpcProxyServer(plugin, APosPlugin.class);
		}

		/**
		 * An entry matches on an equal session id or an equal key, so two callers with no key
		 * (both "") replace each other.
		 */
		public boolean matches(String key, int sid) {
			if(key==null) key = "";
			return ((this.sid==sid)||this.key.equals(key));
		}
	}
	
	private final ArrayList<Item> items = new ArrayList<Item>();
}
