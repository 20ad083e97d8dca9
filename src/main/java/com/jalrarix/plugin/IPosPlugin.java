/*
 * Interface with no methods, implemented by APosPlugin, adding no contract of its own.
 */
package com.jalrarix.plugin;

public interface IPosPlugin {

}
