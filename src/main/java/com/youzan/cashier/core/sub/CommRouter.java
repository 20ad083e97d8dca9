/*
 * Holds route strings; INNER.COMM is the route SubSender sends messages to.
 */
package com.youzan.cashier.core.sub;

/**
 * 内部组件间发送消息的路由
 */

public interface CommRouter {

    interface INNER {
        String COMM = "//sub/inner/comm";
    }
}
