/*
 * Receives progress from a running task: text messages apart from coded responses.
 */
package com.jalrarix.poscore;

public interface IPosCallBack {

	void onResponse(int code, Object[] args) throws Exception;

	void onMessage(String text) throws Exception;

}
