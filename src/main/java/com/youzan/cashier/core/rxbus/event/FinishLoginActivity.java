package com.youzan.cashier.core.rxbus.event;

/**
 * finish LoginActivity
 */

public class FinishLoginActivity {
}
