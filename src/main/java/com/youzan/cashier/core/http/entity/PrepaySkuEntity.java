/*
 * Paged list of prepay products; with no @SerializedName, Gson matches JSON keys to the field
 * names as written.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class PrepaySkuEntity {
    public int total;
    public int size;
    public int page;
    public String shareUrl;
    public List<PrepaySku> list;
}
