/*
 * Holds one product category: its id, name, parent id, whether it has children, and a bid value.
 * Gson fills the private fields through their JSON keys, and the class only exposes read-only
 * getters. It can be passed as a Parcelable, writing the five fields in one order and reading them
 * back in the same order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 分类实体
 */
@Keep
public class CategoryEntity implements Parcelable {

    @SerializedName("bid")
    private long bid;
    @SerializedName("id")
    private String categoryId;
    @SerializedName("isParent")
    private boolean isParent;
    @SerializedName("name")
    private String name;
    @SerializedName("parentId")
    private String parentId;

    /**
     * The only constructor is private and takes a Parcel, so in this class new instances come only
     * from CREATOR.
     */
    private CategoryEntity(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        this.bid = in.readLong();
        this.categoryId = in.readString();
        // The boolean travels as an int; only 1 reads back as true, so 0 or any other value gives
        // false.
        this.isParent = in.readInt() == 1;
        this.name = in.readString();
        this.parentId = in.readString();
    }

    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBid() {
        return bid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isParent() {
        return isParent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bid);
        dest.writeString(this.categoryId);
        // Writes 1 for true and 0 for false, matching the check in readFromParcel.
        dest.writeInt(this.isParent ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
    }
}
