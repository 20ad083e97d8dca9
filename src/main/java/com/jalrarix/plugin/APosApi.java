/*
 * Empty abstract base implementing IPosApi, adding no members of its own.
 */
package com.jalrarix.plugin;

public abstract class APosApi implements IPosApi {

}
