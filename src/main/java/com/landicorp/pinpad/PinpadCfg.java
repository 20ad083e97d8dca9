/*
 * Holds two flags, sound and vibrate. The no-argument constructor turns both off, while the shared
 * DEFAULT instance has sound on.
 */
package com.landicorp.pinpad;

public class PinpadCfg 
{
	
	public static final PinpadCfg DEFAULT = new PinpadCfg(true, false);
	
	public boolean soundEnabled	= false;
	public boolean vibrateEnabled = false;

	public PinpadCfg()
	{
		this.soundEnabled = false;
		this.vibrateEnabled = false;
	}
	
	public PinpadCfg(boolean soundEnabled, boolean vibrateEnabled)
	{
		this.soundEnabled	= soundEnabled;
		this.vibrateEnabled = vibrateEnabled;
	}
}
