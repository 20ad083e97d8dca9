/*
 * Declares ReaderError, an interface with no constants or methods.
 */
package com.landicorp.pbocengine.reader;

public interface ReaderError {
}
