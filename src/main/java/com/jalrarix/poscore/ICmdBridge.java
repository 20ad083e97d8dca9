/*
 * Abstracts the link to the POS service. PosCore stamps session and transaction ids, connects,
 * registers its callback binder through transact, and then sends requests.
 */
package com.jalrarix.poscore;

import android.os.Binder;

import java.io.IOException;

public interface ICmdBridge {
	
	public void connect() throws IOException;
	
	public void disconnect();
	
	public Cmd send(Cmd request) throws IOException;
	
	public Cmd request(int type, Cmd cmd) throws IOException;
	
	public Cmd transact(int type, Binder serverBinder) throws IOException;
	
	public void setSid(int sid);
	
	public void setTid(int tid);
	
	public boolean isBound();
	
}
