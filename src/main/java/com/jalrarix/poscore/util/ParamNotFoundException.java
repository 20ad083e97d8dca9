/*
 * Unchecked exception with no members of its own, so it needs no throws clause.
 */
package com.jalrarix.poscore.util;

public class ParamNotFoundException extends RuntimeException {
}
