/*
 * Defines an empty class with no fields or methods in the base package.
 */
package com.jalrarix.base;

public class PosBaseApi {
}
