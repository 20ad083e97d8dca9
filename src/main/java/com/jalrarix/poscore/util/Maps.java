/*
 * Declares no members, so it supplies only a type name.
 */
package com.jalrarix.poscore.util;

public class Maps {
}
