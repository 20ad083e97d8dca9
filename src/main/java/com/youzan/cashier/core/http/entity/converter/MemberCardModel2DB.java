package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.core.provider.table.MemberCard;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MemberCardModel2DB implements IConverter<MemberCardAddEntity, MemberCard>, IReverter<MemberCardAddEntity, MemberCard> {

    @Override
    public MemberCardAddEntity revert(MemberCard entity) {
        if (entity == null) {
            return null;
        }
        MemberCardAddEntity memberCardAddEntity = new MemberCardAddEntity();

        memberCardAddEntity.id = entity.memberId;
        memberCardAddEntity.cardAlias = entity.memberName;
        memberCardAddEntity.desc = entity.phone;
        memberCardAddEntity.isNeedActivate = entity.cardType;
        memberCardAddEntity.isAvailable = entity.status;
        memberCardAddEntity.name = entity.cardCode;
        memberCardAddEntity.grantType = entity.grade;
        memberCardAddEntity.termsShowText = entity.remark;
        memberCardAddEntity.termDays = entity.balanceFlag;
        memberCardAddEntity.level = entity.discount;
        memberCardAddEntity.memberCount = entity.pointsEnabled;
        memberCardAddEntity.state = entity.minConsume;
        memberCardAddEntity.termType = entity.isDefault;
        memberCardAddEntity.termToCardId = entity.createTime;
        memberCardAddEntity.termToCardName = entity.brandId;
        memberCardAddEntity.termEndAt = entity.updateTime;
        memberCardAddEntity.termStartAt = entity.expireTime;
        memberCardAddEntity.isSyncWeixin = entity.syncState;
        memberCardAddEntity.servicePhone = entity.attrA;
        memberCardAddEntity.colorCode = entity.attrB;
        memberCardAddEntity.coverUrl = entity.attrC;
        memberCardAddEntity.isAllowShare = entity.sortOrder;
        memberCardAddEntity.isSyncWeixin = entity.syncState;
        memberCardAddEntity.valid = entity.maxUsePoints;
        memberCardAddEntity.activationCondition = new Gson().fromJson(entity.shopId, MemberCardDetailEntity.ActivationConditionEntity.class);
        Type rightsType = new TypeToken<ArrayList<MemberCardAddEntity.RightsBean>>() {
        }.getType();
        memberCardAddEntity.rights = new Gson().fromJson(entity.storeId, rightsType);
        memberCardAddEntity.grantCondition = new Gson().fromJson(entity.attrD, MemberCardAddEntity.GrantConditionBean.class);
        memberCardAddEntity.detail = new Gson().fromJson(entity.attrE, MemberCardDetailEntity.class);
        memberCardAddEntity.takeUrl = entity.attrF;
        memberCardAddEntity.createdAt = entity.deleteTime;
        return memberCardAddEntity;
    }

    @Override
    public MemberCard convert(MemberCardAddEntity entity) {
        if (entity == null) {
            return null;
        }
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueWithDefault("shop_info", new ShopInfo());
        MemberCard memberCard = new MemberCard();

        memberCard.memberId = entity.id;
        memberCard.cardNo = shopInfo.getBid();
        memberCard.memberName = entity.cardAlias;
        memberCard.phone = entity.desc;
        memberCard.cardType = entity.isNeedActivate;
        memberCard.status = entity.isAvailable;
        memberCard.cardCode = entity.name;
        memberCard.grade = entity.grantType;
        memberCard.remark = entity.termsShowText;
        memberCard.balanceFlag = entity.termDays;
        memberCard.discount = entity.level;
        memberCard.pointsEnabled = entity.memberCount;
        memberCard.minConsume = entity.state;
        memberCard.isDefault = entity.termType;
        memberCard.createTime = entity.termToCardId;
        memberCard.brandId = entity.termToCardName;
        memberCard.updateTime = entity.termEndAt;
        memberCard.expireTime = entity.termStartAt;
        memberCard.syncState = entity.isSyncWeixin;
        memberCard.attrA = entity.servicePhone;
        memberCard.attrB = entity.colorCode;
        memberCard.attrC = entity.coverUrl;
        memberCard.sortOrder = entity.isAllowShare;
        memberCard.syncState = entity.isSyncWeixin;
        memberCard.maxUsePoints = entity.valid;
        memberCard.shopId = new Gson().toJson(entity.activationCondition);
        memberCard.storeId = new Gson().toJson(entity.rights);
        memberCard.attrD = new Gson().toJson(entity.grantCondition);
        memberCard.attrE = new Gson().toJson(entity.detail);
        memberCard.attrF = entity.takeUrl;
        memberCard.deleteTime = entity.createdAt;

        return memberCard;
    }
}
