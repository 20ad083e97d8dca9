/*
 * Holds one time-limited discount rule for a product and computes what it does to a price.
 * computeDiscountedPrice applies either a percentage or a fixed deduction, then optional rounding
 * via eraseType, and never returns less than zero. startAt and endAt are second timestamps that
 * isActiveNow and getDescription convert to milliseconds. The optional JSON in period is parsed by
 * getPeriodInfo, which narrows the active window and adds detail to the description. The object
 * travels between Android components as a Parcelable and is stored through TimeLimitedDiscountDao.
 */
package com.youzan.cashier.core.provider.table;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.PeriodInfoEntity;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.LogUtil;

import java.math.BigDecimal;

public class TimeLimitedDiscount implements Parcelable {
    private Long id;

    /**
     * 限时折扣活动ID
     */
    private Long activityId;
    private Long bid;
    /**
     * Stored and persisted as given; computeDiscountedPrice derives its result from discountValue,
     * not from this field.
     */
    private Long discountPrice;
    /**
     * Selects the formula in computeDiscountedPrice: 1 means discountValue is a percentage of the
     * price, and any other value means it is an amount subtracted.
     */
    private Integer discountType;
    private Long discountValue;

    /**
     * 限时折扣结束时间，秒时间戳
     */
    private Long endAt;

    /**
     * Rounding applied to the discounted price: 1 or 2, anything else leaves it as is.
     */
    private Integer eraseType;
    private Long productId;
    private Integer quota;
    /**
     * JSON text that getPeriodInfo parses into a PeriodInfoEntity; null or empty means no period
     * restriction.
     */
    private String period;
    private Integer quotaType;

    /**
     * 限时折扣开始时间，秒时间戳
     */
    private Long startAt;

    private String tag;

    public TimeLimitedDiscount() {
    }

    /**
     * Argument order matches the column order that TimeLimitedDiscountDao.readEntity passes in, so
     * a new field must be added in both places at the same position.
     */
    public TimeLimitedDiscount(Long id, Long activityId, Long bid, Long discountPrice, Integer discountType, Long discountValue, Long endAt, Integer eraseType, Long productId, Integer quota, String period, Integer quotaType, Long startAt, String tag) {
        this.id = id;
        this.activityId = activityId;
        this.bid = bid;
        this.discountPrice = discountPrice;
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.endAt = endAt;
        this.eraseType = eraseType;
        this.productId = productId;
        this.quota = quota;
        this.period = period;
        this.quotaType = quotaType;
        this.startAt = startAt;
        this.tag = tag;
    }

    /**
     * Percentage example: price 999 with value 85 gives 84915 / 100 = 849.15, and longValue
     * truncates to 849. The division is always exact at scale 2, so ROUND_UP never changes the
     * quotient and the fraction is dropped. Deduction example: price 1000 with value 150 gives
     * 850. After rounding, any negative result becomes 0, so price 100 with value 150 returns 0.
     */
    public long computeDiscountedPrice(long price) {
        long discountedPrice = price;
        if (discountType == 1) {
           discountedPrice = new BigDecimal(price).multiply(new BigDecimal(discountValue)).divide(new BigDecimal(100), 2, BigDecimal.ROUND_UP).longValue();
        } else {
            discountedPrice -= discountValue;
        }

        // eraseType 1 and 2 pass different second arguments to AmountUtil.roundAmount, and any
        // other value, including null, keeps the exact result.
        if (eraseType != null && eraseType == 1) {
            discountedPrice = AmountUtil.roundAmount(discountedPrice, 2);
        } else if (eraseType != null && eraseType == 2) {
            discountedPrice = AmountUtil.roundAmount(discountedPrice, 1);
        }
        return (discountedPrice < 0) ? 0 : discountedPrice;
    }

    /**
     * A null SKU yields 0 rather than a price, so callers cannot tell this apart from a discount
     * that brings the price to zero.
     */
    public long computeDiscountForSku(SKU sku) {
        if (sku == null) {
            return 0;
        }
        return computeDiscountedPrice(sku.getPrice());
    }

    /**
     * Parses the JSON again on every call. It returns null when period is null or empty, or when
     * the JSON is malformed; in that case the parse error is only logged at debug level.
     */
    public PeriodInfoEntity getPeriodInfo() {
        PeriodInfoEntity periodInfoEntity = null;
        if (!TextUtils.isEmpty(period)) {
            Gson gson = new Gson();
            try {
                periodInfoEntity = gson.fromJson(period, PeriodInfoEntity.class);
            } catch (JsonSyntaxException e) {
                LogUtil.logDebug(e);
            }
        }
        return periodInfoEntity;
    }

    public String getDescription(Context context) {
        PeriodInfoEntity periodInfo = getPeriodInfo();
        // The period detail goes on its own line, and nothing is appended when there is no period.
        String periodDescription = periodInfo == null ? "" : "\n" + periodInfo.toDetailString(context);
        long millisecond = 1000L;
        // Both timestamps are in seconds, so they are multiplied by 1000 before formatting;
        // startAt 1 becomes 1000 ms.
        String start = DateUtil.format(startAt * millisecond, "yyyy-MM-dd HH:mm:ss");
        String end = DateUtil.format(endAt * millisecond, "yyyy-MM-dd HH:mm:ss");
        return context.getString(R.string.tld_time, start, end) + periodDescription;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setEraseType(Integer eraseType) {
        this.eraseType = eraseType;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Both bounds are exclusive: the current time must be strictly after startAt and strictly
     * before endAt, each in milliseconds. Inside that window, a missing or unparsable period means
     * active for the whole window; otherwise PeriodInfoEntity.isPeriodTime decides.
     */
    public boolean isActiveNow() {
        long millisecond = 1000L;
        long current = System.currentTimeMillis();
        if (current > startAt * millisecond && current < endAt * millisecond) {
            final PeriodInfoEntity periodInfoEntity = getPeriodInfo();
            return (periodInfoEntity == null || periodInfoEntity.isPeriodTime());
        } else {
            return false;
        }
    }

    public Long getId() {
        return id;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setQuotaType(Integer quotaType) {
        this.quotaType = quotaType;
    }

    public void setDiscountPrice(Long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Long getBid() {
        return bid;
    }

    public void setDiscountValue(Long discountValue) {
        this.discountValue = discountValue;
    }

    public Long getDiscountPrice() {
        return discountPrice;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getDiscountValue() {
        return discountValue;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public Integer getEraseType() {
        return eraseType;
    }

    public Long getProductId() {
        return productId;
    }

    public Integer getQuota() {
        return quota;
    }

    public String getPeriod() {
        return period;
    }

    public Integer getQuotaType() {
        return quotaType;
    }

    public Long getStartAt() {
        return startAt;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the reading order in the Parcel constructor exactly, because the
     * parcel has no field names. writeValue records a type tag, so null Long and Integer values
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.activityId);
        dest.writeValue(this.bid);
        dest.writeValue(this.discountPrice);
        dest.writeValue(this.discountType);
        dest.writeValue(this.discountValue);
        dest.writeValue(this.endAt);
        dest.writeValue(this.eraseType);
        dest.writeValue(this.productId);
        dest.writeValue(this.quota);
        dest.writeString(this.period);
        dest.writeValue(this.quotaType);
        dest.writeValue(this.startAt);
        dest.writeString(this.tag);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; reordering either side would assign
     * values to the wrong fields.
     */
    protected TimeLimitedDiscount(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.activityId = (Long) in.readValue(Long.class.getClassLoader());
        this.bid = (Long) in.readValue(Long.class.getClassLoader());
        this.discountPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.discountType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.discountValue = (Long) in.readValue(Long.class.getClassLoader());
        this.endAt = (Long) in.readValue(Long.class.getClassLoader());
        this.eraseType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.productId = (Long) in.readValue(Long.class.getClassLoader());
        this.quota = (Integer) in.readValue(Integer.class.getClassLoader());
        this.period = in.readString();
        this.quotaType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startAt = (Long) in.readValue(Long.class.getClassLoader());
        this.tag = in.readString();
    }

    /**
     * Android uses this static field, which must be named CREATOR, to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<TimeLimitedDiscount> CREATOR = new Creator<TimeLimitedDiscount>() {
        @Override
        public TimeLimitedDiscount createFromParcel(Parcel source) {
            return new TimeLimitedDiscount(source);
        }

        @Override
        public TimeLimitedDiscount[] newArray(int size) {
            return new TimeLimitedDiscount[size];
        }
    };
}
