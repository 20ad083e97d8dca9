/*
 * Groups LoginType, an empty class, and Aid, which nests a source-retained AidType annotation.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Login constants
 */
public interface LoginConstants {

    class LoginType {
    }

    class Aid {
        @Retention(RetentionPolicy.SOURCE)
        public @interface AidType {
        }
    }
}
