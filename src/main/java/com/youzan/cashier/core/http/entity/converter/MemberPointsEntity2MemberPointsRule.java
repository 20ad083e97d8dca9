/*
 * Converts member points rules between the server entity and the MemberPointsRule table row in
 * both directions, with a named wrapper for each direction. Convert adds the bid of the shop saved
 * under shop_info. Revert copies the other fields back and leaves the bid behind. Null input gives
 * null either way.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.provider.table.MemberPointsRule;

public class MemberPointsEntity2MemberPointsRule implements IConverter<MemberPointsEntity,MemberPointsRule>,
        IReverter<MemberPointsEntity,MemberPointsRule> {
    @Override
    public MemberPointsEntity revert(MemberPointsRule entity) {
        if (entity == null) {
            return null;
        }
        MemberPointsEntity memberPointsEntity = new MemberPointsEntity();
        // The id is copied straight across, so a rule keeps the same id through a round trip.
        memberPointsEntity.id = entity.getId();
        memberPointsEntity.pointRule = entity.getPointRule();
        memberPointsEntity.receivePoint = entity.getReceivePoint();
        memberPointsEntity.requiredAmount = entity.getRequiredAmount();
        memberPointsEntity.requiredCount = entity.getRequiredCount();
        memberPointsEntity.name = entity.getName();
        memberPointsEntity.ruleDesc = entity.getRuleDesc();
        memberPointsEntity.createTime = entity.getCreateTime();

        return memberPointsEntity;
    }

    @Override
    public MemberPointsRule convert(MemberPointsEntity entity) {
        if (entity == null) {
            return null;
        }
        MemberPointsRule memberPointsRule = new MemberPointsRule();
        memberPointsRule.setId(entity.id);
        //店铺id
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueWithDefault("shop_info", new ShopInfo());
        // shop_info is read on each call, so a row takes the bid of whatever shop is saved at that
        // moment. An empty ShopInfo is used when none is saved.
        memberPointsRule.setBid(shopInfo.getBid());
        memberPointsRule.setPointRule(entity.pointRule);
        memberPointsRule.setReceivePoint(entity.receivePoint);
        memberPointsRule.setRequiredAmount(entity.requiredAmount);
        memberPointsRule.setRequiredCount(entity.requiredCount);
        memberPointsRule.setName(entity.name);
        memberPointsRule.setRuleDesc(entity.ruleDesc);
        memberPointsRule.setCreateTime(entity.createTime);

        return memberPointsRule;
    }

    /**
     * Both wrappers only forward and add no checks of their own.
     */
    public MemberPointsRule toMemberPointsRule(MemberPointsEntity from) {
        return convert(from);
    }

    public MemberPointsEntity toMemberPointsEntity(MemberPointsRule from) {
        return revert(from);
    }
}
