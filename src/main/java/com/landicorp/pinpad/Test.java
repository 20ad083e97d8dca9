/*
 * Empty class with no fields, constructors or methods.
 */
package com.landicorp.pinpad;

public class Test
{
}
