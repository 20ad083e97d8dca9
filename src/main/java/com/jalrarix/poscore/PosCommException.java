/*
 * Signals a communication failure; PosCore disconnects the bridge when one escapes a task.
 */
package com.jalrarix.poscore;

public class PosCommException extends PosException {

	public PosCommException() {
		super();
	}

	public PosCommException(String msg) {
		super(msg);
	}

}
