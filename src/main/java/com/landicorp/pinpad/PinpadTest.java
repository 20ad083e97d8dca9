/*
 * Thread subclass holding a counter that starts at 0. It also holds one instance each of two
 * private inner classes that implement the listener marker interfaces without adding members.
 */
package com.landicorp.pinpad;

public class PinpadTest extends Thread 
{

	private int counter = 0;
	private final PinEntryEventListenerTest pinEntryListener = new PinEntryEventListenerTest();
	private final OfflinePinVerifyListenerTest offlineVerifyListener = new OfflinePinVerifyListenerTest();
	
	private final class PinEntryEventListenerTest implements PinEntryEventListener
	{
		
	}

	private final class OfflinePinVerifyListenerTest implements OfflinePinVerifyListener
	{
	}
	
}
