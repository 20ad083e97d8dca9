/*
 * Marker interface with no methods, so implementers need supply nothing.
 */
package com.landicorp.pinpad;

public interface PinEntryEventListener {
}
