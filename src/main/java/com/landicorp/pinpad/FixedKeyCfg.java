/*
 * Wraps one KeySystemCfg, created with the object so it starts non-null.
 */
package com.landicorp.pinpad;

public class FixedKeyCfg {

	public KeySystemCfg keySystemCfg = new KeySystemCfg();
	

}
