/*
 * Request body for shop verification; the @NonNull and @Nullable marks only guide tooling, nothing
 * here enforces them, and status starts at 0.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ShopVerifyRequestBody {

    @Nullable
    public String shopLogo;
    @NonNull
    public String licenseNo;
    @NonNull
    public StoreAddress address;
    @NonNull
    public String[] imageUrls;
    @NonNull
    public String contactName;
    @NonNull
    public String contactPhone;
    @Nullable
    public String shopDesc;
    @Nullable
    public int status = 0;
}
