/*
 * Final class with only a private constructor, so it cannot be instantiated.
 */
package com.jalrarix.poscore.util;

public final class DES
{
	
	
	private DES()
	{
		
	}
}
