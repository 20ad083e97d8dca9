package com.youzan.cashier.core.constants;

/**
 * main module constants
 */

public interface MainConstrants {

}
