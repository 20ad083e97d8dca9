/*
 * One line of a sale, with prices in cents per unit, quantity in thousandths of a unit, product
 * details and an optional time-limited discount. from builds a line from a local SKU.
 * getTotalPrice works out the line total and caches its text. separateOriginal splits a line whose
 * amount passes the discount quota into a discounted part and an original-price part. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.youzan.cashier.core.http.entity.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.youzan.cashier.core.constants.ManageProductConstants;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;
import com.youzan.cashier.core.util.AmountUtil;

import java.math.BigDecimal;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class SaleItems implements Parcelable, Cloneable {

    /**
     * from sets casePrice to either the SKU price or the price from an active discount.
     * getTotalPrice multiplies it by the quantity.
     */
    public long casePrice; // 成交价 单位 分/ 件
    public long originalPrice; // 原价 单位 分/ 件
    public long promotionPrice; // 促销活动 单位 分/实际售价 / 件
    public long discount; // 含该项的总计的优惠 单位 分
    public String productName;
    public String productSkuId;
    public String productId;
    public Long activityId;
    public String tag;
    public String specifications;
    public String skuNo;
    public String unit; // 单位
    public int productType; // 单品属性 下秤类型 = 10 表示为秤
    /**
     * Quantity in thousandths of a unit, so 1500 is one and a half. Quota checks first convert the
     * quota to this same scale.
     */
    public int amount;    // 千分位 不允许有小数点
    public String parentTypeId;
    public String imgUrl;

    //sale persistence
    public int selectNum;//计量单位
    public long selectAmount;//计量单位总价
    public int maxNum;//计量单位最大值
    public long maxAmount;//计量单位总价最大值

    /**
     * Cache filled by getTotalPrice. It is not refreshed by itself when the prices or the amount
     * change.
     */
    public String totalPriceString;
    /**
     * Holds the discount applied to this line, or null. from clears it when the discount is not
     * active now.
     */
    public TimeLimitedDiscount tld;

    public SaleItems() {
        unit = ManageProductConstants.defaultUnit;
    }

    //Note: Do not change the order of the reading
    protected SaleItems(Parcel in) {
        this.casePrice = in.readLong();
        originalPrice = in.readLong();
        promotionPrice = in.readLong();
        discount = in.readLong();
        productName = in.readString();
        productSkuId = in.readString();
        productId = in.readString();
        // writeValue and readValue carry a null activity id through the parcel as null rather than
        // as 0.
        activityId = (Long) in.readValue(Long.class.getClassLoader());
        tag = in.readString();
        specifications = in.readString();
        skuNo = in.readString();
        unit = in.readString();
        productType = in.readInt();
        amount = in.readInt();
        parentTypeId = in.readString();
        imgUrl = in.readString();

        selectNum = in.readInt();
        selectAmount = in.readLong();
        maxNum = in.readInt();
        maxAmount = in.readLong();
        totalPriceString = in.readString();
        tld = in.readParcelable(TimeLimitedDiscount.class.getClassLoader());
    }

    //to convert the sku from local db to sale item
    public static SaleItems from(SKU sku, int unitSoldNum) {
        // Returns null when the SKU has no product or the product has no first category. The sku
        // argument itself must not be null.
        if (null == sku.getProduct()) return null;
        Product product = sku.getProduct();

        Category category = product.getFirstCategory();
        if (category == null) {
            return null;
        }
        // Walks to the root of the category chain. The root's name, not the first category's,
        // becomes parentTypeId.
        Category parent = category;
        while (parent != null && parent.getParent() != null) {
            parent = parent.getParent();
        }

        SaleItems saleItem = new SaleItems();
        saleItem.productSkuId = String.valueOf(sku.getProductSkuId());
        saleItem.productName = product.getName();
        saleItem.productId = String.valueOf(product.getProductId());
        // The product's sort number becomes productType, or 0 when it is null. isWeighType treats
        // 10 as a weighed item.
        saleItem.productType = product.getSortNo() == null ? 0 : product.getSortNo();
        saleItem.amount = unitSoldNum;
        saleItem.originalPrice = sku.getPrice();//原价
        TimeLimitedDiscount tld = product.getFirstDiscount();
        saleItem.tld = tld;
        // A discount that is not active now is dropped, and the line is priced at the plain SKU
        // price with no activity id or tag.
        if (tld == null || !tld.isActiveNow()) {
            //无tld或者活动未生效，不应用活动
            saleItem.tld = null;
            saleItem.casePrice = sku.getPrice();
        } else {
            saleItem.casePrice = tld.computeDiscountForSku(sku);//成交价
            saleItem.activityId = tld.getActivityId();
            saleItem.tag = tld.getTag();
        }
        saleItem.parentTypeId = parent.getName();
        saleItem.skuNo = sku.getSkuNo();//编码
        saleItem.specifications = sku.getSpecifications();
        saleItem.unit = TextUtils.isEmpty(product.getMainUnit()) ? ManageProductConstants.defaultUnit : product.getMainUnit();
        saleItem.imgUrl = product.getPhotoUrl();
        return saleItem;
    }

    public static final Parcelable.Creator<SaleItems> CREATOR = new Parcelable.Creator<SaleItems>() {
        public SaleItems createFromParcel(Parcel source) {
            return new SaleItems(source);
        }

        public SaleItems[] newArray(int size) {
            return new SaleItems[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The total is computed only when the cache is empty. After changing amount or prices, callers
     * must call getTotalPrice, or this string will be stale.
     */
    public String getTotalPriceString() {
        if (TextUtils.isEmpty(totalPriceString)){
            getTotalPrice();
        }
        return totalPriceString;
    }

    /**
     * For a non-weighed line past its quota, the quota units are charged at casePrice and the rest
     * at originalPrice. Otherwise the whole amount is charged at casePrice. Example: quota 2,
     * casePrice 800, originalPrice 1000 and amount 3500 give 2 × 800 + 1.5 × 1000 = 3100 cents.
     * The exact BigDecimal is returned, and totalPriceString gets the total rounded half up to
     * whole cents.
     */
    public BigDecimal getTotalPrice() {
        BigDecimal salePrice;
        if (!isWeighType() && hasQuota()) {
            String quota = String.valueOf(tld.getQuota());
            String singeAmount = AmountUtil.formatYuanFromLi(amount - AmountUtil.parseYuanToThousandths(quota));

            //限购
            BigDecimal bQuota = new BigDecimal(quota);
            BigDecimal bCasePrice = new BigDecimal(casePrice);
            salePrice = bQuota.multiply(bCasePrice);

            //原价
            BigDecimal bSingleAmount = new BigDecimal(singeAmount);
            BigDecimal bOriginPrice = new BigDecimal(originalPrice);
            salePrice = salePrice.add(bSingleAmount.multiply(bOriginPrice));

        } else {
            BigDecimal bAmount = new BigDecimal(AmountUtil.formatYuanFromLi(amount));
            BigDecimal bOriginPrice = new BigDecimal(casePrice);
            salePrice = bAmount.multiply(bOriginPrice);
        }
        totalPriceString = AmountUtil.normalizeYuan(String.valueOf(salePrice.setScale(0,BigDecimal.ROUND_HALF_UP).longValue()));
        return salePrice;
    }

    /**
     * True when a nonzero original price differs from the charged price, for example 1000 against
     * 800.
     */
    public boolean hasActivity() {
        return originalPrice != 0 && originalPrice != casePrice;
    }

    /**
     * True only when a discount with a quota and a quota type is attached, the quota is nonzero
     * and amount is strictly above the quota in thousandths. isExceedQuota uses >= instead, so at
     * exactly the quota only isExceedQuota is true.
     */
    public boolean hasQuota() {
        boolean quotaFlag = false;
        if (tld != null) {
            Integer quota = tld.getQuota();
            Integer quotaType = tld.getQuotaType();
            if (quota != null && quotaType != null) {
                quotaFlag = quota != 0 && amount > AmountUtil.parseYuanToThousandths(String.valueOf(quota));//千分位
            }
        }
        return quotaFlag;
    }

    /**
     * 判断商品是否超出了限购数量
     * @return true, 超出限购数；false 没有超出or没有限购
     */
    public boolean isExceedQuota(){
        boolean isExceed =false;
        if (tld != null){
            Integer quota = tld.getQuota();
            Integer quotaType = tld.getQuotaType();
            if (quota != null && quotaType != null){
               isExceed = quota!=0 && amount >= AmountUtil.parseYuanToThousandths(String.valueOf(quota));
            }
        }
        return isExceed;
    }

    public boolean isWeighType() {
        return productType == 10;
    }

    /**
     * The amount is priced at the original price, with no discount or quota applied, and rounded
     * half up to whole cents.
     */
    public String getOriginalTotalPriceString() {
        BigDecimal bAmount = new BigDecimal(AmountUtil.formatYuanFromLi(amount));
        BigDecimal bOriginPrice = new BigDecimal(originalPrice);
        return AmountUtil.normalizeYuan(String.valueOf(bAmount.multiply(bOriginPrice).setScale(0, BigDecimal.ROUND_HALF_UP).longValue()));
    }

    /**
     * 将规格中除 id 外的所有值用 split 拼接
     * 例如 "name":"尺寸", "value":"S", "sort":1
     */
    public String getSpecifications(String split) {
        // Parses specifications as a JSON array of objects and joins, with split, every value
        // whose key is not "id" in any letter case. The values follow the order JSONObject.keys
        // gives. Returns null when specifications is null or holds no such value. On a parse error
        // it returns what was gathered so far.
        StringBuffer result = null;
        JSONObject specJson = null;
        if (specifications != null) {
            try {
                JSONArray jsonArray3 = new JSONArray(specifications);
                String key = null;
                for (int ii = 0; ii < jsonArray3.length(); ii++) {
                    specJson = jsonArray3.getJSONObject(ii);
                    Iterator sIterator = specJson.keys();
                    while (sIterator.hasNext()) {
                        key = String.valueOf(sIterator.next());
                        if (!"id".equals(key.toLowerCase())) {
                            if (result == null) {
                                result = new StringBuffer(specJson.getString(key));
                            } else {
                                result.append(split).append(specJson.getString(key));
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
            return result == null ? null : result.toString();
        }
        return null;
    }

    /**
     * 对当前项进行拆分，将限购和非限购金额拆分成单独的两项
     *
     * @return 拆分出来的原价项
     */
    public SaleItems separateOriginal() {
        // Only a line past its quota is split. This line keeps exactly the quota amount at its
        // discounted price, and the returned line takes the rest at the original price. Example:
        // with a quota of 2000 thousandths and an amount of 3500, 2000 stays here and 1500 moves
        // to the new line.
        SaleItems si = null;
        if (hasQuota()) {
            int quotaAmount = AmountUtil.parseYuanToThousandths(String.valueOf(tld.getQuota()));//限购数量
            int otherAmount = amount - quotaAmount;
            if (otherAmount > 0) {
                amount = quotaAmount;

                // tld is not copied, so the new line has no quota and is priced as amount ×
                // casePrice.
                si = new SaleItems();
                //已经有活动的情况下，直接将活动价格设置为原价， 去掉活动
                si.casePrice = originalPrice;
                si.tag = "";
                si.activityId = 0L;
                si.amount = otherAmount;

                si.originalPrice = originalPrice;
                si.promotionPrice = promotionPrice;
                si.discount = discount;
                si.productName = productName;
                si.productSkuId = productSkuId;
                si.productId = productId;
                si.specifications = specifications;
                si.skuNo = skuNo;
                si.unit = unit;
                si.productType = productType;
                si.parentTypeId = parentTypeId;
                si.imgUrl = imgUrl;
                si.selectNum = selectNum;
                si.selectAmount = selectAmount;
                si.maxNum = maxNum;
                si.maxAmount = maxAmount;
                // Both totals are recomputed: this line's amount changed and the new line's cache
                // is empty. After the cut this line is exactly at its quota, so it is priced
                // wholly at casePrice.
                si.getTotalPrice();
                getTotalPrice();
            }
        }
        return si;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tld is written last as a nested Parcelable with the same flags, matching the final read
        // in the parcel constructor.
        dest.writeLong(casePrice);
        dest.writeLong(originalPrice);
        dest.writeLong(promotionPrice);
        dest.writeLong(discount);
        dest.writeString(productName);
        dest.writeString(productSkuId);
        dest.writeString(productId);
        dest.writeValue(activityId);
        dest.writeString(tag);
        dest.writeString(specifications);
        dest.writeString(skuNo);
        dest.writeString(unit);
        dest.writeInt(productType);
        dest.writeInt(amount);
        dest.writeString(parentTypeId);
        dest.writeString(imgUrl);

        dest.writeInt(selectNum);
        dest.writeLong(selectAmount);
        dest.writeInt(maxNum);
        dest.writeLong(maxAmount);
        dest.writeString(totalPriceString);
        dest.writeParcelable(tld,flags);
    }

}
