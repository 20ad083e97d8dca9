/*
 * Wraps one AuthenDataForLoadPlainTextKey, created up front so it starts non-null.
 */
package com.landicorp.pinpad;

public class KapAuthenData
{
	public AuthenDataForLoadPlainTextKey authenData = new AuthenDataForLoadPlainTextKey();

}
