/*
 * Declares three element-free annotations directly in the interface, where they are implicitly
 * public and static, all with source retention.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息常量类
 */
public interface MessageConstants {

    @Retention(RetentionPolicy.SOURCE)
    @interface MessageType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MessageReadType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface UnReadMessageStatus {
    }
}
