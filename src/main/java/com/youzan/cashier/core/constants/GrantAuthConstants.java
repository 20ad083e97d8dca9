/*
 * Nests an element-free, source-retained ResourceType annotation inside a Resource holder class.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 授权相关常量
 */

public interface GrantAuthConstants {

    class Resource {

        @Retention(RetentionPolicy.SOURCE)
        public @interface ResourceType {
        }
    }
}
