/*
 * Declares a presenter class that holds no fields or methods.
 */
package com.youzan.cashier.scan.common.presenter;

public class ScanInputPresenter {
}
