/*
 * Converts member cards between the server entity and the MemberCard table row in both directions.
 * Plain fields are copied one for one. The four nested structures (activation condition, rights
 * list, grant condition and detail) are stored as JSON text in the row and parsed back on revert.
 * The convert direction also stamps the row with the current shop's bid from shared preferences,
 * and revert does not carry that bid back. Both directions return null for null input.
 */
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

    /**
     * Rebuilds the entity from a stored row. The JSON columns must hold text in the shape that
     * convert writes, so the parse types below match.
     */
    @Override
    public MemberCardAddEntity revert(MemberCard entity) {
        if (entity == null) {
            return null;
        }
        MemberCardAddEntity memberCardAddEntity = new MemberCardAddEntity();

        memberCardAddEntity.id = entity.getCardId();
        memberCardAddEntity.cardAlias = entity.getCardAlias();
        memberCardAddEntity.desc = entity.getDesc();
        memberCardAddEntity.isNeedActivate = entity.getIsNeedActivate();
        memberCardAddEntity.isAvailable = entity.getIsAvailable();
        memberCardAddEntity.name = entity.getName();
        memberCardAddEntity.grantType = entity.getGrantType();
        memberCardAddEntity.termsShowText = entity.getTermsShowText();
        memberCardAddEntity.termDays = entity.getTermDays();
        memberCardAddEntity.level = entity.getLevel();
        memberCardAddEntity.memberCount = entity.getMemberCount();
        memberCardAddEntity.state = entity.getState();
        memberCardAddEntity.termType = entity.getTermType();
        memberCardAddEntity.termToCardId = entity.getTermToCardId();
        memberCardAddEntity.termToCardName = entity.getTermToCardName();
        memberCardAddEntity.termEndAt = entity.getTermEndAt();
        memberCardAddEntity.termStartAt = entity.getTermStartAt();
        memberCardAddEntity.isSyncWeixin = entity.getIsSyncWeixin();
        memberCardAddEntity.servicePhone = entity.getServicePhone();
        memberCardAddEntity.colorCode = entity.getColorCode();
        memberCardAddEntity.coverUrl = entity.getCoverUrl();
        memberCardAddEntity.isAllowShare = entity.getIsAllowShare();
        memberCardAddEntity.valid = entity.getValid();
        // Gson returns null for a null string. The text "null" that convert writes for an absent
        // object also parses back to null.
        memberCardAddEntity.activationCondition = new Gson().fromJson(entity.getActivationCondition(), MemberCardDetailEntity.ActivationConditionEntity.class);
        // An anonymous TypeToken captures ArrayList<RightsBean>, so Gson builds typed RightsBean
        // elements rather than generic maps.
        Type rightsType = new TypeToken<ArrayList<MemberCardAddEntity.RightsBean>>() {
        }.getType();
        memberCardAddEntity.rights = new Gson().fromJson(entity.getRights(), rightsType);
        memberCardAddEntity.grantCondition = new Gson().fromJson(entity.getGrantCondition(), MemberCardAddEntity.GrantConditionBean.class);
        memberCardAddEntity.detail = new Gson().fromJson(entity.getDetail(), MemberCardDetailEntity.class);
        memberCardAddEntity.takeUrl = entity.getTakeUrl();
        memberCardAddEntity.createdAt = entity.getCreatedAt();
        return memberCardAddEntity;
    }

    /**
     * Flattens the entity into a row. Each call reads shop_info afresh, so after the saved shop
     * changes, later rows get the new bid.
     */
    @Override
    public MemberCard convert(MemberCardAddEntity entity) {
        if (entity == null) {
            return null;
        }
        // Falls back to an empty ShopInfo when nothing is saved, and its bid goes into the row as
        // is.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueWithDefault("shop_info", new ShopInfo());
        MemberCard memberCard = new MemberCard();

        memberCard.setCardId(entity.id);
        memberCard.setBid(shopInfo.getBid());
        memberCard.setCardAlias(entity.cardAlias);
        memberCard.setDesc(entity.desc);
        memberCard.setIsNeedActivate(entity.isNeedActivate);
        memberCard.setIsAvailable(entity.isAvailable);
        memberCard.setName(entity.name);
        memberCard.setGrantType(entity.grantType);
        memberCard.setTermsShowText(entity.termsShowText);
        memberCard.setTermDays(entity.termDays);
        memberCard.setLevel(entity.level);
        memberCard.setMemberCount(entity.memberCount);
        memberCard.setState(entity.state);
        memberCard.setTermType(entity.termType);
        memberCard.setTermToCardId(entity.termToCardId);
        memberCard.setTermToCardName(entity.termToCardName);
        memberCard.setTermEndAt(entity.termEndAt);
        memberCard.setTermStartAt(entity.termStartAt);
        memberCard.setIsSyncWeixin(entity.isSyncWeixin);
        memberCard.setServicePhone(entity.servicePhone);
        memberCard.setColorCode(entity.colorCode);
        memberCard.setCoverUrl(entity.coverUrl);
        memberCard.setIsAllowShare(entity.isAllowShare);
        memberCard.setValid(entity.valid);
        // toJson of a null field writes the text "null", which revert turns back into null. A new
        // Gson instance is created for each of the four fields.
        memberCard.setActivationCondition(new Gson().toJson(entity.activationCondition));
        memberCard.setRights(new Gson().toJson(entity.rights));
        memberCard.setGrantCondition(new Gson().toJson(entity.grantCondition));
        memberCard.setDetail(new Gson().toJson(entity.detail));
        memberCard.setTakeUrl(entity.takeUrl);
        memberCard.setCreatedAt(entity.createdAt);

        return memberCard;
    }
}
