/*
 * Nests a SubscribeStatus interface that declares no members.
 */
package com.youzan.cashier.core.constants;

/**
 * 服务订购相关常量
 */

public interface ServiceSubscriptionConstant {

    interface SubscribeStatus {
    }
}
