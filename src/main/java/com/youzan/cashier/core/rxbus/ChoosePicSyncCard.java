/*
 * Picture-selection event that inherits the pictures list and is told apart only by its type.
 */
package com.youzan.cashier.core.rxbus;

import com.youzan.cashier.core.rxbus.event.ChoosePicAbs;

public class ChoosePicSyncCard extends ChoosePicAbs {
}
