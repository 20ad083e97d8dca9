/*
 * Common contract for printable elements: each converts itself into raw bytes for a given paper
 * type, printer class, format and protocol.
 */
package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;

public interface IPrintItem {
    byte[] toPrintBytes(IPrinter.PagerType type, Class<? extends IPrinter> printerClass, Format format, IPrinter.Protocol protocol);
}
