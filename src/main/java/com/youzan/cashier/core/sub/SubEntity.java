/*
 * Carries the state pushed to sub pages as one JSON message built by Gson. Each field is written
 * under the key in its @SerializedName, so renaming a Java field keeps the JSON unchanged, while
 * changing an annotation changes what receivers see. @Keep stops code shrinking from removing or
 * renaming the class. Fields left unset go out as Java defaults or are omitted when null.
 */
package com.youzan.cashier.core.sub;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;

import java.util.List;

/**
 * 这个类用于发送到各个子页面的状态
 */
@Keep
public class SubEntity {

    /**
     * Numeric command telling the receiver how to read the other fields; SubSender sets it when it
     * sends a QR code.
     */
    @SerializedName("action")
    public int action;

    @SerializedName("title")
    public String title;

    @SerializedName("qrCode")
    public String qrCode;

    @SerializedName("order")
    public Order order;

    @SerializedName("valuePrice")
    public String valuePrice;

    @SerializedName("valueCardNeedPassword")
    public boolean valueCardNeedPassword;

    /**
     * The JSON key is "saleItems", not the Java field name.
     */
    @SerializedName("saleItems")
    public List<SaleItems> saleItemList;

    @SerializedName("member")
    public Member member;

    /**
     * The JSON key is "memberCardAddEntity", not the Java field name.
     */
    @SerializedName("memberCardAddEntity")
    public MemberCardAddEntity memberCard;

    @SerializedName("useMemberDiscount")
    public UseMemberDiscount memberDiscount;

    @SerializedName("shopName")
    public String shopName;

    @SerializedName("allImages")
    public List<String> allImages;

    @SerializedName("halfImages")
    public List<String> halfImages;

}
