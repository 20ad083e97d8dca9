/*
 * Mutable int holder starting at 0, readable directly or through getValue.
 */
package com.landicorp.pinpad;

public class IntWraper 
{
	public int value = 0; 
	
	public int getValue() 
	{
		return value;
	}

}
