/*
 * Management-side product record that Gson fills from list and detail responses and that moves
 * between components as a Parcelable. It nests ManageProductSku entries and ManageCategory
 * objects, each parcelled through its own CREATOR, and a ManageCategory in turn parcels a list of
 * GoodsDetail. fixSnIds derives each SKU's spec-name ids from its specifications JSON and returns
 * this, so it can be chained after loading.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GoodsDetail implements Parcelable {

//CSOFF

    // -----商品列表--------------
    //商铺ID
    @SerializedName("bid")
    public String bid;

    //商品id
    @SerializedName("id")
    public String productId;

    //商品名
    @SerializedName("name")
    public String productName;

    //图片
    @SerializedName("photoUrl")
    public String photoUrl;

    //商品编码
    @SerializedName("spuNo")
    public String spuNo;

    //商品上下架状态
    @SerializedName("status")
    public int status;

    //库存数量
    @SerializedName("stockNum")
    public int stockNum;

    // 线上商品id
    @SerializedName("onlineItemId")
    public String onlineItemId;

    //商品sku数量
    @SerializedName("skuQuantity")
    public int skuQuantity;

    //-----商品详情--------------
    //商品sku
    @SerializedName("productSkus")
    public List<ManageProductSku> productSkus = new ArrayList<>();

    //商品分类id
    @SerializedName("categoryId")
    public String categoryId;

    //商品一级分类
    @SerializedName("category")
    public ManageCategory category;

    //商品二级分类
    @SerializedName("currentCategory")
    public ManageCategory currentCategory;

    //商品各级分类
    @SerializedName("parentCategories")
    public List<ManageCategory> parentCategories = new ArrayList<>();

    //建议零售价
    @SerializedName("referencePrice")
    public Long referencePrice;

    //零售价
    @SerializedName("price")
    public Long price;

    //商品单位
    @SerializedName("mainUnit")
    public String mainUnit;

    @SerializedName("minorUnit")
    public String minorUnit;

    //库存数量
    public int quantity;

    //商品备注
    @SerializedName("remark")
    public String remark;

    //商品类型
    @SerializedName("type")
    public int type;

//CHECKSTYLE:ON


    public GoodsDetail() {
        // The constructor reassigns the lists the field initializers already created. Either way,
        // a newly built object, including one made by Gson, starts with empty non-null lists until
        // the JSON supplies its own.
        productSkus = new ArrayList<>();
        parentCategories = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For each SKU with non-empty specifications, copies the first three ids from getSnIds into
     * snId1, snId2 and snId3 in order. Extra ids are ignored, and slots without an id keep their
     * old values. For example, [{"id":"5","v":"Red"},{"id":"9","v":"L"}] sets snId1 to 5 and snId2
     * to 9 and leaves snId3 unchanged.
     */
    public GoodsDetail fixSnIds() {
        for (ManageProductSku sku : productSkus) {
            // SKUs with null or empty specifications keep their existing snId values untouched.
            if (TextUtils.isEmpty(sku.specifications)) {
                continue;
            }
            List<Long> snIds = sku.getSnIds();
            for (int i = 0; i < snIds.size(); ++i) {
                if (i == 0) {
                    sku.snId1 = snIds.get(i);
                } else if (i == 1) {
                    sku.snId2 = snIds.get(i);
                } else if (i == 2) {
                    sku.snId3 = snIds.get(i);
                }
            }
        }
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.photoUrl);
        dest.writeString(this.spuNo);
        dest.writeInt(this.status);
        dest.writeInt(this.stockNum);
        dest.writeString(this.onlineItemId);
        dest.writeInt(this.skuQuantity);
        // writeTypedList pairs with createTypedArrayList in the constructor, and a null list
        // written here is read back as null.
        dest.writeTypedList(this.productSkus);
        dest.writeString(this.categoryId);
        dest.writeParcelable(this.category, flags);
        dest.writeParcelable(this.currentCategory, flags);
        dest.writeTypedList(this.parentCategories);
        // The boxed prices go through writeValue so a null referencePrice or price survives the
        // round trip.
        dest.writeValue(this.referencePrice);
        dest.writeValue(this.price);
        dest.writeString(this.mainUnit);
        dest.writeString(this.minorUnit);
        dest.writeInt(this.quantity);
        dest.writeInt(this.type);
        dest.writeString(this.remark);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including type before remark at
     * the end. Changing one side alone misaligns every read that follows.
     */
    protected GoodsDetail(Parcel in) {
        this.bid = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.photoUrl = in.readString();
        this.spuNo = in.readString();
        this.status = in.readInt();
        this.stockNum = in.readInt();
        this.onlineItemId = in.readString();
        this.skuQuantity = in.readInt();
        this.productSkus = in.createTypedArrayList(ManageProductSku.CREATOR);
        this.categoryId = in.readString();
        // readParcelable needs ManageCategory's class loader to find its CREATOR, and a null
        // written by writeParcelable comes back as null.
        this.category = in.readParcelable(ManageCategory.class.getClassLoader());
        this.currentCategory = in.readParcelable(ManageCategory.class.getClassLoader());
        this.parentCategories = in.createTypedArrayList(ManageCategory.CREATOR);
        this.referencePrice = (Long) in.readValue(Long.class.getClassLoader());
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.mainUnit = in.readString();
        this.minorUnit = in.readString();
        this.quantity = in.readInt();
        this.type = in.readInt();
        this.remark = in.readString();
    }

    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel source) {
            return new GoodsDetail(source);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            return new GoodsDetail[size];
        }
    };
}
