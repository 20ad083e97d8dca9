/*
 * Confirms a payment order with the server and reports the outcome to an attached view. When the
 * server refuses with error code 14107, it builds a trade-limit notice from the quota data in the
 * error body and opens it as a dialog activity. Error 11276 goes to the view, and other errors
 * become a toast. Callbacks read the view, so attachView must run before checkPayOrder. detachView
 * cancels pending checks and releases the task, so checks belong between the two calls.
 */
package com.youzan.cashier.order.common.presenter.placeorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.LimitAmountPushParams;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class CheckPayOrderPresenter  implements ICheckPayOrderContract.ICheckPayOrderPresenter{

    private ICheckPayOrderContract.ICheckPayOrderView view;

    /**
     * Performs the server checkout request. detachView sets it to null.
     */
    private OrderTask orderTask = new OrderTask();

    /**
     * Holds each checkout subscription so that detachView can cancel requests still in flight.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        orderTask = null;
        // Cancelling here stops any pending onNext or onNetError from reaching a view that is
        // going away.
        subscriptions.unsubscribe();
        subscriptions = null;
    }

    @Override
    public void checkPayOrder(long orderNum, final int type) {
        // Type 201 is reported directly without checking the order on the server
        if (201 == type) {
            view.showPayOrderState(type);
        }else {
            // Any type other than 201 is checked on the server first. The emitted object is
            // ignored, and success only forwards the original type to the view.
            subscriptions.add(orderTask.checkoutOrder(orderNum, type).subscribe(new NetSilentSubscriber<Object>() {
                @Override
                public void onNext(Object object) {
                    view.showPayOrderState(type);
                }

                @Override
                public void onNetError(final NetException e) {
                    // Lets the base subscriber handle the error before the code-specific branches
                    // below.
                    super.onNetError(e);
                    if ( e.code == 14107 ) {
                        // The error body carries the shop's current and available verification quotas
                        GetCurAndAllShopVerifyEntity mVerifyLimitResult = null ;
                        try {
                            // Gson returns null for null data. A syntax error is caught and also
                            // leaves the result null, so either way no dialog is shown.
                            mVerifyLimitResult = new Gson().fromJson(e.data, GetCurAndAllShopVerifyEntity.class);
                            if (null == mVerifyLimitResult){
                                return;
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        }finally {
                            // The finally block runs even after the return above. This null check
                            // keeps the dialog from being built without parsed data.
                            if (null != mVerifyLimitResult) {
                                PushEntity pushEntity = new PushEntity();
                                String noticeTitle;
                                String noticeContent;
                                String inviteContent = view.getContext().getString(R.string.limit_amount_invite_company_verify_content);
                                String doingContent = view.getContext().getString(R.string.limit_amount_company_verify_doing_content);
                                // Both stay 0 if the matching tier is absent from allQuota.
                                long companyQuato = 0;
                                long companyAuthQuato = 0;
                                // Picks out the quota of the verified tier and of the in-progress
                                // tier. If a tier appears twice, the later entry wins. For
                                // example, entries (COMPANY_CERT, 500) and (COMPANY_CERT_DOING,
                                // 200) give companyQuato 500 and companyAuthQuato 200.
                                for (ShopVerifyLimitEntity entity : mVerifyLimitResult.allQuota) {
                                    if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getCode()) {
                                        companyQuato = entity.quota ;
                                    }else if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT_DOING.getCode()){
                                        companyAuthQuato = entity.quota;
                                    }
                                }
                                // The current tier picks the message. In progress shows the
                                // volume, the in-progress quota and the verified quota. Verified
                                // shows the volume and the current quota. Any other tier invites
                                // verification, citing the current tier, its quota and the
                                // verified quota.
                                if (mVerifyLimitResult.currentQuota.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT_DOING.getCode()) {
                                    noticeTitle = view.getContext().getString(R.string.limit_amount_company_verify_doing);
                                    // The volume is passed as a string to normalizeYuan, and
                                    // quotas are turned into display text by ShopUtil.
                                    noticeContent = String.format(doingContent, AmountUtil.normalizeYuan(String.valueOf(mVerifyLimitResult.currentTransVolume)) , ShopUtil.getLimitAmountText(view.getContext(),companyAuthQuato) ,
                                            ShopUtil.getLimitAmountText(view.getContext(),companyQuato));
                                }else if (mVerifyLimitResult.currentQuota.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getCode()) {
                                    noticeTitle = view.getContext().getString(R.string.limit_amount_trade_notice);
                                    noticeContent = String.format(
                                            view.getContext().getString(R.string.limit_amount_company_verify_success_hint) ,
                                            AmountUtil.normalizeYuan(String.valueOf( mVerifyLimitResult.currentTransVolume)),
                                            ShopUtil.getLimitAmountText(view.getContext(),mVerifyLimitResult.currentQuota.quota)) ;
                                }else {
                                    noticeTitle = view.getContext().getString(R.string.limit_amount_invite_apply_company_verify);
                                    noticeContent = String.format(inviteContent, AmountUtil.normalizeYuan(String.valueOf(mVerifyLimitResult.currentTransVolume)),
                                            ShopUtil.getVerifyLimitText(mVerifyLimitResult.currentQuota.shopCertStatus),ShopUtil.getLimitAmountText(view.getContext(),mVerifyLimitResult.currentQuota.quota),
                                            ShopUtil.getLimitAmountText(view.getContext(),companyQuato));
                                }
                                pushEntity.content = noticeContent ;
                                pushEntity.title = noticeTitle ;
                                pushEntity.uri = 80 ;
                                // The raw volume, tier and quota are stored as strings next to the
                                // formatted quota text. The whole set is then serialized to JSON
                                // in pushEntity.params.
                                LimitAmountPushParams params = new LimitAmountPushParams() ;
                                params.transVolume = String.valueOf(mVerifyLimitResult.currentTransVolume);
                                params.shopCertResult = String.valueOf(mVerifyLimitResult.currentQuota.shopCertStatus) ;
                                params.quota = String.valueOf(mVerifyLimitResult.currentQuota.quota) ;
                                params.enterQuota = ShopUtil.getLimitAmountText(view.getContext(),mVerifyLimitResult.currentQuota.quota);
                                pushEntity.params = new Gson().toJson(params);

                                Bundle bundle = new Bundle();
                                // The dialog activity receives the entity in its intent extras
                                // under the key "pushentity".
                                bundle.putParcelable("pushentity",pushEntity) ;
                                Intent intent = new Intent() ;
                                intent.setClass(view.getContext(), TradeLimitAmountDialog.class) ;
                                intent.putExtras(bundle);
                                // Started from the view's context, so the notice opens on top of
                                // the current screen.
                                view.getContext().startActivity(intent);
                            }
                        }
                    }else if ( e.code == 11276 ) {
                        // Only this code is passed to the view's own error display. Any other
                        // network error is just toasted.
                        view.showPayOrderError(e.getMessage());
                    }else {
                        ToastUtil.show(e.getMessage());
                    }
                }
            }));
        }
    }

    @Override
    public void attachView(@NonNull ICheckPayOrderContract.ICheckPayOrderView view){
        // Stores the view that every callback above uses.
        this.view =view;
    }
}
