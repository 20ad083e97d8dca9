/*
 * Routes a chosen payment-method code to the screen or flow that collects it. The online,
 * table-card, cash and value-card codes start an activity carrying the order, while the swipe-card
 * code goes through device, fee-certification and authority checks. Most paths first reject an
 * order whose rounded amount is zero or less with an error toast. The FROM_ACTIVITY extra depends
 * on the caller: GatheringActivity always sends 1010, and SettlementActivity sends the value set
 * through setFromActivity, or 1020 when none was set. Any code not listed falls through the switch
 * and does nothing.
 */
package com.youzan.cashier.order.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.logic.shopverify.VerifyAuthorityProcessor;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.gathering.ui.CashPayActivity;
import com.youzan.cashier.order.gathering.ui.GatheringActivity;
import com.youzan.cashier.order.payment.ui.ScrollScanActivity;
import com.youzan.cashier.order.payment.ui.ThirdPayActivity;
import com.youzan.cashier.order.payment.ui.ValuePayActivity;
import com.youzan.cashier.order.placeorder.ui.SettlementActivity;
import com.youzan.router.Navigator;

public class PaymentProcessor {
    /**
     * -1 means unset. It only affects launches from a SettlementActivity context, and it persists
     * across calls until changed.
     */
    private int fromActivity = -1;

    public void setFromActivity(int fromActivity) {
        this.fromActivity = fromActivity;
    }

    public void startPayment(Context context, Order order, int type, CashierFee fee) {
        // Same as startPaymentWithRefund with the refund flag false.
        startPaymentWithRefund(context, order, type, fee, false);
    }

    public void startPaymentWithRefund(Context context, Order order, int type, CashierFee fee, boolean isFromRefundOrder) {
        switch (type) {
            case 102:
            case 103:
                // A zero or negative rounded amount is refused before any screen opens.
                if (order.getRoundedToByFen() <= 0) {
                    ToastUtil.show(R.string.payment_error);
                    return;
                }
                Intent intentScroll = new Intent(context, ScrollScanActivity.class);
                intentScroll.putExtra("pay_type", type);
                intentScroll.putExtra("order_detail", order);
                // A context that is neither activity gets no FROM_ACTIVITY or from_refund_order
                // extra; the refund flag is forwarded only from SettlementActivity.
                if (context instanceof GatheringActivity) {
                    intentScroll.putExtra("FROM_ACTIVITY", 1010);
                } else if (context instanceof SettlementActivity) {
                    if (fromActivity != -1) {
                        intentScroll.putExtra("FROM_ACTIVITY", fromActivity);
                    } else {
                        intentScroll.putExtra("FROM_ACTIVITY", 1020);
                    }
                    intentScroll.putExtra("from_refund_order", isFromRefundOrder);
                }
                context.startActivity(intentScroll);
                break;
            case 104: //Swipe card.
                // Returns silently when the device check fails or no fee record is given, because
                // posCertStatus is read from the fee below.
                if (!PosPayManager.isDeviceAvailable()) {
                    return;
                }
                if (null == fee) {
                    return;
                }
                // Status 3 is the only status that does not lead to the open-swipe-card page. It
                // checks the amount, then runs the authority check with the calling context as
                // listener. A context that does not implement the listener gets no further action.
                if (fee.posCertStatus == 3) {
                    if (order.getRoundedToByFen() <= 0) {
                        ToastUtil.show(R.string.payment_error);
                        return;
                    }
                    if (context instanceof VerifyAuthorityProcessor.OnVerifyAuthorityListener) { //校验权限
                        VerifyAuthorityProcessor processor = VerifyAuthorityProcessor.create();
                        processor.setListener((VerifyAuthorityProcessor.OnVerifyAuthorityListener) context);
                        processor.checkAuthority(context);
                    }
                } else if (fee.posCertStatus == 0) {
                    // Status 0 shows a dialog whose supplied listener opens the swipe-card opening
                    // page with the fee attached; the other listener argument is null.
                    DialogUtil.showDialog(context,
                            null,
                            context.getResources().getString(R.string.card_payment_not_open_error),
                            context.getResources().getString(R.string.card_payment_not_open_dialog_sure),
                            context.getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("cashier_fee_model", fee);
                                    new Navigator.Builder(context)
                                            .putExtras(bundle)
                                            .build()
                                            .navigate("//mine/open_swipe_card");
                                }
                            }, null, true);
                } else {
                    //跳转刷卡收款开通页
                    Bundle bundle = new Bundle();
                    // Any other status opens the same page directly, with no dialog.
                    bundle.putParcelable("cashier_fee_model", fee);
                    new Navigator.Builder(context)
                            .putExtras(bundle)
                            .build()
                            .navigate("//mine/open_swipe_card");
                }
                break;
            case 105:
                if (order.getRoundedToByFen() <= 0) {
                    ToastUtil.show(R.string.payment_error);
                    return;
                }
                Intent intentThird = new Intent(context, ThirdPayActivity.class);
                intentThird.putExtra("pay_type", 105);
                intentThird.putExtra("order_detail", order);
                if (context instanceof GatheringActivity) {
                    intentThird.putExtra("FROM_ACTIVITY", 1010);
                } else if (context instanceof SettlementActivity) {
                    if (fromActivity != -1) {
                        intentThird.putExtra("FROM_ACTIVITY", fromActivity);
                    } else {
                        intentThird.putExtra("FROM_ACTIVITY", 1020);
                    }
                    intentThird.putExtra("from_refund_order", isFromRefundOrder);
                }
                context.startActivity(intentThird);
                break;
            case 201:
                // Cash has no amount check, and its order goes under the order_info key instead of
                // order_detail.
                Intent intent = new Intent(context, CashPayActivity.class);
                intent.putExtra("order_info", order);
                if (context instanceof GatheringActivity) {
                    intent.putExtra("FROM_ACTIVITY", 1010);
                } else if (context instanceof SettlementActivity) {
                    if (fromActivity != -1) {
                        intent.putExtra("FROM_ACTIVITY", fromActivity);
                    } else {
                        intent.putExtra("FROM_ACTIVITY", 1020);
                    }
                    intent.putExtra("from_refund_order", isFromRefundOrder);
                }
                context.startActivity(intent);
                break;
            case 106:
                //储值卡
                if (order.getRoundedToByFen() <= 0) {
                    ToastUtil.show(R.string.payment_error);
                    return;
                }

                // Nothing happens when the order has no local member. Otherwise the balance is
                // compared with the rounded amount: a balance of 5000 against 4800 opens
                // ValuePayActivity, while 4000 shows the insufficient-balance dialog.
                if (order.localMember != null) {
                    if (order.localMember.tradeInfo.valueCardBalance >= order.getRoundedToByFen()) {
                        // This launch carries only the order and the refund flag, with no
                        // FROM_ACTIVITY extra.
                        Intent intentValue = new Intent(context, ValuePayActivity.class);
                        intentValue.putExtra("order_detail", order);
                        intentValue.putExtra("from_refund_order", isFromRefundOrder);
                        context.startActivity(intentValue);
                    } else {
                        // No negative text is given and the click listener's body is empty.
                        DialogUtil.showDialog(context,
                                null,
                                context.getResources().getString(R.string.value_card_not_enough_msg_pad),
                                context.getResources().getString(R.string.value_card_i_know),
                                null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, null, true);
                    }
                }
                break;
        }
    }
}
