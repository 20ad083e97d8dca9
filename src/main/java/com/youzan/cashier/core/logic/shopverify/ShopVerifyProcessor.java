/*
 * Fetches the account's shop verification infos and tells a listener that there are no shops, or
 * whether the primary entry is verified. The primary entry is the first with type 2, otherwise the
 * first entry. startVerify is verifyShop with errors shown. When showError is false, network
 * errors skip the base handling and no listener callback runs.
 */
package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.ShopVerifyTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.List;

public class ShopVerifyProcessor {
    /**
     * Set through setListener; each callback checks it for null first.
     */
    private OnShopVerifyListener listener;

    public interface OnShopVerifyListener {

        void onShopVerified(ShopVerifyInfo primaryVerify);

        void onShopUnverified(ShopVerifyInfo primaryVerify);

        void onNoShops();
    }

    public void startVerify(Context context) {
        verifyShop(context, true);
    }

    public void verifyShop(final Context context, final boolean showError) {
        new ShopVerifyTask().getVerifyInfos()
                .subscribe(new NetAlertSubscriber<List<ShopVerifyInfo>>(context) {
                    @Override
                    public void onNetError(NetException error) {
                        // When showError is false, super is not called, so the failure is
                        // swallowed with no alert and no callback.
                        if (showError) {
                            super.onNetError(error);
                        }
                    }

                    @Override
                    public void onNext(List<ShopVerifyInfo> shopVerifyInfos) {
                        // This check also protects pickPrimaryShopVerify, which calls get(0).
                        if (shopVerifyInfos == null || shopVerifyInfos.size() == 0) {
                            if (listener != null) {
                                listener.onNoShops();
                            }
                            return;
                        }
                        ShopVerifyInfo primaryVerify = pickPrimaryShopVerify(shopVerifyInfos);
                        // Only status 0 counts as verified here; status 2 and every other value go
                        // to onShopUnverified.
                        if (primaryVerify.status == 0) {//已认证
                            if (listener != null) {
                                listener.onShopVerified(primaryVerify);
                            }
                        } else {//未认证
                            if (listener != null) {
                                listener.onShopUnverified(primaryVerify);
                            }
                        }
                    }
                });
    }

    /**
     * Requires a non-empty list, since get(0) throws otherwise. Example: types [1, 1] return the
     * first entry.
     */
    private ShopVerifyInfo pickPrimaryShopVerify(List<ShopVerifyInfo> shopVerifyInfos) {
        ShopVerifyInfo shopVerifyInfo = shopVerifyInfos.get(0);
        for (int i = 0; i < shopVerifyInfos.size(); i++) {
            if (shopVerifyInfos.get(i).type == 2) {
                shopVerifyInfo = shopVerifyInfos.get(i);
                break;
            }
        }
        return shopVerifyInfo;
    }


    public void setListener(OnShopVerifyListener listener) {
        this.listener = listener;
    }
}
