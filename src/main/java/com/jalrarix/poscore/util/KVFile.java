/*
 * Declares an empty public class with no members.
 */
package com.jalrarix.poscore.util;

public class KVFile
{
}
