/*
 * Pairs a KeyCfg, created up front, with an enabled flag that starts as false.
 */
package com.landicorp.pinpad;

public class KeyInfo 
{
	public KeyCfg keyCfg = new KeyCfg();
	
	public boolean enabled = false;

}
