/*
 * Declares an empty public class with no fields, methods or behavior of its own.
 */
package com.youzan.cashier.syncard.common.widget;

public class WheelCateGoryPicker {
}
