/*
 * Rates a member's private cards by their discount rights and holds no state. A card is usable
 * only if its wrapper flag is set, its nested card is not marked 0, and it holds a right of type 2
 * with isAvailable 1. findLowestDiscountCard skips unusable cards and keeps the one with the
 * smallest value from getDiscount. indexOfCard finds a card's position by matching nested card
 * ids, and createScaleAnimation builds a slight enlarge animation.
 */
package com.youzan.cashier.member.common.processor;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;

import java.util.List;

public class MemberDetailProcessor {

    /**
     * A right of type 2 whose isAvailable is exactly 1 is the only case treated as a usable
     * discount right.
     */
    private boolean isDiscountRightAvailable(MemberCardAddEntity.RightsBean rights) {
        return rights.rightsType == 2 &&
                rights.isAvailable == 1;
    }

    private boolean hasAvailableDiscountRight(MemberPrivateCard card) {
        // hasRights returns false for a null nested card or a null or empty rights list, so the
        // loop is skipped and false is returned.
        if (hasRights(card)) {
            for (int i = 0; i < card.card.rights.size(); i++) {
                if (isDiscountRightAvailable(card.card.rights.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasRights(MemberPrivateCard card) {
        return card.card != null && card.card.rights != null && card.card.rights.size() > 0;
    }

    public int indexOfCard(MemberPrivateCard card, List<MemberPrivateCard> cards) {
        if (card != null && cards != null && cards.size() > 0) {
            for (int i=0; i < cards.size(); i++) {
                // Both the list element and the given card must have a non-null nested card,
                // because their ids are read without a check.
                if (cards.get(i).card.id == card.card.id) {
                    return i;
                }
            }
        }

        // Returns 0 when there is no match and also when either input is null or empty, so the
        // result cannot tell "not found" from "first position".
        return 0;
    }

    public Animation createScaleAnimation() {
        // Grows from 100% to 105% on both axes around the view's centre, with both pivots at 0.5
        // relative to the view itself; no duration is set here.
        Animation animation = new ScaleAnimation(
                1.00f, 1.05f, 1.00f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the view at the 1.05 scale when the animation ends instead of snapping
        // back.
        animation.setFillEnabled(true);
        animation.setFillAfter(true);

        return animation;
    }

    public MemberPrivateCard findLowestDiscountCard(List<MemberPrivateCard> cards) {
        MemberPrivateCard lowestDiscountCard = null;
        if (cards != null && cards.size() > 0) {
            // Starting at 100 means a card at getDiscount's fallback of 100 never wins. With
            // discounts 95 and 88, the 88 card is returned, and a tie keeps the earlier card. If
            // every card is unusable or at 100, the result is null.
            int lowDiscount =100;
            for (MemberPrivateCard card : cards) {
                if(isCardUnusable(card)){
                    continue;
                }
                int discount = getDiscount(card);
                if (discount < lowDiscount) {
                    lowestDiscountCard = card;
                    lowDiscount = discount;
                }
            }
        }
        return lowestDiscountCard;
    }

    /**
     * 卡是否可用
     *
     * @return true：不可用
     */
    public boolean isCardUnusable(MemberPrivateCard card) {
        // Any one condition marks the card unusable: the wrapper flag is false, the nested card
        // has isAvailable 0, or no available type-2 right exists. A null nested card also fails
        // that last check, and the card itself must not be null.
        return !card.isAvailable || (card.card != null && card.card.isAvailable == 0) || !hasAvailableDiscountRight(card);
    }

    public int getDiscount(MemberPrivateCard card) {
        List<MemberCardAddEntity.RightsBean> rightsList = card.card.rights;
        for (int j = 0; j < rightsList.size(); j++) {
            // Looser than isDiscountRightAvailable: any nonzero isAvailable passes, a null
            // discount is skipped, and the first match wins. card.card and its rights must be
            // non-null; findLowestDiscountCard only reaches here after isCardUnusable has proved
            // that.
            if (rightsList.get(j).rightsType == 2 && rightsList.get(j).isAvailable != 0 && rightsList.get(j).rightsValue.discount != null) {
                return rightsList.get(j).rightsValue.discount.discount;
            }
        }
        // Fallback when no type-2 right carries a discount, which findLowestDiscountCard treats as
        // never lower.
        return 100;
    }
}
