/*
 * Empty abstract base implementing IPosPlugin; IpcProxyServer passes it to VM.collectMethods.
 */
package com.jalrarix.plugin;

public abstract class APosPlugin implements IPosPlugin{

}
