/*
 * Declares NumberKeypadView, a class with no fields or methods.
 */
package com.youzan.cashier.order.widget.gathering;

public class NumberKeypadView {

}
