/*
 * Marker interface with no members, implemented by WheelAreaPicker.
 */
package com.youzan.cashier.core.widget.area;

public interface IWheelAreaPicker {
}
