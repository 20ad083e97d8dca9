/*
 * Carries a task error code and its arguments through Cmd. getMessage shows only the code; for
 * example, code 3 gives "PosTaskException(3)".
 */
package com.jalrarix.poscore;

public class PosTaskException extends PosException {

	public final int code;
	
	public final Object[] args;
	
	public PosTaskException(int code, Object... args) {
		super();
		this.code = code;
		this.args = args;
	}
	
	@Override public String getMessage() {
		return "PosTaskException("+code+")";
	}

	
}
