/*
 * Declares an exception that is an IOException and adds no members of its own.
 */
package com.jalrarix.pay;

import java.io.IOException;

public class PayException extends IOException {
}
