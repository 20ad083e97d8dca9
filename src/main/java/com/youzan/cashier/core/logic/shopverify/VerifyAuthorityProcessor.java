/*
 * Checks whether any of the account's shops is already verified. It fetches the verification infos
 * and reports no shops for an empty list, and already verified when any entry has status 0.
 * Otherwise it passes the primary entry to onShopRequiresVerify. Verification is checked across
 * all entries, not only the primary one. Network errors get only the base subscriber's handling,
 * with no listener callback.
 */
package com.youzan.cashier.core.logic.shopverify;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.ShopVerifyTask;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import java.util.List;

public class VerifyAuthorityProcessor {

    private OnVerifyAuthorityListener listener;

    /**
     * Returns a new, listener-less instance on every call.
     */
    public static VerifyAuthorityProcessor create() {
        return new VerifyAuthorityProcessor();
    }

    public void checkAuthority(final Context context) {
        new ShopVerifyTask().getVerifyInfos()
                .subscribe(new NetAlertSubscriber<List<ShopVerifyInfo>>(context) {
                    @Override
                    public void onNext(List<ShopVerifyInfo> shopVerifyInfos) {
                        if (shopVerifyInfos == null || shopVerifyInfos.size() == 0) {
                            //无认证信息
                            if (listener != null) {
                                listener.onNoShops();
                            }
                            return;
                        }

                        // Example: statuses [3, 0] give onAlreadyVerified even when the primary
                        // entry has status 3.
                        if (hasVerifiedShop(shopVerifyInfos)) {
                            if (listener != null) {
                                listener.onAlreadyVerified();
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onShopRequiresVerify(pickPrimaryShopVerify(shopVerifyInfos));
                        }
                    }
                });
    }

    /**
     * Scans in order and stops at the first status 0; returns false when no entry has status 0.
     */
    private boolean hasVerifiedShop(List<ShopVerifyInfo> shopVerifyInfos) {
        boolean alreadyVerified = false;
        for (int i = 0; i < shopVerifyInfos.size(); i++) {
            if (shopVerifyInfos.get(i).status == 0) {
                alreadyVerified = true;
                break;
            }
        }
        return alreadyVerified;
    }

    /**
     * Requires a non-empty list, which checkAuthority ensures before calling it; picks the first
     * type 2 entry, otherwise the first entry.
     */
    private ShopVerifyInfo pickPrimaryShopVerify(List<ShopVerifyInfo> infos) {
        ShopVerifyInfo shopVerifyInfo = infos.get(0);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).type == 2) {
                shopVerifyInfo = infos.get(i);
                break;
            }
        }
        return shopVerifyInfo;
    }

    public void setListener(OnVerifyAuthorityListener listener) {
        this.listener = listener;
    }

    public interface OnVerifyAuthorityListener {

        void onAlreadyVerified();

        void onShopRequiresVerify(ShopVerifyInfo shopVerifyInfo);

        void onNoShops();
    }

}
