/*
 * Serves as the common checked base of the communication and task exceptions.
 */
package com.jalrarix.poscore;

public class PosException extends Exception {

	public PosException() {
		super();
	}

	public PosException(String msg) {
		super(msg);
	}

}
