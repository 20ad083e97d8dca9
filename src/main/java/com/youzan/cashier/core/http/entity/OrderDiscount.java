/*
 * Describes one discount on an order: its type code, value, computed discount amount, threshold
 * and coupon range. Gson fills it from JSON, and it is parcelable so it can travel inside
 * Order.discountInfos, where Order looks entries up by type. createTitle rebuilds title from type,
 * value and atLeast using localized string resources. writeToParcel and the Parcel constructor
 * share one field order, which differs from the declaration order.
 */
package com.youzan.cashier.core.http.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.AmountUtil;

import java.util.List;

@Keep
public class OrderDiscount implements Parcelable {


    /**
     * id : 201632908130301391
     * title : 计时优惠券
     * value : 1
     */


    @SerializedName("id")
    public String id;

    /**
     * 名称
     */
    @SerializedName("title")
    public String title;
    /**
     * 类型
     */
    @SerializedName("type")
    public int type;

    /***
     * 折扣 券折扣5折传5
     */
    @SerializedName("value")
    public int value;

    /**
     * 优惠金额
     */
    @SerializedName("discount")
    public long discount;

    @SerializedName("remark")
    public String remark;


    @SerializedName("offlineRangeValue")
    public List<CouponRangeValueEntity> offlineRangeValue;

    // 表示顾客极其他优惠 同时使用 0 表示不可同时使用 1表示可以同时使用
    @SerializedName("isForbidPreference")
    public int isForbidPreference;

    // 使用门槛 分
    @SerializedName("atLeast")
    public long atLeast;

    /**
     * 0 表示品类优惠券
     * 1 表示单品
     */
    @SerializedName("rangeType")
    public int rangeType;

    /**
     * Overwrites title only for types 21, 22, 11 and 32; any other type keeps whatever title it
     * already had. It needs AppHolder to hold a Context. For type 32, atLeast 0 selects the plain
     * discount text, while atLeast 500 selects the threshold text.
     */
    public void createTitle() {
        Context context = AppHolder.getInstance().getContext();
        if (type == 21) {
            title = context.getString(R.string.placeorder_discount_entire_rate, StringUtil.formatRate(value));
        } else if (type == 22) {
            title = context.getString(R.string.placeorder_discount_entire_reduce, AmountUtil.normalizeYuan(String.valueOf(value)));
        } else if (type == 11) {
            title = context.getString(R.string.placeorder_discount_member, StringUtil.formatRate(value));
        } else if (type == 32) {
            if (atLeast > 0) {
                // atLeast fills the first placeholder and value the second; both are normalized as
                // amounts.
                title = String.format(context.getString(R.string.placeorder_discount_over_use_discount),
                        AmountUtil.normalizeYuan(String.valueOf(atLeast)), AmountUtil.normalizeYuan(String.valueOf(value)));
            } else {
                title = context.getString(R.string.placeorder_discount_discount, AmountUtil.normalizeYuan(String.valueOf(value)));
            }
        }
    }


    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderDiscount> CREATOR = new Parcelable.Creator<OrderDiscount>() {
        @Override
        public OrderDiscount createFromParcel(Parcel source) {
            return new OrderDiscount(source);
        }

        @Override
        public OrderDiscount[] newArray(int size) {
            return new OrderDiscount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.value);
        dest.writeLong(this.discount);
        dest.writeString(this.remark);
        dest.writeTypedList(this.offlineRangeValue);
        dest.writeLong(this.atLeast);
        dest.writeInt(this.isForbidPreference);
        dest.writeInt(this.rangeType);
    }

    public OrderDiscount() {
    }

    protected OrderDiscount(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.value = in.readInt();
        this.discount = in.readLong();
        this.remark = in.readString();
        this.offlineRangeValue = in.createTypedArrayList(CouponRangeValueEntity.CREATOR);
        this.atLeast = in.readLong();
        this.isForbidPreference = in.readInt();
        this.rangeType = in.readInt();
    }
}
