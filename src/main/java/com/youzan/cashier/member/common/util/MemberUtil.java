/*
 * Turns member-card entities into display text and small derived lists: rights descriptions, grant
 * conditions, validity terms, unused level names and coupon lists. buildRightsEntities is the
 * shared step: it converts a card's rights into text entries sorted by type, and getRightsText and
 * joinRightsNames only join its output with different separators. The other static helpers search
 * or filter the rights, cards and coupons they are given, and several of them change the passed
 * objects in place rather than copying them. No state is kept between calls.
 */
package com.youzan.cashier.member.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.member.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MemberUtil {


    /**
     * 根据选择的会员卡类型，创建权益
     */
    public static MemberCardAddEntity.RightsBean createRights(int type, MemberCardAddEntity.RightsBean rightsBean) {
        // The result is always a new bean. When an existing bean is passed, only its availability,
        // type and id carry over, and its old rights value is never copied.
        MemberCardAddEntity.RightsBean bean = new MemberCardAddEntity.RightsBean();
        if (rightsBean != null) {
            bean.isAvailable = rightsBean.isAvailable;
            bean.rightsType = rightsBean.rightsType;
            bean.id = rightsBean.id;
        } else {
            // A brand-new right takes the requested type and starts out available (isAvailable =
            // 1).
            bean.rightsType = type;
            bean.isAvailable = 1;
        }

        // The value shape comes from the type argument, not from the copied rightsType. Types
        // outside 1 to 4 get an empty value object with no sub-bean set.
        MemberCardAddEntity.RightsBean.RightsValueBean rightsValueBean
                = new MemberCardAddEntity.RightsBean.RightsValueBean();
        if (type == 3) {
            // Type 3 starts with a list holding one empty coupon bean, so the list is never empty.
            List<MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean> couponBeen = new ArrayList<>();
            MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean couponBean
                    = new MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean();
            couponBeen.add(couponBean);
            rightsValueBean.coupon = couponBeen;
        } else if (type == 1) {
            // Type 1 carries no value at all, so rightsValue ends up null for it.
            rightsValueBean = null;
        } else if (type == 2) {
            MemberCardAddEntity.RightsBean.RightsValueBean.DiscountBean discountBean
                    = new MemberCardAddEntity.RightsBean.RightsValueBean.DiscountBean();
            rightsValueBean.discount = discountBean;
        } else if (type == 4) {
            MemberCardAddEntity.RightsBean.RightsValueBean.PointsBean pointsBean =
                    new MemberCardAddEntity.RightsBean.RightsValueBean.PointsBean();
            rightsValueBean.points = pointsBean;
        }
        bean.rightsValue = rightsValueBean;
        return bean;
    }

    /**
     * 获取权益名称
     */
    public static String getRightsText(Context context, MemberCardAddEntity addEntity) {
        // Entries are separated by a newline with nothing after the last one. An empty rights list
        // yields "".
        StringBuilder builder = new StringBuilder();
        List<RightsEntity> entities = buildRightsEntities(context, addEntity);
        for (int i = 0; i < entities.size(); i++) {
            if (i == entities.size() - 1) {
                builder.append(entities.get(i).text);
            } else {
                builder.append(entities.get(i).text).append("\n");
            }
        }
        return builder.toString();
    }

    public static String joinRightsNames(Context c, MemberCardAddEntity atom) {
        StringBuilder builder = new StringBuilder();
        // Uses the same sorted entries as getRightsText, so the order follows rights type.
        List<RightsEntity> ents = buildRightsEntities(c, atom);

        List<RightsEntity> finalRights = new ArrayList<>();
        for (int i = 0; i < ents.size(); i++) {
            // Type 2 entries (the discount text in buildRightsEntities) are left out of this
            // joined name. For example, sorted types 1, 2, 4 produce "text1|text4".
            if (ents.get(i).type != 2) {
                finalRights.add(ents.get(i));
            }
        }

        for (int i = 0; i < finalRights.size(); i++) {
            if (finalRights.size() - 1 == i) {//最后一个不加
                builder.append(finalRights.get(i).text);
            } else {
                builder.append(finalRights.get(i).text).append("|");
            }
        }
        return builder.toString();
    }

    /**
     * 获取会员卡使用条件
     */
    public static String getGrantConditionText(Context context, MemberCardAddEntity entity) {


        StringBuilder builder = new StringBuilder();
        // A card without detail yields an empty string before any condition is read.
        if (entity.detail == null) {
            return builder.toString();
        }
        // Conditions are read from the nested detail object, not from the top-level grantCondition
        // that fillFromDetail copies onto the card.
        MemberCardAddEntity.GrantConditionBean bean = entity.detail.grantCondition;
        List<String> grants = new ArrayList<>();
        if (entity != null && bean != null) {
            // Only limits above zero produce a line, so a zero or negative limit is treated as no
            // condition. The lines come out in a fixed order: amount, then trade count, then
            // points.
            if (bean.amountLimit > 0) {
                // The amount limit is passed through AmountUtil.normalizeYuan before formatting,
                // while the count and points limits are printed as plain numbers.
                String text = String.format(context.getString(R.string.member_card_level_condition_cash_format),
                        AmountUtil.normalizeYuan(String.valueOf(bean.amountLimit)));
                grants.add(text);
            }
            if (bean.tradeLimit > 0) {
                String text = String.format(context.getString(R.string.member_card_level_condition_count_format),
                        String.valueOf(bean.tradeLimit));
                grants.add(text);
            }
            if (bean.pointsLimit > 0) {
                String text = String.format(context.getString(R.string.member_card_level_condition_memberpoints_format),
                        String.valueOf(bean.pointsLimit));
                grants.add(text);
            }
        }
        for (int i = 0; i < grants.size(); i++) {
            if (i == grants.size() - 1) {
                builder.append(grants.get(i));
            } else {
                builder.append(grants.get(i)).append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * A single display entry: the formatted text plus the rights type it came from, kept so the
     * entries can be sorted and filtered by type.
     */
    public static class RightsEntity {
        public String text;
        public int type;
    }

    /**
     * 按type排序
     */
    private static List<RightsEntity> sortRights(List<RightsEntity> list) {
        // The list is sorted in place and the same instance is returned. Collections.sort is
        // stable, so entries with equal types keep their input order.
        Collections.sort(list, new Comparator<RightsEntity>() {
            @Override
            public int compare(RightsEntity lhs, RightsEntity rhs) {
                return lhs.type - rhs.type;
            }
        });
        return list;
    }

    /**
     * termType 1 is a length in days, where 0 means the forever text. termType 2 is a date range.
     * Any other termType, or a null entity, yields "".
     */
    public static String getCardTermText(Context context, MemberCardAddEntity entity) {
        StringBuilder builder = new StringBuilder();
        if (entity != null) {

            if (entity.termType == 1) {
                if (entity.termDays == 0) {
                    builder.append(context.getString(R.string.member_card_rights_valid_date_forever));
                } else {
                    builder.append(String.format(context.getString(R.string.member_detail_rights_termdays_format),
                            String.valueOf(entity.termDays)));
                }
            } else if (entity.termType == 2) {
                // The stored start and end values are multiplied by 1000L, turning seconds into
                // milliseconds. The long literal keeps the product from overflowing int. The
                // result reads like start yyyy.MM.dd, a dash, then end yyyy.MM.dd.
                builder.append(DateUtil.format(String.valueOf(entity.termStartAt * 1000L), "yyyy.MM.dd"))
                        .append("-").append(DateUtil.format(String.valueOf(entity.termEndAt * 1000L), "yyyy.MM.dd"));
            }
        }
        return builder.toString();
    }

    /**
     * Same rules as getCardTermText, but reads the term fields from a detail entity instead of the
     * card.
     */
    public static String getDetailTermText(Context context, MemberCardDetailEntity detailEntity) {
        StringBuilder builder = new StringBuilder();
        if (detailEntity != null) {

            if (detailEntity.termType == 1) {
                if (detailEntity.termDays == 0) {
                    builder.append(context.getString(R.string.member_card_rights_valid_date_forever));
                } else {
                    builder.append(String.format(context.getString(R.string.member_detail_rights_termdays_format),
                            String.valueOf(detailEntity.termDays)));
                }
            } else if (detailEntity.termType == 2) {
                builder.append(DateUtil.format(String.valueOf(detailEntity.termStartAt * 1000L), "yyyy.MM.dd"))
                        .append("-").append(DateUtil.format(String.valueOf(detailEntity.termEndAt * 1000L), "yyyy.MM.dd"));
            }
        }
        return builder.toString();
    }

    public static List<RightsEntity> buildRightsEntities(Context context,
                                                         MemberCardAddEntity addEntity) {
        List<RightsEntity> texts = new ArrayList<>();
        // A null card or rights list gives an empty list rather than null, so callers can iterate
        // without checks.
        if (addEntity == null || addEntity.rights == null) {
            return texts;
        }
        List<MemberCardAddEntity.RightsBean> rights = addEntity.rights;
        for (int i = 0; i < rights.size(); i++) {
            MemberCardAddEntity.RightsBean bean = rights.get(i);
            // Null rights slots are skipped. Rights that are not available (isAvailable != 1), or
            // that lack the needed value, produce no entry at all.
            if (bean == null) {
                continue;
            }
            if (bean.rightsType == 2) {
                String format = context.getString(R.string.member_detail_rights_discount_format);
                if (bean.isAvailable == 1 && bean.rightsValue != null && bean.rightsValue.discount != null) {

                    RightsEntity rightsEntity = new RightsEntity();
                    // The stored discount is divided by 10 as a float. For example, 85 becomes
                    // "8.5" and 90 becomes "9.0" in the formatted text.
                    rightsEntity.text = String.format(format, String.valueOf((float) bean.rightsValue.discount.discount / 10));
                    rightsEntity.type = bean.rightsType;
                    texts.add(rightsEntity);
                }

            } else if (bean.rightsType == 3) {
                String format = context.getString(R.string.member_detail_rights_present_coupons_format);
                if (bean.isAvailable == 1 &&
                        bean.rightsValue != null &&
                        bean.rightsValue.coupon != null &&
                        bean.rightsValue.coupon.size() > 0) {

                    // The text shows the total number of coupons across all coupon beans, not the
                    // number of beans. For example, beans with numbers 2 and 3 give "5".
                    int count = 0;
                    for (int j = 0; j < bean.rightsValue.coupon.size(); j++) {
                        count += bean.rightsValue.coupon.get(j).number;
                    }
                    RightsEntity rightsEntity = new RightsEntity();
                    rightsEntity.text = String.format(format, String.valueOf(count));
                    rightsEntity.type = bean.rightsType;
                    texts.add(rightsEntity);
                }
            } else if (bean.rightsType == 4) {
                String format = context.getString(R.string.member_card_rights_present_memberpoint);
                if (bean.isAvailable == 1 && bean.rightsValue != null && bean.rightsValue.points != null) {
                    RightsEntity rightsEntity = new RightsEntity();
                    rightsEntity.text = String.format(format, String.valueOf(bean.rightsValue.points.points));
                    rightsEntity.type = bean.rightsType;
                    texts.add(rightsEntity);
                }
            } else if (bean.rightsType == 1) {
                // Type 1 needs no value. Being available is enough to add its fixed string.
                if (bean.isAvailable == 1) {
                    RightsEntity rightsEntity = new RightsEntity();
                    rightsEntity.text = context.getString(R.string.member_card_rights_pinkage);
                    rightsEntity.type = bean.rightsType;
                    texts.add(rightsEntity);
                }
            }
        }
        // Sorting by type makes the output order independent of the order the rights were stored
        // in.
        return sortRights(texts);
    }

    /**
     * 唯一会员等级过滤
     */
    public static List<String> getUnusedLevelNames(Context context, List<MemberCardAddEntity> dataList) {
        // The candidate names are the entries of the member_card_level string array resource.
        List<String> optLevels = Arrays.asList(context.getResources().getStringArray(R.array.member_card_level));
        List<String> usedLevels = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // A level counts as used only for cards whose grantType is 1 and whose level is
            // positive. Cards with other grant types never block a level.
            if (dataList.get(i).grantType == 1 && dataList.get(i).level > 0) {
                usedLevels.add(String.valueOf(dataList.get(i).level));
            }
        }
        List<String> freeLevels = new ArrayList<>();
        for (int i = 0; i < optLevels.size(); i++) {
            boolean res = false;
            for (int j = 0; j < usedLevels.size(); j++) {
                // Matching is plain string equality between the level number and the array entry.
                // So an entry is removed only if its text is exactly that number, such as "2".
                if (usedLevels.get(j).equals(optLevels.get(i))) {
                    res = true;
                    break;
                }
            }
            if (!res) {
                freeLevels.add(optLevels.get(i));
            }
        }
        return freeLevels;
    }

    /**
     * Unwraps each private card's inner card in the same order. A null input gives an empty list,
     * and a null inner card is added as a null element.
     */
    public static ArrayList<MemberCardAddEntity> extractCards(List<MemberPrivateCard> cardList) {
        ArrayList<MemberCardAddEntity> dtos = new ArrayList<>();
        if (cardList == null) {
            return dtos;
        }
        for (MemberPrivateCard card : cardList) {
            dtos.add(card.card);
        }
        return dtos;

    }

    public static MemberCardAddEntity fillFromDetail(MemberCardAddEntity entity) {
        // Copies the detail fields onto the same card object in place and returns that object. A
        // card without detail is returned unchanged.
        if (entity.detail != null) {
            entity.grantCondition = entity.detail.grantCondition;
            entity.termToCardName = entity.detail.termToCardName;
            entity.activationCondition = entity.detail.activationCondition;
            entity.desc = entity.detail.desc;
            entity.termDays = entity.detail.termDays;
            entity.termStartAt = entity.detail.termStartAt;
            entity.termEndAt = entity.detail.termEndAt;
            entity.termType = entity.detail.termType;
            entity.servicePhone = entity.detail.servicePhone;
            entity.isAllowShare = entity.detail.isAllowShare;
            if (entity.detail.weixinCardInfo != null) {
                entity.weixinCardInfo = entity.detail.weixinCardInfo;
            } else {
                // When detail has no weixinCardInfo, a new one with consumeType 1 is set, so the
                // card never ends up without one here.
                MemberCardDetailEntity.WeixinCardInfoEntity weixinCardInfoEntity =
                        new MemberCardDetailEntity.WeixinCardInfoEntity();
                weixinCardInfoEntity.consumeType = 1;
                entity.weixinCardInfo = weixinCardInfoEntity;
            }
        }
        return entity;
    }

    public static void fillCouponDetails(ArrayList<CouponListEntity> couponEntities,
                                          List<CouponDetailEntity> couponDetails) {
        // Fills the coupon entities in place. Each entity takes its fields from the first detail
        // with the same groupId, and entities with no match keep their old values. The cost is
        // entities times details comparisons.
        for (int i = 0; i < couponEntities.size(); i++) {
            for (int j = 0; j < couponDetails.size(); j++) {
                if (couponDetails.get(j).groupId == couponEntities.get(i).groupId) {
                    couponEntities.get(i).atLeast = couponDetails.get(j).atLeast;
                    couponEntities.get(i).rangeType = couponDetails.get(j).rangeType;
                    // The value is cast to int, which drops any fractional part if the detail
                    // value is fractional.
                    couponEntities.get(i).value = (int) couponDetails.get(j).value;
                    couponEntities.get(i).name = couponDetails.get(j).name;
                    break;
                }
            }
        }
    }

    public static String toFullImageUrl(String imageUrl) {
        // Adds the image host prefix only to non-empty paths that do not already contain that
        // host, so calling it twice does not add the prefix twice. Null or empty input is returned
        // as it was.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("img.cdn.example")) {
            imageUrl = "http://img.cdn.example" + imageUrl;
        }
        return imageUrl;
    }



    /**
     * 筛选有效的优惠券
     */
    public static boolean isCouponValid(CouponListEntity entity) {
        // A coupon is valid unless it is flagged invalid (isInvalid == 1) or its status is 3.
        return !(entity.isInvalid == 1 || entity.status == 3);
    }

    public static List<MemberCardAddEntity> filterValidCards(List<MemberCardAddEntity> list) {
        List<MemberCardAddEntity> validList = new ArrayList<>();
        for (MemberCardAddEntity entity : list) {
            // Keeps only cards whose valid flag is exactly 1, in their original order.
            if (entity.valid == 1) {
                validList.add(entity);
            }
        }
        return validList;
    }

    /**
     * 返回字符串 将domain换成newDomain
     */
    public static String replaceText(String target, String domain, String newDomain) {
        // A null or empty target returns "". Otherwise every literal occurrence of domain is
        // replaced, not just the first.
        String result = "";
        if (TextUtils.isEmpty(target)) {
            return result;
        }
        result = target.replace(domain, newDomain);
        return result;
    }

    /**
     * Merges by groupId. A coupon already in the list gets its number raised by one. A new one is
     * added as the passed object itself, with its number reset to 1. A null list or coupon does
     * nothing.
     */
    public static void addCoupon(List<CouponListEntity> entities, CouponListEntity couponListEntity) {
        boolean flag = false;
        if (entities != null && couponListEntity != null) {
            for (int i = 0; i < entities.size(); i++) {
                if (entities.get(i).groupId == couponListEntity.groupId) {
                    entities.get(i).number = entities.get(i).number + 1;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                couponListEntity.number = 1;
                entities.add(couponListEntity);
            }
        }
    }

    /**
     * Builds one coupon entity per bean, mapping couponId to groupId and copying the count.
     * Duplicate ids are not merged here, unlike in addCoupon.
     */
    public static ArrayList<CouponListEntity> convertCoupons(List<MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean> couponBeen) {
        ArrayList<CouponListEntity> entities = new ArrayList<>();
        if (couponBeen == null) {
            return entities;
        }
        for (MemberCardAddEntity.RightsBean.RightsValueBean.CouponBean coupon : couponBeen) {
            CouponListEntity entity = new CouponListEntity();
            entity.groupId = coupon.couponId;
            entity.number = coupon.number;
            entities.add(entity);
        }
        return entities;
    }
    /**
     * True once any right matches the given type and is available. This does not require a rights
     * value, unlike getRightsValue.
     */
    public static boolean hasAvailableRights(int alertType, MemberCardAddEntity item) {
        if (item == null || item.rights == null) {
            return false;
        }
        for (MemberCardAddEntity.RightsBean rightsBean : item.rights) {
            if (rightsBean.rightsType == alertType && rightsBean.isAvailable == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of the first available right of the given type. Matching rights with a
     * null value are skipped, so a later duplicate can be returned.
     */
    public static MemberCardAddEntity.RightsBean.RightsValueBean getRightsValue(int type, MemberCardAddEntity cardData) {
        if (cardData == null || cardData.rights == null) {
            return null;
        }
        for (MemberCardAddEntity.RightsBean rightsBean : cardData.rights) {
            if (rightsBean.isAvailable == 1 &&
                    type == rightsBean.rightsType &&
                    rightsBean.rightsValue != null) {
                return rightsBean.rightsValue;
            }
        }
        return null;
    }

    /**
     * is has any available rights
     */
    public static boolean hasAnyAvailableRight(MemberCardAddEntity cardData) {
        // Any single available right of any type is enough to return true.
        if (cardData == null || cardData.rights == null) {
            return false;
        }
        for (int i = 0; i < cardData.rights.size(); i++) {
            if (cardData.rights.get(i).isAvailable == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as getRightsValue, but returns the whole rights bean, so callers can also read
     * its id and type.
     */
    public static MemberCardAddEntity.RightsBean getAvailableRights(int type, MemberCardAddEntity cardData) {
        if (cardData == null || cardData.rights == null) {
            return null;
        }
        for (MemberCardAddEntity.RightsBean rightsBean : cardData.rights) {
            if (rightsBean.isAvailable == 1 &&
                    type == rightsBean.rightsType &&
                    rightsBean.rightsValue != null) {
                return rightsBean;
            }
        }
        return null;
    }

    /**
     * filter available discount cards
     */
    public static List<MemberPrivateCard> filterDiscountCards(List<MemberPrivateCard> privateCards) {
        List<MemberPrivateCard> result = new ArrayList<>();
        for (MemberPrivateCard m : privateCards) {
            // The discount right comes from the card's own getDiscountRight. A card is kept only
            // if that right is available and has a discount value above zero. Cards with a null
            // inner card are dropped.
            MemberCardAddEntity.RightsBean rightsBean = m.card != null ? m.card.getDiscountRight() : null;
            if (m.card != null && rightsBean != null
                    && rightsBean.isAvailable == 1
                    && rightsBean.rightsValue != null
                    && rightsBean.rightsValue.discount != null
                    && rightsBean.rightsValue.discount.discount > 0) {
                result.add(m);
            }
        }
        return result;
    }
}
