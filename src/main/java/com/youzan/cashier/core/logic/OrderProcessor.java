/*
 * Keeps one Order's discount list, totals and rounding consistent as member cards, scanned
 * coupons, cashier discounts and balance changes arrive. Each public update first edits
 * order.discountInfos through addDiscount or removeDiscountTypes, then calls recalculateOrder,
 * which reruns recalculateDiscounts against discountRule, then roundPayment, and finally reports
 * onOrderRefreshed. The order, the rule and the cashier setting are state shared by all calls.
 * Each amount is recomputed from zero on every pass rather than accumulated. Results, hints and
 * removals go to the optional OnProcessListener, and some coupon removals are also posted on
 * RxBus.
 */
package com.youzan.cashier.core.logic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.CouponRangeValueEntity;
import com.youzan.cashier.core.http.entity.DiscountGroup;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RemoveMemberCard;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderProcessor {

    private static final String LOG_TAG = OrderProcessor.class.getSimpleName();

    /**
     * Every call site checks the listener for null, so the processor runs without one. In that
     * case no hints are shown, and the removal branches in applyDiscount that require a listener
     * are skipped.
     */
    public interface OnProcessListener {

        void onDiscountsLoaded(List<OrderDiscount> discountList);

        void onDiscountClosed();

        /**
         * groupTypes is the matching rule group's type list, or {0} with type 0 and a null id when
         * updateCashierSetting reports rounding.
         */
        void onDiscountApplied(@Nullable int[] groupTypes, int type, String formattedDiscount,
                               String id, boolean showHint);

        void onDiscountRemoved(@NonNull int[] types);

        void onOrderRefreshed();

        void onBuyerMismatch();

        /**
         * Called with the threshold of a fixed-amount coupon the order cannot reach, and with 0 at
         * the start of every recalculation. A true return keeps that coupon in the list with a
         * zero amount; false removes it.
         */
        boolean onAtLeastUnmet(long atLeast);

        void onDiscountHint(String discountHint, int couponType);
    }

    /**
     * Edited in place: discountInfo, discount, payment and roundedTo are rewritten on each
     * recalculation.
     */
    private Order order;
    /**
     * While this is null, recalculateDiscounts applies nothing and the order's discount stays 0.
     */
    @Nullable
    private DiscountRule discountRule;
    @Nullable
    private OnProcessListener listener;
    private Context context;
    /**
     * Set only by updateCashierSetting; while it is null, roundPayment copies the payment
     * unchanged into roundedTo.
     */
    @Nullable
    private CashierSetting cashierSetting;

    /**
     * The context is taken from AppHolder once and used only to read string resources.
     */
    public OrderProcessor(Order dbOrder, @Nullable DiscountRule dbDiscount) {
        order = dbOrder;
        discountRule = dbDiscount;
        context = AppHolder.getInstance().getContext();
    }

    /**
     * Returns the discount of the first right that has rightsType 2, is available and carries a
     * discount, otherwise 100. The result becomes the value of a type 11 discount. card and its
     * rights list must be non-null.
     */
    private int getMemberCardDiscount(MemberPrivateCard tldCard) {
        List<MemberCardAddEntity.RightsBean> rightsBeanList = tldCard.card.rights;
        for (int i = 0; i < rightsBeanList.size(); i++) {
            if (rightsBeanList.get(i).rightsType == 2
                    && (rightsBeanList.get(i).isAvailable != 0)
                    && rightsBeanList.get(i).rightsValue.discount != null) {
                return rightsBeanList.get(i).rightsValue.discount.discount;
            }
        }

        return 100;
    }

    /**
     * Sums each item's amount, passed through AmountUtil.formatYuanFromLi, times its casePrice. It
     * then subtracts the share of the order discount already taken that falls on these items.
     * Example: items worth 5000, order discount 1000, balance due 10000 gives 5000 -
     * 1000*5000/10000 = 4500.
     */
    private long computeDiscountedAmount(List<SaleItems> products, Order dbOrder) {
        BigDecimal original = new BigDecimal(0);
        for (SaleItems saleItems : products) {
            original = original.add(new BigDecimal(AmountUtil.formatYuanFromLi(saleItems.amount)).multiply(new BigDecimal(saleItems.casePrice)));
        }
        // A zero balance due returns the plain rounded sum, which also avoids dividing by zero.
        if (dbOrder.getBalanceDueByFen() == 0) {
            return original.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        }
        return original.subtract(new BigDecimal(dbOrder.getDiscountByFen()).multiply(original).divide(new BigDecimal(dbOrder.getBalanceDueByFen()), BigDecimal.ROUND_HALF_UP))
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .longValue();
    }

    /**
     * Returns the first entry of the given type, or null for a null list or no match; later
     * entries of the same type are never reached.
     */
    private OrderDiscount findDiscountByType(int type, List<OrderDiscount> orderDiscountList) {
        if (orderDiscountList != null) {
            for (int i = 0; i < orderDiscountList.size(); i++) {
                if (orderDiscountList.get(i).type == type) {
                    return orderDiscountList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * On any rejection it sends a hint and returns the list unchanged. A null list is replaced by
     * a new one, so callers must store the returned list.
     */
    private List<OrderDiscount> addDiscount(OrderDiscount orderDiscount,
                                            List<OrderDiscount> orderDiscounts) {
        if (orderDiscounts == null) {
            orderDiscounts = new ArrayList<>();
        }
        // Refuses a type 32 coupon that forbids preference when the order already has a discount
        // or a product with an activity.
        if (!isPreferenceAllowed(order, orderDiscount)) {
            if (listener != null) {
                listener.onDiscountHint(context.getString(R.string.coupon_origin_price_use_hint), orderDiscount.type);
            }
            return orderDiscounts;
        }

        // Only a type 32 coupon with rangeType 2 and no matching product is refused here; the hint
        // is built from its goods names.
        if (!isDiscountApplicable(order, orderDiscount)) {
            if (listener != null) {
                listener.onDiscountHint(buildCouponNotice(getGoodsNames(orderDiscount.offlineRangeValue)), orderDiscount.type);
            }
            return orderDiscounts;
        }

        // For each entry the replace test runs before the conflict test, in list order. A conflict
        // at an earlier index therefore returns before a later entry could be replaced.
        for (int i = 0; i < orderDiscounts.size(); i++) {
            // The same type replaces the entry in place, and 21 and 22 share one slot: adding 22
            // to [21] gives [22], never both.
            if (orderDiscounts.get(i).type == orderDiscount.type
                    || ((orderDiscount.type == 22
                    || orderDiscount.type == 21)
                    && (orderDiscounts.get(i).type == 22
                    || orderDiscounts.get(i).type == 21))) {
                orderDiscounts.set(i, orderDiscount);
                return orderDiscounts;
            }

            // A new card discount (11) meets an existing 31 or 32 that forbids preference. Because
            // listener is part of the condition, without a listener this check is skipped and the
            // card is added.
            if (orderDiscount.type == 11) {
                if ((orderDiscounts.get(i).type == 31
                        || orderDiscounts.get(i).type == 32)
                        && orderDiscounts.get(i).isForbidPreference == 1
                        && listener != null) {
                    listener.onDiscountHint(context.getString(R.string.coupon_origin_price_coupon_conflict_with_card_hint), orderDiscount.type);
                    return orderDiscounts;
                }
            } else {
                // This is the reverse case: a new forbid-preference 31 or 32 meets an existing
                // card, and it is refused even without a listener.
                if ((orderDiscount.type == 31
                        || orderDiscount.type == 32)
                        && orderDiscount.isForbidPreference == 1 && orderDiscounts.get(i).type == 11) {
                    if (listener != null) {
                        listener.onDiscountHint(context.getString(R.string.coupon_origin_price_coupon_conflict_with_card_hint), orderDiscount.type);
                    }
                    return orderDiscounts;
                }
            }
        }
        // Position in the list does not set the order of application; that comes from the rule
        // groups.
        orderDiscounts.add(orderDiscount);

        return orderDiscounts;
    }

    /**
     * Removes, in place, every entry whose type is in types, and returns the same list; null stays
     * null.
     */
    private List<OrderDiscount> removeDiscountTypes(int[] types, List<OrderDiscount> orderDiscounts) {
        if (orderDiscounts != null) {
            for (int i = 0; i < orderDiscounts.size(); i++) {
                for (int type : types) {
                    if (orderDiscounts.get(i).type == type) {
                        // The i-- makes the next pass look at the element that shifted into the
                        // freed index; without it, two adjacent matches would leave the second one
                        // behind.
                        orderDiscounts.remove(i--);
                        break;
                    }
                }
            }
        }
        return orderDiscounts;
    }

    /**
     * Rule groups run in ascending order, and within a group only the first type present in the
     * order counts. Each amount is computed on what remains after earlier groups. Payment is then
     * the balance due minus the total, floored at 0.
     */
    private void recalculateDiscounts(Order order) {
        if (listener != null) {
            // The threshold prompt is reset with 0 before any coupon in this pass can report an
            // unmet threshold.
            listener.onAtLeastUnmet(0);
        }

        order.discountInfo = "";
        order.setDiscount(0);
        if (order.discountInfos != null && discountRule != null) {

            // Sorting changes discountRule.ruleGroups itself, so the shared rule stays reordered.
            Collections.sort(discountRule.ruleGroups, new Comparator<DiscountGroup>() {
                public int compare(DiscountGroup o1, DiscountGroup o2) {
                    return o1.order - o2.order;
                }
            });

            for (DiscountGroup ruleGroup : discountRule.ruleGroups) {

                // Because of the break below, the group stops at the first type present, even when
                // applyDiscount returned false for it.
                for (int type : ruleGroup.discountTypes) {
                    OrderDiscount orderDiscount = findDiscountByType(type, order.discountInfos);
                    if (orderDiscount == null) {
                        continue;
                    }

                    // Every false path has set the amount to 0, so the addition below then changes
                    // nothing.
                    if (applyDiscount(order, orderDiscount)) {
                        if (!TextUtils.isEmpty(order.discountInfo)) {
                            order.discountInfo += ",";
                        }
                        if (TextUtils.isEmpty(orderDiscount.title)) {
                            orderDiscount.createTitle();
                        }
                        // A ranged coupon whose amount differs from its face value shows the
                        // amount actually taken instead of its title, for example a 1000 coupon
                        // capped to 800 by its goods.
                        if (orderDiscount.rangeType == 2 && orderDiscount.discount != orderDiscount.value) {
                            order.discountInfo += (String.format(context.getString(R.string.placeorder_discount_discount), AmountUtil.normalizeYuan(String.valueOf(orderDiscount.discount))));
                        } else {
                            order.discountInfo += orderDiscount.title;
                        }
                        if (listener != null) {
                            listener.onDiscountApplied(ruleGroup.discountTypes, orderDiscount.type, orderDiscount.title, orderDiscount.id, true);
                        }
                    }

                    // This runs whether or not applyDiscount succeeded.
                    order.setDiscount(order.getDiscountByFen() + orderDiscount.discount);

                    long theDiscounted = this.order.getDiscountByFen();
                    long theBalanceDue = this.order.getBalanceDueByFen();
                    // The total is clamped so it never exceeds the balance due; this.order is the
                    // same object as order, since recalculateOrder passes it.
                    if (theDiscounted > theBalanceDue) {
                        this.order.setDiscount(theBalanceDue);
                    }
                    break;
                }
            }
        }
        long payment = order.getBalanceDueByFen() - order.getDiscountByFen();
        order.setPayment(payment < 0 ? 0 : payment);
    }

    /**
     * Sets orderDiscount.discount and returns whether it counts as applied. Types 21, 31 and 11
     * use AmountUtil.deductPercent on value and what remains after earlier discounts, so
     * percentages compound. Types 22 and 32 go through preference, range and threshold checks. Any
     * other type returns true with its amount untouched.
     */
    private boolean applyDiscount(Order order, OrderDiscount orderDiscount) {
        switch (orderDiscount.type) {
            case 21:
            case 31:
            case 11:
                orderDiscount.discount = AmountUtil.deductPercent(orderDiscount.value, order.getBalanceDueByFen() - order.getDiscountByFen());
                return true;
            case 22:
            case 32:
                // This branch needs a listener. The coupon is dropped from order.discountInfos,
                // which is safe because findDiscountByType already returned it. An Intent with
                // action update_member_coupon_action and the type under args_coupontype is posted
                // on RxBus.
                if (!isPreferenceAllowed(order, orderDiscount) && listener != null) {
                    orderDiscount.discount = 0;
                    listener.onDiscountRemoved(new int[]{orderDiscount.type});
                    removeDiscountTypes(new int[]{orderDiscount.type}, order.discountInfos);
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    args.putInt("args_coupontype", orderDiscount.type);
                    intent.putExtras(args);
                    intent.setAction("update_member_coupon_action");
                    RxBus.getInstance().post(intent);
                    return false;
                }
                boolean canUse = true;
                List<SaleItems> canUseProductList = new ArrayList<>();
                List<SaleItems> products = order.products;
                // A ranged coupon (rangeType 2) collects the products whose productId equals a
                // range goodsId. With no match it is unusable.
                if (orderDiscount.rangeType == 2) {
                    canUse = false;
                    if (orderDiscount.offlineRangeValue != null && products != null) {
                        for (int i = 0; i < orderDiscount.offlineRangeValue.size(); i++) {
                            for (int j = 0; j < products.size(); j++) {
                                if (!TextUtils.isEmpty(products.get(j).productId)
                                        && products.get(j).productId.equals(String.valueOf(orderDiscount.offlineRangeValue.get(i).goodsId))) {
                                    canUse = true;
                                    canUseProductList.add(products.get(j));
                                }
                            }
                        }
                    }
                }
                // Without a listener, an unusable ranged coupon falls through to the threshold
                // logic below.
                if (!canUse && listener != null) {
                    listener.onDiscountRemoved(new int[]{orderDiscount.type});
                    removeDiscountTypes(new int[]{orderDiscount.type}, order.discountInfos);
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    args.putInt("args_coupontype", orderDiscount.type);
                    intent.putExtras(args);
                    intent.setAction("update_member_coupon_action");
                    RxBus.getInstance().post(intent);
                    orderDiscount.discount = 0;
                    return false;
                } else {
                    // For a ranged coupon the threshold is checked against the prorated value of
                    // its matching products, otherwise against the remaining order amount.
                    // Example: atLeast 5000 against 4500 sets the amount to 0 and lets the
                    // listener decide. A negative atLeast matches neither branch and leaves the
                    // amount as it was.
                    if (orderDiscount.atLeast > 0) {
                        long couldUsedAmount;
                        //计算用户可用spu的总价 注:都是元转化为分 可能会有精度丢失
                        if (canUseProductList.size() > 0) {
                            couldUsedAmount = computeDiscountedAmount(canUseProductList, order);

                        } else {
                            couldUsedAmount = order.getBalanceDueByFen() - order.getDiscountByFen();
                        }
                        if (orderDiscount.atLeast <= (couldUsedAmount)) {
                            orderDiscount.discount = orderDiscount.value;
                        } else {
                            orderDiscount.discount = 0;
                            if (listener != null) {
                                boolean noticeHint = listener.onAtLeastUnmet(orderDiscount.atLeast);
                                if (!noticeHint) {
                                    removeDiscountTypes(new int[]{orderDiscount.type}, this.order.discountInfos);
                                }
                                // Without a listener, execution falls through to return true with
                                // an amount of 0.
                                return noticeHint;
                            }
                        }
                    } else if (orderDiscount.atLeast == 0) {
                        // Without a threshold, a ranged coupon is capped at the raw, unprorated
                        // value of its matching goods: a 1000 coupon on goods worth 800 takes 800.
                        if (orderDiscount.rangeType == 2 && orderDiscount.offlineRangeValue != null && order.products != null) {
                            BigDecimal couldUsedAmountBD = new BigDecimal(0);
                            for (int i = 0; i < orderDiscount.offlineRangeValue.size(); i++) {
                                //判断该优惠券能对哪些商品生效
                                long goodId = orderDiscount.offlineRangeValue.get(i).goodsId;
                                for (int j = 0; j < order.products.size(); j++) {
                                    SaleItems saleItems = order.products.get(j);
                                    if (!TextUtils.isEmpty(saleItems.productId) && saleItems.productId.equals(String.valueOf(goodId))) {
                                        couldUsedAmountBD = couldUsedAmountBD.add(new BigDecimal(AmountUtil.formatYuanFromLi(saleItems.amount)).multiply(new BigDecimal(saleItems.casePrice)));
                                    }
                                }
                            }
                            long couldUseAmount = couldUsedAmountBD.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                            if (orderDiscount.value > couldUseAmount) {
                                orderDiscount.discount = couldUseAmount;
                            } else {
                                orderDiscount.discount = orderDiscount.value;
                            }
                        } else {
                            orderDiscount.discount = orderDiscount.value;
                        }
                    }
                }

                return true;
            default:
                return true;
        }
    }

    /**
     * With several goods only the first name is formatted into the multiple-goods message; a null
     * or empty list gives the generic message.
     */
    private String buildCouponNotice(List<String> products) {
        String discountHint = null;
        String noticeForMulti = context.getString(R.string.coupon_coupon_notice_for_multiple);
        String noticeForSingle = context.getString(R.string.coupon_coupon_notice_for_single);
        if (products == null || products.isEmpty()) {
            discountHint = context.getString(R.string.coupon_part_goods_error_hint);
        } else {
            if (products.size() == 1) {
                discountHint = String.format(noticeForSingle, products.get(0));
            } else if (products.size() > 1) {
                discountHint = String.format(noticeForMulti, products.get(0));
            }
        }
        return discountHint;
    }

    /**
     * Reads the payment set by recalculateDiscounts, so it must run after it;
     * AmountUtil.roundAmount takes the configured toZero value.
     */
    private void roundPayment(Order order) {
        if (cashierSetting != null && cashierSetting.toZero != null && cashierSetting.toZero.open) {
            order.setRoundedTo(AmountUtil.roundAmount(order.getPaymentByFen(), cashierSetting.toZero.value));
        } else {
            order.setRoundedTo(order.getPaymentByFen());
        }
    }

    /**
     * Only a type 32 coupon that forbids preference is ever refused, and only when a discount
     * exists or a product has an activity. The discount read here is the one from the last
     * recalculation.
     */
    private boolean isPreferenceAllowed(Order order, OrderDiscount discount) {
        return !(discount.type == 32 && discount.isForbidPreference == 1 && (order.getDiscountByFen() > 0 || hasProductActivity()));
    }

    /**
     * Only type 32 with rangeType 2 is checked: it is true when any productId equals a range
     * goodsId, and a missing range or product list makes it false. Every other discount passes.
     */
    private boolean isDiscountApplicable(Order order, OrderDiscount discount) {
        if (discount.type == 32 && discount.rangeType == 2) {
            List<SaleItems> products = order.products;
            List<CouponRangeValueEntity> couponRanges = discount.offlineRangeValue;
            if (couponRanges == null || products == null) {
                return false;
            }
            for (int i = 0; i < couponRanges.size(); i++) {
                String goodID = String.valueOf(couponRanges.get(i).goodsId);
                for (int j = 0; j < products.size(); j++) {
                    String productID = products.get(j).productId;
                    if (!TextUtils.isEmpty(productID) && productID.equals(goodID)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The order of steps matters: rounding reads the payment just recomputed, and the listener is
     * told only after both have run.
     */
    private void recalculateOrder() {
        recalculateDiscounts(order);
        roundPayment(order);

        if (listener != null) {
            listener.onOrderRefreshed();
        }
    }

    /**
     * True if any non-null item reports hasActivity(); a null order or an empty product list gives
     * false.
     */
    private boolean hasProductActivity() {
        if (order == null) {
            return false;
        }
        List<SaleItems> products = order.products;
        if (products == null || products.isEmpty()) {
            return false;
        }
        for (SaleItems saleItems : products) {
            if (saleItems != null && saleItems.hasActivity()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public CashierSetting getCashierSetting() {
        return cashierSetting;
    }

    /**
     * Returns the goodsName of each range entry in order, and an empty list rather than null.
     */
    public List<String> getGoodsNames(List<CouponRangeValueEntity> valueEntities) {
        List<String> products = new ArrayList<>();
        if (valueEntities != null) {
            for (CouponRangeValueEntity couponRangeValueEntity : valueEntities) {
                products.add(couponRangeValueEntity.goodsName);
            }
        }
        return products;
    }

    /**
     * Type 11 also clears the card number. The order is recalculated before RemoveMemberCard is
     * posted, and that post happens only for a non-empty id.
     */
    public void deleteDiscount(int type, String discountId) {
        if (type == 11) {
            order.memberCardNo = "";
        }
        LogUtil.logInfoTagged(LOG_TAG, "deleteDiscountInfo() called with: type = [" + type + "], discountId = [" + discountId + "]");
        order.discountInfos = removeDiscountTypes(new int[]{type}, order.discountInfos);
        recalculateOrder();
        if (StringUtil.isNotEmpty(discountId)) {
            RxBus.getInstance().post(new RemoveMemberCard(discountId));
        }
    }

    public void updateBalanceDue(long balanceDue) {
        order.setBalanceDue(balanceDue);

        recalculateOrder();
    }

    /**
     * The setting and its discount must be non-null, and when discount is open so must its rebate
     * and reduce value lists. One type 21 option is built per rebate value and one type 22 per
     * reduce value, truncated by intValue. These options are only offered to the listener, not
     * added to the order.
     */
    public void updateCashierSetting(CashierSetting cashierSetting) {
        LogUtil.logInfoTagged(LOG_TAG, "updateCashierSetting() called with: setting = [" + cashierSetting + "]");
        this.cashierSetting = cashierSetting;

        if (cashierSetting.discount.open) {
            List<OrderDiscount> orderDiscountList = new ArrayList<>();

            for (int i = 0; i < cashierSetting.discount.rebate.value.size(); i++) {
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.type = 21;
                orderDiscount.value = cashierSetting.discount.rebate.value.get(i).intValue();
                orderDiscount.createTitle();
                orderDiscountList.add(orderDiscount);
            }

            for (int i = 0; i < cashierSetting.discount.reduce.value.size(); i++) {
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.type = 22;
                orderDiscount.value = cashierSetting.discount.reduce.value.get(i).intValue();
                orderDiscount.createTitle();
                orderDiscountList.add(orderDiscount);
            }
            if (listener != null) {
                listener.onDiscountsLoaded(orderDiscountList);
            }
        } else {
            if (listener != null) {
                listener.onDiscountClosed();
            }
        }

        // Rounding is reported to the listener as the pseudo-type 0 before the recalculation that
        // applies it.
        if (this.cashierSetting != null && this.cashierSetting.toZero != null && this.cashierSetting.toZero.open) {
            if (listener != null) {
                listener.onDiscountApplied(new int[]{0}, 0, AmountUtil.formatYuan(cashierSetting.toZero.value), null, true);
            }
        } else {
            if (listener != null) {
                listener.onDiscountRemoved(new int[]{0});
            }
        }

        recalculateOrder();
    }

    public void setDiscountRule(@Nullable DiscountRule discountRule) {
        this.discountRule = discountRule;
        recalculateOrder();
    }

    /**
     * The order is recalculated even when addDiscount rejects the discount.
     */
    public void updateDiscountInfo(OrderDiscount orderDiscount) {
        LogUtil.logInfoTagged(LOG_TAG, "updateDiscountInfo() called with: orderDiscount = [" + orderDiscount + "]");

        order.discountInfos = addDiscount(orderDiscount, order.discountInfos);

        recalculateOrder();
    }

    public void setOnProcessListener(OnProcessListener processListener) {
        listener = processListener;
    }

    /**
     * A scanned coupon always becomes type 32, and a null result or coupon is ignored. If the
     * order already has a buyer and the coupon's adminId differs, only the mismatch is reported.
     * Otherwise adminId becomes the buyer, even when the buyer was empty.
     */
    public void updateCouponDiscount(ScanCouponResult scanCouponResult) {
        if (scanCouponResult != null && scanCouponResult.coupon != null) {
            LogUtil.logInfoTagged(LOG_TAG, "updateDiscountInfo() called with: scanCouponResult = [" + scanCouponResult + "]");

            CouponListEntity couponListEntity = scanCouponResult.coupon;

            if (!TextUtils.isEmpty(order.buyerId) && !order.buyerId.equals(couponListEntity.adminId)) {
                if (listener != null) {
                    listener.onBuyerMismatch();
                }
            } else {
                order.buyerId = couponListEntity.adminId;
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.atLeast = couponListEntity.atLeast;
                orderDiscount.isForbidPreference = couponListEntity.isForbidPreference;
                orderDiscount.offlineRangeValue = couponListEntity.offlineRangeValue;
                orderDiscount.type = 32;
                orderDiscount.id = String.valueOf(couponListEntity.id);
                orderDiscount.value = couponListEntity.value;
                orderDiscount.rangeType = couponListEntity.rangeType;
                orderDiscount.createTitle();

                order.discountInfos = addDiscount(orderDiscount, order.discountInfos);
                recalculateOrder();
            }
        }
    }

    /**
     * Refuses a forbid-preference coupon combined with a card or a product activity. It clears
     * member discounts when the buyer changes, then adds the card (11) and/or the coupon under its
     * own couponType, and recalculates once at the end.
     */
    public void updateMemberDiscount(UseMemberDiscount memberDiscount) {
        if (memberDiscount != null) {
            LogUtil.logInfoTagged(LOG_TAG, "updateDiscountInfo() called with: memberDiscount = [" + memberDiscount + "]");
            boolean scanJustCoupon = memberDiscount.mSelectMemberCoupon != null && memberDiscount.mSelectMemberCoupon.isForbidPreference == 1;
            if (memberDiscount.mSelectMemberCard != null && scanJustCoupon) {
                if (listener != null) {
                    listener.onDiscountHint(context.getString(R.string.coupon_origin_price_coupon_conflict_with_card_hint), memberDiscount.mSelectMemberCoupon.couponType);
                }
                return;
            }

            if (scanJustCoupon && hasProductActivity()) {
                if (listener != null) {
                    listener.onDiscountHint(context.getString(R.string.coupon_origin_price_coupon_conflict_with_tld_hint), memberDiscount.mSelectMemberCoupon.couponType);
                }
                return;
            }
            //先判断选择的buyerid和已经选择的是否一致，如果不一致就应该 先删除所有的已选择的卡券
            if (!TextUtils.isEmpty(order.buyerId) && memberDiscount.mMember != null && !order.buyerId.equals(memberDiscount.mMember.uid)) {
                order.discountInfos = removeDiscountTypes(new int[]{11, 31, 32}, order.discountInfos);
                if (listener != null) {
                    listener.onDiscountRemoved(new int[]{11, 31, 32});
                }
            }

            // The member replaces buyerId and localMember whenever it is present, including when
            // no buyer was set.
            if (memberDiscount.mMember != null) {
                order.buyerId = memberDiscount.mMember.uid;
                order.localMember = memberDiscount.mMember;
            }

            // The card's value comes from getMemberCardDiscount, and memberCardNo is stored even
            // if addDiscount then rejects the card.
            if (memberDiscount.mSelectMemberCard != null) {
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.type = 11;
                orderDiscount.id = String.valueOf(memberDiscount.mSelectMemberCard.card.id);
                orderDiscount.value = getMemberCardDiscount(memberDiscount.mSelectMemberCard);
                orderDiscount.createTitle();
                //更新memberCardNo
                order.memberCardNo = (memberDiscount.mSelectMemberCard).cardNo;
                order.discountInfos = addDiscount(orderDiscount, order.discountInfos);
            }

            if (memberDiscount.mSelectMemberCoupon != null) {
                CouponListEntity memberCouponEntity = memberDiscount.mSelectMemberCoupon;
                OrderDiscount orderDiscount = new OrderDiscount();
                orderDiscount.type = memberCouponEntity.couponType;
                orderDiscount.id = String.valueOf(memberCouponEntity.id);
                orderDiscount.value = memberCouponEntity.value;
                orderDiscount.rangeType = memberCouponEntity.rangeType;
                orderDiscount.atLeast = memberCouponEntity.atLeast;
                orderDiscount.isForbidPreference = memberCouponEntity.isForbidPreference;
                orderDiscount.offlineRangeValue = memberCouponEntity.offlineRangeValue;
                orderDiscount.createTitle();
                order.discountInfos = addDiscount(orderDiscount, order.discountInfos);
            }

            recalculateOrder();
        }
    }

    /**
     * When a rule is set, its version is stamped onto the order on every read.
     */
    public Order getOrder() {
        if (order != null && discountRule != null) {
            order.ruleVersion = discountRule.version;
        }
        return order;
    }

    /**
     * Each limited type present goes through deleteDiscount, which recalculates and posts
     * RemoveMemberCard for that id. The listener is then notified of all limited types, and the
     * order is recalculated once more.
     */
    public void clearMemberInfo() {
        order.localMember = null;
        order.buyerId = "";
        order.memberCardNo = "";
        for (int type : OrderConstants.limitedTypes) {
            OrderDiscount orderDiscount = order.getDiscountByType(type);
            if (orderDiscount != null) {
                deleteDiscount(type, orderDiscount.id);
            }
        }
        if (listener != null) {
            listener.onDiscountRemoved(OrderConstants.limitedTypes);
        }
        recalculateOrder();
    }

    /**
     * Recomputes from the current state, for example after the order's products were changed from
     * outside.
     */
    public void refreshOrder() {
        recalculateOrder();
    }
}
