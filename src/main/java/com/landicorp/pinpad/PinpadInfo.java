/*
 * Describes a pinpad: type 0, mode 1, a null serial number and model, two 32-byte arrays, and
 * version, feature, configuration and capacity objects created up front.
 */
package com.landicorp.pinpad;

public class PinpadInfo 
{
	public byte pinpadType = 0;	

	public byte	mode = 1;
	
	public String serialNumber = null;

	public String model = null;

 	
	public byte[] dataKey = new byte[32];
	public byte[] checkKey = new byte[32];
	
	public PinpadVer pinpadVer 	= new PinpadVer();
	public PinpadFeatures pinpadFeatures = new PinpadFeatures();
	
	/**
	 * Built with the no-argument constructor, so sound and vibrate start off.
	 */
	public PinpadCfg pinpadCfg = new PinpadCfg();		
	
	public PinpadCapacityInfo pinpadCapacityInfo = new PinpadCapacityInfo();
	
	

	public static class PinpadVer 
	{
	}


	public static class PinpadFeatures 
	{
		/**
		 * All three feature flags start as false.
		 */
		public boolean hasDisplay = false;	
		public boolean hasBuzzer = false;
		public boolean hasRandomKeys = false;
		

	}


	public static class PinpadCapacityInfo
	{
	}

}
