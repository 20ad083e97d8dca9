/*
 * Empty class; it declares no fields, constructors or methods.
 */
package com.landicorp.pinpad;

public class ExternalPinpadSpec
{

}
