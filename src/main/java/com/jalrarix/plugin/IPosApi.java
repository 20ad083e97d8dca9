/*
 * Interface with no methods, implemented by APosApi, adding no contract of its own.
 */
package com.jalrarix.plugin;

public interface IPosApi {

}
