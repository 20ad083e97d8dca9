package com.youzan.cashier.order.common.service;

/**
 * Cross-device task of CrossDevicesPresenter; the presenter's calls on it are not in the tree, so it has no members yet.
 */
public class CrossDevicesTask {
}
