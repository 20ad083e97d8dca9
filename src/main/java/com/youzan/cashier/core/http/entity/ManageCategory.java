/*
 * Management-side category holding one page of GoodsDetail plus paging numbers mapped by Gson. It
 * travels as a Parcelable whose read order matches its write order field for field.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理端商品分类
 */
@Keep
public class ManageCategory implements Parcelable {

//CSOFF
    @SerializedName("id")
    public String id;

    /**
     * Has no annotation, so Gson matches it by its field name; it is copied and parcelled like the
     * other fields.
     */
    public int selectCount;

    @SerializedName("name")
    public String name;

    @SerializedName("list")
    public List<GoodsDetail> goodslist = new ArrayList<>();

    @SerializedName("page")
    public int page;

    @SerializedName("size")
    public int pageSize;

    @SerializedName("total")
    public int listTotalSize;

//CHECKSTYLE:ON

    public ManageCategory() {
        goodslist = new ArrayList<>();
    }

    /**
     * Copies every field from another category, but goodslist is assigned by reference, so both
     * objects share and change the same list. Given null, the body returns early: the object keeps
     * the empty list from the field initializer, and its other fields stay at their defaults.
     */
    public ManageCategory(ManageCategory category) {
        if (category == null) {
            return;
        }

        id = category.id;
        name = category.name;
        selectCount = category.selectCount;
        page = category.page;
        pageSize = category.pageSize;
        listTotalSize = category.listTotalSize;
        goodslist = category.goodslist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.selectCount);
        dest.writeInt(this.page);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.listTotalSize);
        dest.writeTypedList(this.goodslist);
    }

    protected ManageCategory(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.selectCount = in.readInt();
        this.page = in.readInt();
        this.pageSize = in.readInt();
        this.listTotalSize = in.readInt();
        // The goods list is rebuilt through GoodsDetail.CREATOR, which can in turn read nested
        // categories.
        this.goodslist = in.createTypedArrayList(GoodsDetail.CREATOR);
    }

    public static final Creator<ManageCategory> CREATOR = new Creator<ManageCategory>() {
        @Override
        public ManageCategory createFromParcel(Parcel source) {
            return new ManageCategory(source);
        }

        @Override
        public ManageCategory[] newArray(int size) {
            return new ManageCategory[size];
        }
    };
}
