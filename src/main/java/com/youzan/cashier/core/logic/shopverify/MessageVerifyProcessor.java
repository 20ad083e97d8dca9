/*
 * Works out a shop's verification state for a listener. A passed-in info with status 0 or 2 is
 * reported as verified at once, with no request. Otherwise the verification infos are fetched, the
 * primary entry is picked, and the listener hears only a rejection (status 3) or a network error
 * message. Any other status produces no callback.
 */
package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.ShopVerifyTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.List;

public class MessageVerifyProcessor {

    /**
     * Set through setListener; each callback checks it for null first.
     */
    private OnMessageVerifyListener listener;

    /**
     * Returns a new, listener-less instance on every call.
     */
    public static MessageVerifyProcessor create() {

        return new MessageVerifyProcessor();
    }

    public void checkVerifyStatus(final Context context, @Nullable ShopVerifyInfo shopVerifyInfo) {
        // A null info, or any status other than 0 or 2, falls through to the network fetch.
        if (shopVerifyInfo != null && (shopVerifyInfo.status == 0 || shopVerifyInfo.status == 2)) {
            if (listener != null) {
                listener.onShopVerified(shopVerifyInfo);
            }
            return;
        }

        new ShopVerifyTask().getVerifyInfos()
                .subscribe(new NetAlertSubscriber<List<ShopVerifyInfo>>(context) {
                    @Override
                    public void onNetError(NetException error) {
                        super.onNetError(error);
                        if (listener != null) {
                            listener.onVerifyError(error.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<ShopVerifyInfo> shopVerifyInfos) {
                        ShopVerifyInfo primaryVerify = pickPrimaryShopVerify(shopVerifyInfos);
                        // A null primary entry from an empty list, or a status other than 3, ends
                        // here with no callback.
                        if (primaryVerify != null && primaryVerify.status == 3) {//打回
                            if (listener != null) {
                                listener.onVerifyRejected(primaryVerify);
                            }
                        }
                    }
                });
    }

    /**
     * Returns the first entry with type 2, otherwise the first entry, and null for a null or empty
     * list. Example: types [1, 2, 2] pick the entry at index 1.
     */
    private ShopVerifyInfo pickPrimaryShopVerify(List<ShopVerifyInfo> shopVerifyInfos) {
        if (shopVerifyInfos == null || shopVerifyInfos.isEmpty()) {
            return null;
        }
        ShopVerifyInfo shopVerifyInfo = shopVerifyInfos.get(0);
        for (int i = 0; i < shopVerifyInfos.size(); i++) {
            if (shopVerifyInfos.get(i).type == 2) {
                shopVerifyInfo = shopVerifyInfos.get(i);
                break;
            }
        }
        return shopVerifyInfo;
    }


    public void setListener(OnMessageVerifyListener listener) {
        this.listener = listener;
    }

    public interface OnMessageVerifyListener {

        void onShopVerified(ShopVerifyInfo primaryVerify);

        void onVerifyRejected(ShopVerifyInfo primaryVerify);

        void onVerifyError(String message);
    }

}
