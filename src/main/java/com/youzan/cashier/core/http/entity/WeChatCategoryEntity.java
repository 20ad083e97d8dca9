/*
 * A category tree node that Gson fills from JSON and that can also pass through a Parcel. Each
 * child node has this same type, so the tree can nest to any depth. Writing to and reading from a
 * Parcel go field by field in one fixed order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class WeChatCategoryEntity implements Parcelable {
    /**
     * The Creator hands off to the Parcel constructor. The constructor also uses it to read the
     * child list, which makes parcelling recursive.
     */
    public static final Creator<WeChatCategoryEntity> CREATOR = new Creator<WeChatCategoryEntity>() {
        public WeChatCategoryEntity[] newEntityArray(int size) {
            return new WeChatCategoryEntity[size];
        }

        public WeChatCategoryEntity parseFromParcel(Parcel source) {
            return new WeChatCategoryEntity(source);
        }

        @Override
        public WeChatCategoryEntity createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public WeChatCategoryEntity[] newArray(int size) {
            return newEntityArray(size);
        }
    };

    @SerializedName("categoryId")
    public String categoryId;

    @SerializedName("categoryName")
    public String categoryName;

    @SerializedName("childCategoryList")
    public List<WeChatCategoryEntity> childCategories;

    /**
     * Starts with an empty child list, so a node built in code can take children at once.
     */
    public WeChatCategoryEntity() {
        childCategories = new ArrayList<>();
    }

    /**
     * Reads in the exact order writeToParcel writes: id, name, then the typed child list. Changing
     * one side alone breaks the other.
     */
    protected WeChatCategoryEntity(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        childCategories = in.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeTypedList(childCategories);
    }
}
