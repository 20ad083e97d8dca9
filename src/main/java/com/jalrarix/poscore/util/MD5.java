/*
 * Declares no members, so it supplies only a type name.
 */
package com.jalrarix.poscore.util;

public final class MD5
{
}
