/*
 * An empty final class: it has no fields or methods, and no subclasses are allowed.
 */
package com.torderel.print;

public final class PrintManager {

}
