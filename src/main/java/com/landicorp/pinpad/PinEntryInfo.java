/*
 * Entry settings with a default timeout of -1, a maxWaitTime of 0xFFFF, and a 32-byte buffer that
 * the constructor zeroes.
 */
package com.landicorp.pinpad;

public class PinEntryInfo {

	public byte entryMode = 0;
	
	public int timeoutSeconds = -1;
	
	public byte echoMode = 0;
	
	public int maxWaitTime =0xFFFF;
	
	public byte[] pinBuffer = new byte[32];
	
	public PinEntryInfo() {
		for (int i = 0; i < 32; ++i) {
			this.pinBuffer[i] = 0;
		}
	}

}
