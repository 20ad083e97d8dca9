/*
 * Gson and Parcelable model of a customer's recharge summary, nested four levels deep. The top
 * object holds counters and a SkuPaginationWrapperEntity, whose list of ListEntity items each hold
 * a SkuExtraWrapperEntity with points, cards and coupons. Every level writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in the same order, handing nested
 * objects to their own CREATOR or class loader. The parcel is one flat stream, so a read order
 * that drifts at any level garbles everything after it.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CustomerRechargeModel implements Parcelable {

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("currentPoint")
    public int currentPoint;
    @SerializedName("skuPaginationWrapper")
    public SkuPaginationWrapperEntity skuPaginationWrapper;
    /**
     * All counters here are ints, so Gson rejects JSON values that are fractional or outside int
     * range for the whole object.
     */
    @SerializedName("totalTradeAmount")
    public int totalTradeAmount;
    @SerializedName("totalReceivedPoint")
    public int totalReceivedPoint;
    /**
     * Gson fills size and page as plain ints; they are not tied to the nested wrapper's own size
     * and page fields.
     */
    @SerializedName("size")
    public int size;
    @SerializedName("adminId")
    public int adminId;
    @SerializedName("name")
    public String name;
    @SerializedName("page")
    public int page;
    @SerializedName("currentPrepaidBalance")
    public int currentPrepaidBalance;
    @SerializedName("totalTradeCount")
    public int totalTradeCount;

    public CustomerRechargeModel() {
    }

    /**
     * Mirrors writeToParcel field for field. The nested wrapper is read with its own class loader
     * so readParcelable can find its CREATOR, and a null wrapper written by writeParcelable comes
     * back as null.
     */
    protected CustomerRechargeModel(Parcel in) {
        mobile = in.readString();
        currentPoint = in.readInt();
        skuPaginationWrapper = in.readParcelable(SkuPaginationWrapperEntity.class.getClassLoader());
        totalTradeAmount = in.readInt();
        totalReceivedPoint = in.readInt();
        size = in.readInt();
        adminId = in.readInt();
        name = in.readString();
        page = in.readInt();
        currentPrepaidBalance = in.readInt();
        totalTradeCount = in.readInt();
    }

    /**
     * Parcel lookups find this public static field by name; it only forwards to the protected
     * constructor and sizes arrays.
     */
    public static final Creator<CustomerRechargeModel> CREATOR = new Creator<CustomerRechargeModel>() {
        @Override
        public CustomerRechargeModel createFromParcel(Parcel in) {
            return new CustomerRechargeModel(in);
        }

        @Override
        public CustomerRechargeModel[] newArray(int size) {
            return new CustomerRechargeModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeInt(currentPoint);
        // Writes the wrapper's class name before its fields, which is what lets the reader pick
        // the matching CREATOR.
        dest.writeParcelable(skuPaginationWrapper, flags);
        dest.writeInt(totalTradeAmount);
        dest.writeInt(totalReceivedPoint);
        dest.writeInt(size);
        dest.writeInt(adminId);
        dest.writeString(name);
        dest.writeInt(page);
        dest.writeInt(currentPrepaidBalance);
        dest.writeInt(totalTradeCount);
    }

    /**
     * Paged wrapper of SKU entries plus a share link; its list is parcelled generically with
     * writeList and readList.
     */
    @Keep
    public static class SkuPaginationWrapperEntity implements Parcelable {

        /**
         * total, size and page are copied from JSON as ints; nothing here checks them against the
         * length of list.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("size")
        public int size;
        @SerializedName("shareUrl")
        public String shareUrl;
        @SerializedName("page")
        public int page;
        @SerializedName("list")
        public List<ListEntity> list;

        public SkuPaginationWrapperEntity() {
        }

        /**
         * The list is replaced by a new ArrayList and filled by readList, so the unparcelled
         * object never shares the writer's list instance.
         */
        protected SkuPaginationWrapperEntity(Parcel in) {
            total = in.readInt();
            size = in.readInt();
            shareUrl = in.readString();
            page = in.readInt();
            list = new ArrayList<>();
            // readList needs ListEntity's class loader to resolve the class names that writeList
            // stored for each element.
            in.readList(list,ListEntity.class.getClassLoader());
        }

        public static final Creator<SkuPaginationWrapperEntity> CREATOR = new Creator<SkuPaginationWrapperEntity>() {
            @Override
            public SkuPaginationWrapperEntity createFromParcel(Parcel in) {
                return new SkuPaginationWrapperEntity(in);
            }

            @Override
            public SkuPaginationWrapperEntity[] newArray(int size) {
                return new SkuPaginationWrapperEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(total);
            dest.writeInt(size);
            dest.writeString(shareUrl);
            dest.writeInt(page);
            // writeList tags each element with its type so readList can rebuild it; switching to
            // writeTypedList here requires the constructor to change in step.
            dest.writeList(list);

        }

        /**
         * One SKU entry with four separate validity flags, a price, version text and a nested
         * SkuExtraWrapperEntity.
         */
        @Keep
        public static class ListEntity implements Parcelable {

            /**
             * isValid and valid, like isExtraValid and extraValid, bind to different JSON keys and
             * are stored and parcelled independently; nothing keeps each pair equal.
             */
            @SerializedName("isValid")
            public boolean isValid;
            @SerializedName("aid")
            public int aid;
            @SerializedName("skuName")
            public String skuName;
            @SerializedName("skuPrice")
            public int skuPrice;
            @SerializedName("id")
            public int id;
            @SerializedName("isExtraValid")
            public boolean isExtraValid;
            @SerializedName("valid")
            public boolean valid;
            @SerializedName("extraValid")
            public boolean extraValid;
            @SerializedName("version")
            public String version;
            @SerializedName("skuExtraWrapper")
            public SkuExtraWrapperEntity skuExtraWrapper;

            public ListEntity() {
            }

            /**
             * Each flag is one byte, with non-zero meaning true. The sequence isValid, aid,
             * skuName, skuPrice, id, isExtraValid, valid, extraValid, version, skuExtraWrapper
             * must match writeToParcel.
             */
            protected ListEntity(Parcel in) {
                isValid = in.readByte() != 0;
                aid = in.readInt();
                skuName = in.readString();
                skuPrice = in.readInt();
                id = in.readInt();
                isExtraValid = in.readByte() != 0;
                valid = in.readByte() != 0;
                extraValid = in.readByte() != 0;
                version = in.readString();
                // Reads the extra wrapper last because writeToParcel writes it last; its class
                // loader lets readParcelable find SkuExtraWrapperEntity's CREATOR.
                skuExtraWrapper = in.readParcelable(SkuExtraWrapperEntity.class.getClassLoader());
            }

            public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel in) {
                    return new ListEntity(in);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // true becomes 1 and false becomes 0, matching the non-zero test on the reading
                // side.
                dest.writeByte((byte) (isValid ? 1 : 0));
                dest.writeInt(aid);
                dest.writeString(skuName);
                dest.writeInt(skuPrice);
                dest.writeInt(id);
                dest.writeByte((byte) (isExtraValid ? 1 : 0));
                dest.writeByte((byte) (valid ? 1 : 0));
                dest.writeByte((byte) (extraValid ? 1 : 0));
                dest.writeString(version);
                dest.writeParcelable(skuExtraWrapper, flags);
            }

            /**
             * Holds the extras of one SKU: cardActive, aid and couponActive as ints, a
             * PointsEntity, and typed lists of CardsEntity and CouponsEntity.
             */
            @Keep
            public static class SkuExtraWrapperEntity implements Parcelable {

                @SerializedName("cardActive")
                public int cardActive;
                @SerializedName("aid")
                public int aid;
                @SerializedName("couponActive")
                public int couponActive;
                /**
                 * Declared before the lists but parcelled after them; the declaration order here
                 * does not affect the parcel order.
                 */
                @SerializedName("points")
                public PointsEntity points;
                @SerializedName("cards")
                public List<CardsEntity> cards;
                @SerializedName("coupons")
                public List<CouponsEntity> coupons;

                public SkuExtraWrapperEntity() {
                }

                /**
                 * Reads the three ints, then cards, coupons and points, which is the order
                 * writeToParcel uses and differs from the field declaration order.
                 */
                protected SkuExtraWrapperEntity(Parcel in) {
                    cardActive = in.readInt();
                    aid = in.readInt();
                    couponActive = in.readInt();

                    // createTypedArrayList uses the CREATOR directly, with no class names in the
                    // stream, so it only works against writeTypedList of the same element type.
                    cards = in.createTypedArrayList(CardsEntity.CREATOR);

                    coupons = in.createTypedArrayList(CouponsEntity.CREATOR);

                    // points uses writeParcelable and readParcelable, so a null points object
                    // survives the round trip as null.
                    points=in.readParcelable(PointsEntity.class.getClassLoader());
                }

                public static final Creator<SkuExtraWrapperEntity> CREATOR = new Creator<SkuExtraWrapperEntity>() {
                    @Override
                    public SkuExtraWrapperEntity createFromParcel(Parcel in) {
                        return new SkuExtraWrapperEntity(in);
                    }

                    @Override
                    public SkuExtraWrapperEntity[] newArray(int size) {
                        return new SkuExtraWrapperEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(cardActive);
                    dest.writeInt(aid);
                    dest.writeInt(couponActive);

                    // writeTypedList writes the element count, then each element through its own
                    // writeToParcel; a null list is recorded so createTypedArrayList returns null.
                    dest.writeTypedList(cards);

                    dest.writeTypedList(coupons);

                    dest.writeParcelable(points,flags);
                }

                /**
                 * Wraps the points count as a long and parcels it as a single long.
                 */
                public static class PointsEntity implements Parcelable {
                    @SerializedName("points")
                    public long points;

                    public PointsEntity() {
                    }

                    protected PointsEntity(Parcel in) {
                        points = in.readLong();
                    }

                    public static final Creator<PointsEntity> CREATOR = new Creator<PointsEntity>() {
                        @Override
                        public PointsEntity createFromParcel(Parcel in) {
                            return new PointsEntity(in);
                        }

                        @Override
                        public PointsEntity[] newArray(int size) {
                            return new PointsEntity[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeLong(points);
                    }
                }

                /**
                 * One card option whose four values are parcelled in declaration order.
                 */
                public static class CardsEntity implements Parcelable {

                    @SerializedName("nonmemberOnly")
                    public int nonmemberOnly;
                    @SerializedName("cardId")
                    public int cardId;
                    @SerializedName("name")
                    public String name;
                    @SerializedName("aid")
                    public int aid;

                    public CardsEntity() {
                    }

                    protected CardsEntity(Parcel in) {
                        nonmemberOnly = in.readInt();
                        cardId = in.readInt();
                        name = in.readString();
                        aid = in.readInt();
                    }

                    public static final Creator<CardsEntity> CREATOR = new Creator<CardsEntity>() {
                        @Override
                        public CardsEntity createFromParcel(Parcel in) {
                            return new CardsEntity(in);
                        }

                        @Override
                        public CardsEntity[] newArray(int size) {
                            return new CardsEntity[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(nonmemberOnly);
                        dest.writeInt(cardId);
                        dest.writeString(name);
                        dest.writeInt(aid);
                    }
                }

                /**
                 * One coupon entry; its fields are declared as number, name, couponId but
                 * parcelled as couponId, name, number.
                 */
                public static class CouponsEntity implements Parcelable {

                    @SerializedName("number")
                    public int number;
                    @SerializedName("name")
                    public String name;
                    /**
                     * couponId is a long, so it must be read with readLong; reading it as an int
                     * would misalign every later field.
                     */
                    @SerializedName("couponId")
                    public long couponId;

                    public CouponsEntity() {
                    }

                    protected CouponsEntity(Parcel in) {
                        couponId = in.readLong();
                        name = in.readString();
                        number = in.readInt();

                    }

                    public static final Creator<CouponsEntity> CREATOR = new Creator<CouponsEntity>() {
                        @Override
                        public CouponsEntity createFromParcel(Parcel in) {
                            return new CouponsEntity(in);
                        }

                        @Override
                        public CouponsEntity[] newArray(int size) {
                            return new CouponsEntity[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    /**
                     * Any new field must be appended here and read at the same position in the
                     * constructor.
                     */
                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeLong(couponId);
                        dest.writeString(name);
                        dest.writeInt(number);
                    }
                }
            }

            
        }
    }
}
