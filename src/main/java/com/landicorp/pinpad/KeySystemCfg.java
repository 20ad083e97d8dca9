/*
 * Holds a single integer setting, systemValue, which starts at 0.
 */
package com.landicorp.pinpad;

public class KeySystemCfg 
{
	public int systemValue = 0;

    
    
}
