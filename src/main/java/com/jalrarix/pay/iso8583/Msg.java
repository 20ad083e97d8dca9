/*
 * Groups a message's TPDU, head, body and MAC check result, and prints them together.
 */
package com.jalrarix.pay.iso8583;

public class Msg {
	public String tpdu;
	public String head;
	public Body body;

	// 0=noMAC:1:success:2:fail
	public int macStatus;
	@Override
	public String toString() {
		String mac = "MAC:NONE\n";
		// Any status other than 1 or 2 prints as NONE.
		if(macStatus == 1) mac = "MAC:OK\n";
		else if(macStatus == 2) mac = "MAC:ERR\n";
		return "TPDU:" + tpdu + "\nHEAD:" + head + "\n" + mac + body;
	}
}
