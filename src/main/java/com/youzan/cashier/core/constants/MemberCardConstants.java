/*
 * Groups five source-retained, element-free marker annotations for member cards, each nested in
 * its own holder class: card state, background, operation, rights and grant type.
 */
package com.youzan.cashier.core.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 会员卡常量
 */

public interface MemberCardConstants {

    class CardState {

        @Retention(RetentionPolicy.SOURCE)
        public @interface CardStateType {
        }
    }

    class CardBg {

        @Retention(RetentionPolicy.SOURCE)
        public @interface CardBgType {
        }
    }

    class OperationCard {

        @Retention(RetentionPolicy.SOURCE)
        public @interface OperationCardType {
        }
    }

    class MemberCardRights {

        @Retention(RetentionPolicy.SOURCE)
        public @interface MemberCardRightsType {
        }
    }

    /**
     * The holder is named CardGrantType but its annotation is GrantType, so uses are written as
     * CardGrantType.GrantType.
     */
    class CardGrantType {

        @Retention(RetentionPolicy.SOURCE)
        public @interface GrantType {
        }
    }
}
