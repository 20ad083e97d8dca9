/*
 * Fieldless event type that observers match by class.
 */
package com.youzan.cashier.core.rxbus.event;

public class NotifyDeviceList {
}
