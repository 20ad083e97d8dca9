/*
 * Declares an empty class with no fields or methods.
 */
package com.jalrarix.plugin.impl;

public class PosPluginFactory {
}
