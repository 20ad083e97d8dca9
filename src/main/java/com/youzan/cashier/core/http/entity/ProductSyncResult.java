/*
 * One batch of a product sync: Gson fills the product list from the JSON key list, along with
 * hasMore and deadLine, and the whole batch, products and their SKUs included, can pass through a
 * Parcel. Parceling writes the list, then hasMore, then deadLine, and reads them back in that
 * order.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ProductSyncResult implements Parcelable{

    @SerializedName("list")
    private List<ProductEntity> productEntities;

    /**
     * hasMore stays the raw int from the JSON rather than a boolean, so callers compare the number
     * themselves.
     */
    @SerializedName("hasMore")
    private int hasMore;

    @SerializedName("deadLine")
    private long deadLine;

    private ProductSyncResult(Parcel in) {
        readFromParcel(in);
    }

    public List<ProductEntity> getProductEntities() {
        return productEntities;
    }

    public int getHasMore() {
        return hasMore;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public static final Creator<ProductSyncResult> CREATOR
            = new Creator<ProductSyncResult>() {
        @Override
        public ProductSyncResult createFromParcel(Parcel in) {
            return new ProductSyncResult(in);
        }

        @Override
        public ProductSyncResult[] newArray(int size) {
            return new ProductSyncResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Each product is rebuilt by ProductEntity.CREATOR, which in turn rebuilds its SKUs, so
        // this one call restores the nested tree.
        this.productEntities = in.createTypedArrayList(
                ProductEntity.CREATOR);
        this.hasMore = in.readInt();
        this.deadLine = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(productEntities);
        dest.writeInt(hasMore);
        dest.writeLong(deadLine);
    }
}
