/*
 * Declares an empty class that has no members and builds no requests.
 */
package com.youzan.cashier.core.http.task;

public class PrepareTask {
}
