/*
 * One SKU of a managed product, filled by Gson and passed as a Parcelable. Its specifications
 * field holds a JSON array of objects. getSnIds pulls out the id values, getSpecifications joins
 * the other values into text, and GoodsDetail.fixSnIds uses those ids to fill snId1 to snId3.
 * Boxed fields go through writeValue and readValue so nulls survive parcelling.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class ManageProductSku implements Parcelable {

    //id
    @SerializedName("id")
    public Long id;

    //总产品id
    @SerializedName("productId")
    public Long productId;

    //建议零售价
    @SerializedName("referencePrice")
    public Long referencePrice;

    //零售价
    @SerializedName("price")
    public Long price;

    //商品编码
    @SerializedName("skuNo")
    public String skuNo;

    //商品启用状态
    @SerializedName("status")
    public Integer status;

    //规格值数组
    @SerializedName("specifications")
    public String specifications;

    //第一规格名ID
    @SerializedName("snId1")
    public Long snId1;

    //第二规格名ID
    @SerializedName("snId2")
    public Long snId2;

    //第三规格名ID
    @SerializedName("snId3")
    public Long snId3;



    public ManageProductSku() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses specifications as a JSON array and, for each object, adds the value of any key equal
     * to id (ignoring case) as a Long. Null specifications give an empty list. A parse error or a
     * non-numeric id ends parsing, and the ids already collected are kept. Example:
     * [{"id":"3","v":"Red"},{"Id":"8","v":"XL"}] gives [3, 8].
     */
    public List<Long> getSnIds() {
        List<Long> list;
        if (specifications == null) {
            list = new ArrayList<>();
        } else {
            list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(specifications);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if ("id".equals(key.toLowerCase())) {
                            list.add(Long.valueOf(json.getString(key)));
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * Joins every non-id value across all objects in specifications, separated by delim. It
     * returns null when specifications is null or holds no such value, and on a parse error it
     * returns whatever was joined before the failure. Example with delim "/":
     * [{"id":"3","v":"Red"},{"id":"8","v":"XL"}] gives "Red/XL".
     */
    public String getSpecifications(String delim) {
        String snSpecifications = null;
        if (specifications == null) {
            return snSpecifications;
        } else {
            StringBuffer sb = null;
            try {
                JSONArray jsonArray = new JSONArray(specifications);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (!"id".equals(key.toLowerCase())) {
                            if (sb == null) {
                                // The first value seeds the buffer, so the delimiter goes only
                                // between values and never in front.
                                sb = new StringBuffer(json.getString(key));
                            } else {
                                sb.append(delim).append(json.getString(key));
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

            snSpecifications = sb == null ? null : sb.toString();
        }

        return snSpecifications;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.productId);
        dest.writeValue(this.referencePrice);
        dest.writeValue(this.price);
        dest.writeString(this.skuNo);
        dest.writeValue(this.status);
        dest.writeString(this.specifications);
        dest.writeValue(this.snId1);
        dest.writeValue(this.snId2);
        dest.writeValue(this.snId3);
    }

    /**
     * Reads in the same order as writeToParcel. status is read with Integer's class loader and the
     * other boxed values with Long's.
     */
    protected ManageProductSku(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.productId = (Long) in.readValue(Long.class.getClassLoader());
        this.referencePrice = (Long) in.readValue(Long.class.getClassLoader());
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.skuNo = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.specifications = in.readString();
        this.snId1 = (Long) in.readValue(Long.class.getClassLoader());
        this.snId2 = (Long) in.readValue(Long.class.getClassLoader());
        this.snId3 = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ManageProductSku> CREATOR = new Creator<ManageProductSku>() {
        @Override
        public ManageProductSku createFromParcel(Parcel source) {
            return new ManageProductSku(source);
        }

        @Override
        public ManageProductSku[] newArray(int size) {
            return new ManageProductSku[size];
        }
    };
}
