/*
 * Combines three empty nested interfaces with a MemberRecord class that nests a source-retained
 * MemberRecordType annotation.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MemberConstants {

    interface Extra {
    }

    interface HTTP_RESULT {
    }

    interface REQUESTCODE {
    }

    class MemberRecord {

        @Retention(RetentionPolicy.SOURCE)
        public @interface MemberRecordType {
        }

    }
}
