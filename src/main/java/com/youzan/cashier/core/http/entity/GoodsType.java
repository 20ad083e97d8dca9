/*
 * Cashier-side category holding one page of Goods along with the page number, page size and total
 * count, which Gson maps from list, page, size and total. It is Parcelable, and selectCount is
 * parcelled between name and page.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GoodsType implements Parcelable {

//CSOFF
    @SerializedName("id")
    public String id;

    /**
     * Has no SerializedName, so Gson matches this field by its own name.
     */
    public int selectCount;

    @SerializedName("name")
    public String name;

    @SerializedName("list")
    public List<Goods> goodslist = new ArrayList<>();

    @SerializedName("page")
    public int page;

    @SerializedName("size")
    public int pageSize;

    @SerializedName("total")
    public int listTotalSize;

//CHECKSTYLE:ON

    public GoodsType() {
        // Keeps goodslist non-null for objects made by this constructor, including Gson-built ones
        // whose JSON lacks a list key.
        goodslist = new ArrayList<>();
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

    /**
     * Read order mirrors writeToParcel, with the Goods list last and rebuilt through
     * Goods.CREATOR.
     */
    protected GoodsType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.selectCount = in.readInt();
        this.page = in.readInt();
        this.pageSize = in.readInt();
        this.listTotalSize = in.readInt();
        this.goodslist = in.createTypedArrayList(Goods.CREATOR);
    }

    public static final Creator<GoodsType> CREATOR = new Creator<GoodsType>() {
        @Override
        public GoodsType createFromParcel(Parcel source) {
            return new GoodsType(source);
        }

        @Override
        public GoodsType[] newArray(int size) {
            return new GoodsType[size];
        }
    };
}
