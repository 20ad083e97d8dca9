/*
 * Groups enums that pair an integer code with display text. ShopVerifyLimit covers shop
 * verification states and MemberPoints covers the kinds of member point events. Each constant
 * reads its text from the app's string resources through AppHolder when the enum class is first
 * loaded. That text is then fixed, so AppHolder must already hold a context by the first use, and
 * a later change of language is not picked up. Callers read the code and text through the getters.
 */
package com.youzan.cashier.core.enums;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

public class Enums{

    /**
     * Codes are not in step with declaration order: -1 is failure, 0 is none, then 1 to 3, with
     * COMPANY_CERT_DOING at 30 rather than 4.
     */
    public enum ShopVerifyLimit{
        /**
         * The getString call runs once for each constant, during class initialization, not on each
         * getDescription call.
         */
        CERT_FAILED(-1, AppHolder.getInstance().getString(R.string.shop_verify_result_fail)),
        NO_CERT(0, AppHolder.getInstance().getString(R.string.shop_verify_none)),
        INDIVIDUAL_CERT_DOING(1, AppHolder.getInstance().getString(R.string.shop_verify_individual_doing)),
        INDIVIDUAL_CERT(2, AppHolder.getInstance().getString(R.string.shop_verify_individual)),
        COMPANY_CERT(3, AppHolder.getInstance().getString(R.string.shop_verify_company)),
        COMPANY_CERT_DOING(30, AppHolder.getInstance().getString(R.string.shop_verify_company_doing));
        /**
         * The code is the value a caller compares against; ordinal() does not match it, because
         * the codes have gaps and a negative value.
         */
        private int code;
        private String description;

        ShopVerifyLimit(int code, String description){
            this.code = code;
            this.description = description;
        }

        /**
         * Nothing here maps a code back to a constant; to do that, scan values() and compare
         * getCode().
         */
        public int getCode(){
            return code;
        }

        public String getDescription(){
            return description;
        }
    }

    /**
     * 积分事件类型
     */
    public enum MemberPoints{
        // 关注
        FOLLOW(1, AppHolder.getInstance().getString(R.string.memberpoints_record_follow)),
        // 手动设置积分
        ADMIN(4, AppHolder.getInstance().getString(R.string.memberpoints_record_admin)),
        // 买家签到
        CHECKIN(6, AppHolder.getInstance().getString(R.string.memberpoints_record_checkin)),
        // 活动猜谜
        ACT_GUESS(7, AppHolder.getInstance().getString(R.string.memberpoints_record_act_guess)),
        // 活动投票
        APP_VOTE(12, AppHolder.getInstance().getString(R.string.memberpoints_record_app_vote)),
        // 游戏发放
        APP_CARDS_GIVE(13, AppHolder.getInstance().getString(R.string.memberpoints_record_app_cards_give)),
        // 游戏消耗
        APP_CARDS_COST(14, AppHolder.getInstance().getString(R.string.memberpoints_record_app_cards_cost)),
        // 转盘发放
        APP_WHEEL_GIVE(15, AppHolder.getInstance().getString(R.string.memberpoints_record_app_wheel_give)),
        // 转盘消耗
        APP_WHEEL_COST(16, AppHolder.getInstance().getString(R.string.memberpoints_record_app_wheel_cost)),
        // 生肖卡籍发放
        APP_ZODIAC_GIVE(17, AppHolder.getInstance().getString(R.string.memberpoints_record_app_zodiac_give)),
        // 生肖卡籍消耗
        APP_ZODIAC_COST(18, AppHolder.getInstance().getString(R.string.memberpoints_record_app_zodiac_cost)),
        // 竞猜活动发放
        APP_GUESS_GIVE(19, AppHolder.getInstance().getString(R.string.memberpoints_record_app_guess_give)),
        // 签到发放
        APP_CHECKIN_GIVE(20, AppHolder.getInstance().getString(R.string.memberpoints_record_app_checkin_give)),
        // 营销活动满减赠送优惠
        UMP_MEETREDUCE_GIVE(30, AppHolder.getInstance().getString(R.string.memberpoints_record_ump_metterduce_give)),
        // 清空积分
        EMPTY_POINTS(40, AppHolder.getInstance().getString(R.string.memberpoints_record_empty_points)),
        /**
         * Codes 98 and 99 form a pair, one decrease and one increase, both of the OPEN_APP kind.
         */
        OPEN_APP_DECREASE(98, AppHolder.getInstance().getString(R.string.memberpoints_record_open_app_decrease)),
        OPEN_APP_INCREASE(99, AppHolder.getInstance().getString(R.string.memberpoints_record_open_app_increase)),
        // 按笔数获取积分
        TRADE_PER_COUNT(100, AppHolder.getInstance().getString(R.string.memberpoints_record_trade_per_count)),
        // 按消费金额获取积分
        TRADE_PER_AMOUNT(101, AppHolder.getInstance().getString(R.string.memberpoints_record_per_amount)),
        // 退款
        REFUND(200, AppHolder.getInstance().getString(R.string.memberpoints_record_refund)),
        // 冻结可抵积分
        FREEZE(300, AppHolder.getInstance().getString(R.string.memberpoints_record_freeze)),
        // 解冻可抵积分
        UNFREEZE(301, AppHolder.getInstance().getString(R.string.memberpoints_record_unfreeze)),
        // 消费抵扣
        CONSUME(302, AppHolder.getInstance().getString(R.string.memberpoints_record_consume)),
        // 买家卡领取
        CUSTOMER_CARD_TAKEN(304, AppHolder.getInstance().getString(R.string.memberpoints_record_costomer_card_taken)),
        // 会员合并
        CUSTOMER_MERGE(400, AppHolder.getInstance().getString(R.string.memberpoints_record_costomer_merge)),
        // 批发发放积分
        PIFA_INCREASE(500, AppHolder.getInstance().getString(R.string.memberpoints_record_pifa_increase)),
        // 批发退款退回积分
        PIFA_DECREASE(501, AppHolder.getInstance().getString(R.string.memberpoints_record_pifa_decrease));

        /**
         * Codes run from 1 to 501 with wide gaps, so they are not usable as array indexes.
         */
        private int code;
        private String description;

        /**
         * The description comes from a string resource resolved when the enum loads, as in
         * ShopVerifyLimit.
         */
        MemberPoints(int code, String description){
            this.code = code;
            this.description = description;
        }

        /**
         * Returns the numeric event type; more than one constant may share a text, but each code
         * here is distinct.
         */
        public int getCode(){
            return code;
        }

        public String getDescription(){
            return description;
        }
    }
}
