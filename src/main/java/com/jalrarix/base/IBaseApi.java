/*
 * Declares an empty interface with no methods in the base package.
 */
package com.jalrarix.base;

public interface IBaseApi {

}
