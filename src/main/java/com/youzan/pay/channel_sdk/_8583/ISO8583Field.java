/*
 * Holds one message field: its number and its already-encoded bytes, which the request builders
 * fill in and append to their field lists.
 */
package com.youzan.pay.channel_sdk._8583;

public class ISO8583Field {
	private int fieldNo;
	private byte[] data;

	public ISO8583Field() {
	}

	public ISO8583Field(int no) {
		this.fieldNo = no;
	}

	public ISO8583Field(int no, byte[] data) {
		this.fieldNo = no;
		this.data = data;
	}

	public int getFieldNo() {
		return this.fieldNo;
	}

	public void setData(byte[] bs) {
		this.data = bs;
	}

	public byte[] getData() {
		return this.data;
	}
}
