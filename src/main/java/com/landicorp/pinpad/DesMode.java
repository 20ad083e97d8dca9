/*
 * Pairs an encryption mode byte with a padding mode byte, both given to the constructor.
 */
package com.landicorp.pinpad;

public class DesMode {
	
	public byte encryptMode;
	
	public byte paddingMode;
	
	public DesMode(byte encryptMode, byte paddingMode) {
		super();
		this.encryptMode = encryptMode;
		this.paddingMode = paddingMode;
	}
}
