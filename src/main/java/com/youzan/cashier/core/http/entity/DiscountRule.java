/*
 * Parcelable Gson model holding a list of DiscountGroup entries plus a version number; each group
 * is parcelled through DiscountGroup's own CREATOR.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券叠加规则
 */
@Keep
public class DiscountRule implements Parcelable {
    @SerializedName("ruleGroups")
    public List<DiscountGroup> ruleGroups;
    @SerializedName("version")
    public int version;

    /**
     * Starts with an empty list, so code that creates the rule directly, or Gson when the JSON
     * omits ruleGroups, does not get a null list.
     */
    public DiscountRule() {
        ruleGroups = new ArrayList<>();
    }

    protected DiscountRule(Parcel in) {
        // createTypedArrayList pairs with writeTypedList in writeToParcel. The typed form stores
        // no class names, so both sides must agree on DiscountGroup.
        ruleGroups = in.createTypedArrayList(DiscountGroup.CREATOR);
        version = in.readInt();
    }

    public static final Creator<DiscountRule> CREATOR = new Creator<DiscountRule>() {
        @Override
        public DiscountRule createFromParcel(Parcel in) {
            return new DiscountRule(in);
        }

        @Override
        public DiscountRule[] newArray(int size) {
            return new DiscountRule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ruleGroups);
        dest.writeInt(version);
    }
}
