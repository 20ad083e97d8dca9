/*
 * Represents one row of the SKU table as a mutable entity that greenDAO fills from cursors and
 * writes back through SKUDao, and that can also be passed between Android components as a
 * Parcelable. The specifications column holds a JSON array of objects, and joinValues and getIds
 * read it at call time: joinValues takes every non-id value and getIds takes every id value.
 * Related Product rows load lazily through the DaoSession that SKUDao.attachEntity hands over via
 * attachSession, so getProducts and getProduct work only after that call. Parceling carries the
 * eighteen column values but not the session or the cached products.
 */
package com.youzan.cashier.core.provider.table;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

public class SKU implements Parcelable {
    /**
     * Primary key; it is null until the row is inserted, after which SKUDao.updateKeyAfterInsert
     * sets it to the SQLite row id.
     */
    private Long id;

    private Long productSkuId;

    private Long productId;

    private Long bid;

    private String skuNo;

    private String batchSkuNo;

    private Long referencePrice;

    private Long price;

    private Long avgPurchasePrice;

    private Long snId1;

    private Long snId2;

    private Long snId3;

    private Long snId4;

    private Long snId5;

    /**
     * JSON array text of objects; getIds reads each object's id-keyed value and joinValues reads
     * its other values.
     */
    private String specifications;

    private Integer status;

    private Long createTime;

    private Long updateTime;

    /**
     * Transient and not parceled; only attachSession sets it, and getProducts throws while it is
     * null.
     */
    private transient DaoSession daoSession;

    private transient SKUDao dao;

    /**
     * Cache of the related products; null means not loaded yet, and once set it is never reloaded,
     * so later database changes are not seen through this instance.
     */
    private List<Product> products;

    public SKU() {
    }

    /**
     * Reads the eighteen values in exactly the order writeToParcel writes them; moving, adding or
     * removing a field on only one side shifts every later value into the wrong field or makes
     * Long.valueOf fail on text.
     */
    private SKU(Parcel in) {
        this.id = readLong(in);
        this.productSkuId = readLong(in);
        this.productId = readLong(in);
        this.bid = readLong(in);
        this.skuNo = in.readString();
        this.batchSkuNo = in.readString();
        this.referencePrice = readLong(in);
        this.price = readLong(in);
        this.avgPurchasePrice = readLong(in);
        this.snId1 = readLong(in);
        this.snId2 = readLong(in);
        this.snId3 = readLong(in);
        this.snId4 = readLong(in);
        this.snId5 = readLong(in);
        this.specifications = in.readString();
        this.status = readInteger(in);
        this.createTime = readLong(in);
        this.updateTime = readLong(in);
    }

    /**
     * Full constructor used by SKUDao.readEntity, which passes cursor columns in the same order as
     * the Properties ordinals.
     */
    public SKU(Long id, Long productSkuId, Long productId, Long bid, String skuNo,
       String batchSkuNo, Long referencePrice, Long price, Long avgPurchasePrice, Long snId1,
       Long snId2, Long snId3, Long snId4, Long snId5, String specifications, Integer status,
       Long createTime, Long updateTime) {
        this.id = id;
        this.productSkuId = productSkuId;
        this.productId = productId;
        this.bid = bid;
        this.skuNo = skuNo;
        this.batchSkuNo = batchSkuNo;
        this.referencePrice = referencePrice;
        this.price = price;
        this.avgPurchasePrice = avgPurchasePrice;
        this.snId1 = snId1;
        this.snId2 = snId2;
        this.snId3 = snId3;
        this.snId4 = snId4;
        this.snId5 = snId5;
        this.specifications = specifications;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Product getProduct() {
        // Returns the first element of the lazily loaded product list, or null when that list is
        // empty; like getProducts it throws DaoException if the entity has no session.
        List<Product> rows = getProducts();
        return rows != null && !rows.isEmpty() ? rows.get(0) : null;
    }

    /**
     * 将JSON数组转换为字符串并指定分隔符
     * @param separator 分隔符
     * */
    public String joinValues(String separator) {
        // The buffer stays null until the first non-id value, so the separator goes only between
        // values and the method returns null when there are none. Example with separator "/" and
        // specifications [{"id":"3","name":"Red"},{"id":"5","name":"L"}]: the id keys are skipped
        // (compared case-insensitively) and the result is "Red/L". Malformed JSON or a non-object
        // element is swallowed by the catch, and the method returns whatever was joined before the
        // failure.
        StringBuffer buffer = null;
        if (null != specifications) {
            try {
                JSONArray jsonArray = new JSONArray(specifications);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!"id".equals(key.toLowerCase())) {
                            if (buffer == null) {
                                buffer = new StringBuffer(jsonObject.getString(key));
                            } else {
                                buffer.append(separator).append(jsonObject.getString(key));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // IGNORE
            }
        }
        return null == buffer ? null : buffer.toString();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attachSession(DaoSession session) {
        // Also caches the SKUDao from the session; passing null clears both.
        this.daoSession = session;
        dao = session != null ? session.getSKUDao() : null;
    }


    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Collects, in array order, the value of every key equal to id ignoring case, parsed as Long;
     * for [{"id":"3"},{"ID":"5"}] the result is [3, 5]. Null specifications give an empty list. A
     * parse failure, such as bad JSON or a non-numeric id, stops the scan and returns the ids
     * gathered up to that point.
     */
    public List<Long> getIds() {
        List<Long> ids;
        if (null == specifications) {
            ids = new ArrayList<>();
        } else {
            ids = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(specifications);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if ("id".equals(key.toLowerCase())) {
                            ids.add(Long.valueOf(jsonObject.getString(key)));
                        }
                    }
                }
            } catch (Exception e) {
                // IGNORE
            }
        }
        return ids;
    }

    public void setProductSkuId(Long productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public Long getId() {
        return id;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setBatchSkuNo(String batchSkuNo) {
        this.batchSkuNo = batchSkuNo;
    }

    public Long getProductSkuId() {
        return productSkuId;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no contents flags are reported.
        return 0;
    }

    public Long getProductId() {
        return productId;
    }

    public void setReferencePrice(Long referencePrice) {
        this.referencePrice = referencePrice;
    }

    public Long getBid() {
        return bid;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setAvgPurchasePrice(Long avgPurchasePrice) {
        this.avgPurchasePrice = avgPurchasePrice;
    }

    public String getBatchSkuNo() {
        return batchSkuNo;
    }

    public void setSnId1(Long snId1) {
        this.snId1 = snId1;
    }

    public Long getReferencePrice() {
        return referencePrice;
    }

    public void setSnId2(Long snId2) {
        this.snId2 = snId2;
    }

    public Long getPrice() {
        return price;
    }

    public void setSnId3(Long snId3) {
        this.snId3 = snId3;
    }

    public Long getAvgPurchasePrice() {
        return avgPurchasePrice;
    }

    public void setSnId4(Long snId4) {
        this.snId4 = snId4;
    }

    public Long getSnId1() {
        return snId1;
    }

    public void setSnId5(Long snId5) {
        this.snId5 = snId5;
    }

    public Long getSnId2() {
        return snId2;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getSnId3() {
        return snId3;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getSnId4() {
        return snId4;
    }

    public Long getSnId5() {
        return snId5;
    }

    public String getSpecifications() {
        return specifications;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<Product> getProducts() {
        // Double-checked load: the query runs outside the lock, so two threads may both query, but
        // only the first result is stored and both callers then return that stored list. The
        // session is copied to a local first so that the null check and the query use the same
        // value.
        if (products == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects products by this SKU's productId, not by its own id.
            List<Product> productsNew = daoSession.getProductDao().queryByProductId(productId);
            synchronized (this) {
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }

    /**
     * Numbers travel as strings so that null survives the round trip: writeToParcel writes null
     * for a null field and readString returns it as null.
     */
    private static Long readLong(Parcel in) {
        String value = in.readString();
        return value == null ? null : Long.valueOf(value);
    }

    private static Integer readInteger(Parcel in) {
        String value = in.readString();
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * Each boxed number is written as its decimal string, so price 1299 becomes "1299", and
     * readLong reads it back; status is read back with readInteger.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(null == this.id ? null : String.valueOf(this.id));
        dest.writeString(null == this.productSkuId ? null : String.valueOf(this.productSkuId));
        dest.writeString(null == this.productId ? null : String.valueOf(this.productId));
        dest.writeString(null == this.bid ? null : String.valueOf(this.bid));
        dest.writeString(this.skuNo);
        dest.writeString(this.batchSkuNo);
        dest.writeString(null == this.referencePrice ? null : String.valueOf(this.referencePrice));
        dest.writeString(null == this.price ? null : String.valueOf(this.price));
        dest.writeString(null == this.avgPurchasePrice ? null : String.valueOf(this.avgPurchasePrice));
        dest.writeString(null == this.snId1 ? null : String.valueOf(this.snId1));
        dest.writeString(null == this.snId2 ? null : String.valueOf(this.snId2));
        dest.writeString(null == this.snId3 ? null : String.valueOf(this.snId3));
        dest.writeString(null == this.snId4 ? null : String.valueOf(this.snId4));
        dest.writeString(null == this.snId5 ? null : String.valueOf(this.snId5));
        dest.writeString(this.specifications);
        dest.writeString(null == this.status ? null : String.valueOf(this.status));
        dest.writeString(null == this.createTime ? null : String.valueOf(this.createTime));
        dest.writeString(null == this.updateTime ? null : String.valueOf(this.updateTime));
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<SKU> CREATOR = new Parcelable.Creator<SKU>() {
        public SKU createFromParcel(Parcel in) {
            return new SKU(in);
        }

        public SKU[] newArray(int size) {
            return new SKU[size];
        }
    };

}
