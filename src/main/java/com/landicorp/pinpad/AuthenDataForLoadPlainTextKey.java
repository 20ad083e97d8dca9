/*
 * Plain holder for a key name and an authentication value, both initially null.
 */
package com.landicorp.pinpad;

public class AuthenDataForLoadPlainTextKey
{
	public String keyName = null;

	public String authenValue = null;
}
