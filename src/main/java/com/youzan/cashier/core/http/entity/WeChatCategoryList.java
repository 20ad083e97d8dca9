/*
 * Top-level wrapper for the first-level category nodes under the JSON key categoryList. It is
 * parcelled as one typed list whose elements each carry their own subtree.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class WeChatCategoryList implements Parcelable {
    public static final Creator<WeChatCategoryList> CREATOR = new Creator<WeChatCategoryList>() {
        public WeChatCategoryList[] newEntityArray(int size) {
            return new WeChatCategoryList[size];
        }

        public WeChatCategoryList parseFromParcel(Parcel source) {
            return new WeChatCategoryList(source);
        }

        @Override
        public WeChatCategoryList createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public WeChatCategoryList[] newArray(int size) {
            return newEntityArray(size);
        }
    };

    /**
     * Each element is a root WeChatCategoryEntity, and its children travel with it.
     */
    @SerializedName("categoryList")
    public List<WeChatCategoryEntity> primaryCategory;

    /**
     * Only a Parcel constructor exists here. It rebuilds the list with the element type's Creator,
     * which matches writeTypedList below.
     */
    protected WeChatCategoryList(Parcel in) {
        primaryCategory = in.createTypedArrayList(WeChatCategoryEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(primaryCategory);
    }
}
