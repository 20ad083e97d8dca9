/*
 * Mutable holder for a single boolean, which starts as false.
 */
package com.landicorp.pinpad;

public class BooleanWraper 
{
	public boolean value = false;

}
