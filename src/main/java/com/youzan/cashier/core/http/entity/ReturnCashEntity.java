/*
 * Models the JSON body of a cash refund record as four nested parts: the sale order, the refund
 * details with their items, the payment outcome and the member. Gson fills the public fields
 * through each class's no-arg constructor and the @SerializedName keys. Each class also implements
 * Parcelable, so the whole tree can be handed between Android components. Every writeToParcel has
 * a matching protected Parcel constructor that reads the same fields in the same order, and the
 * outer class nests the four parts by writing each as a Parcelable of its own.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Kept whole under code shrinking so Gson can still find the fields by reflection; the nested
 * classes are static so Gson and the CREATORs can build them without an outer instance.
 */
@Keep
public class ReturnCashEntity implements Parcelable {

    /**
     * Each of the four parts stays null when its key is missing from the JSON, and a null part
     * survives a parcel round trip as null.
     */
    @SerializedName("saleOrderVO")
    public SaleOrderVOEntity saleOrderVO;
    @SerializedName("returnInfoVO")
    public ReturnInfoVOEntity returnInfoVO;
    @SerializedName("payInfoVO")
    public PayInfoVOEntity payInfoVO;
    @SerializedName("memberVO")
    public MemberVOEntity memberVO;


    public ReturnCashEntity() {
    }


    /**
     * 退款记录中的具体内容实体及解析
     */
    public static class ReturnInfoVOEntity implements Parcelable {

        /**
         * Field order here does not matter to Parcel; only the sequence inside writeToParcel and
         * the Parcel constructor does.
         */
        @SerializedName("orderNo")
        public String orderNo;
        @SerializedName("reason")
        public String reason;
        /**
         * Money and count values are kept as long integers; no scaling happens in this class.
         */
        @SerializedName("refundAmount")
        public long refundAmount;
        @SerializedName("productStatus")
        public int productStatus;
        @SerializedName("returnType")
        public long returnType;
        @SerializedName("payStatus")
        public int payStatus;
        /**
         * The JSON key is "impairmenAmount" exactly as written, so the server's key must match
         * this string; renaming the Java field alone does not change the wire format.
         */
        @SerializedName("impairmenAmount")
        public long impairmentAmount;
        @SerializedName("remark")
        public String remark;
        @SerializedName("type")
        public int type;
        @SerializedName("operatorName")
        public String operatorName;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("updateTime")
        public long updateTime;
        @SerializedName("operatorId")
        public long operatorId;
        @SerializedName("refundType")
        public int refundType;
        @SerializedName("returnNum")
        public long returnNum;
        @SerializedName("sourceOrderNo")
        public String sourceOrderNo;
        @SerializedName("productTypeNum")
        public long productTypeNum;
        /**
         * Gson leaves this null when the key is absent; after a parcel round trip a null list
         * comes back as an empty list, because reading always starts from a new ArrayList.
         */
        @SerializedName("returnItems")
        public List<ReturnItemsEntity> returnItems;

        /**
         * Gson instantiates the class through this constructor, then sets the fields by
         * reflection.
         */
        public ReturnInfoVOEntity() {
        }


        /**
         * One returned product line inside a refund; it is parcelled element by element through
         * the parent's writeList.
         */
        public static class ReturnItemsEntity implements Parcelable {

            @SerializedName("quantity")
            public int quantity;
            @SerializedName("amount")
            public long amount;
            @SerializedName("unit")
            public String unit;
            @SerializedName("refundAmount")
            public long refundAmount;
            @SerializedName("productType")
            public int productType;
            @SerializedName("productName")
            public String productName;
            @SerializedName("skuNo")
            public String skuNo;
            @SerializedName("casePrice")
            public long casePrice;
            @SerializedName("specifications")
            public String specifications;


            public ReturnItemsEntity() {
            }


            @Override
            public int describeContents() {
                return 0;
            }


            /**
             * The write sequence is quantity, productName, casePrice, refundAmount, amount,
             * productType, unit, skuNo, specifications, which differs from declaration order; the
             * Parcel constructor below must read in exactly this sequence or values shift into the
             * wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.quantity);
                dest.writeString(this.productName);
                dest.writeLong(this.casePrice);
                dest.writeLong(this.refundAmount);
                dest.writeLong(this.amount);
                dest.writeInt(this.productType);
                dest.writeString(this.unit);
                dest.writeString(this.skuNo);
                dest.writeString(this.specifications);
            }


            /**
             * Mirrors writeToParcel one read per write; an int and a long are different widths, so
             * reading a field with the wrong type corrupts every field after it.
             */
            protected ReturnItemsEntity(Parcel in) {
                this.quantity = in.readInt();
                this.productName = in.readString();
                this.casePrice = in.readLong();
                this.refundAmount = in.readLong();
                this.amount = in.readLong();
                this.productType = in.readInt();
                this.unit = in.readString();
                this.skuNo = in.readString();
                this.specifications = in.readString();
            }


            /**
             * Parcel looks this static field up by name to rebuild items, including when the
             * parent's readList meets a ReturnItemsEntity element.
             */
            public static final Creator<ReturnItemsEntity> CREATOR = new Creator<ReturnItemsEntity>() {
                @Override
                public ReturnItemsEntity createFromParcel(Parcel source) {
                    return new ReturnItemsEntity(source);
                }


                @Override
                public ReturnItemsEntity[] newArray(int size) {
                    return new ReturnItemsEntity[size];
                }
            };
        }


        /**
         * No file descriptors are written, so 0 is the only flag reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Scalar fields go first in a fixed sequence unrelated to declaration order, and the item
         * list goes last through writeList, which tags each element with its class name so the
         * reader can find the matching CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.reason);
            dest.writeLong(this.operatorId);
            dest.writeString(this.remark);
            dest.writeLong(this.impairmentAmount);
            dest.writeLong(this.returnNum);
            dest.writeLong(this.returnType);
            dest.writeLong(this.updateTime);
            dest.writeInt(this.refundType);
            dest.writeString(this.operatorName);
            dest.writeLong(this.createTime);
            dest.writeString(this.orderNo);
            dest.writeInt(this.payStatus);
            dest.writeInt(this.type);
            dest.writeInt(this.productStatus);
            dest.writeLong(this.refundAmount);
            dest.writeString(this.sourceOrderNo);
            dest.writeLong(this.productTypeNum);
            dest.writeList(this.returnItems);
        }


        /**
         * Reads the fields in the same sequence writeToParcel writes them; adding a field means
         * adding it at the same position in both methods.
         */
        protected ReturnInfoVOEntity(Parcel in) {
            this.reason = in.readString();
            this.operatorId = in.readLong();
            this.remark = in.readString();
            this.impairmentAmount = in.readLong();
            this.returnNum = in.readLong();
            this.returnType = in.readLong();
            this.updateTime = in.readLong();
            this.refundType = in.readInt();
            this.operatorName = in.readString();
            this.createTime = in.readLong();
            this.orderNo = in.readString();
            this.payStatus = in.readInt();
            this.type = in.readInt();
            this.productStatus = in.readInt();
            this.refundAmount = in.readLong();
            this.sourceOrderNo = in.readString();
            this.productTypeNum = in.readLong();
            // A fresh list is needed because readList appends into an existing list and does not
            // create one.
            this.returnItems = new ArrayList<>();
            // ReturnItemsEntity's class loader is passed so the class names tagged in the parcel
            // can be resolved to this nested type.
            in.readList(this.returnItems, ReturnItemsEntity.class.getClassLoader());
        }


        public static final Creator<ReturnInfoVOEntity> CREATOR = new Creator<ReturnInfoVOEntity>() {
            @Override
            public ReturnInfoVOEntity createFromParcel(Parcel source) {
                return new ReturnInfoVOEntity(source);
            }


            @Override
            public ReturnInfoVOEntity[] newArray(int size) {
                return new ReturnInfoVOEntity[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The parts are written as payInfoVO, returnInfoVO, saleOrderVO, memberVO, which is not
     * declaration order; writeParcelable records the class name before each part's own fields, or
     * a null marker when the part is null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payInfoVO, flags);
        dest.writeParcelable(this.returnInfoVO, flags);
        dest.writeParcelable(this.saleOrderVO, flags);
        dest.writeParcelable(this.memberVO, flags);
    }


    /**
     * Reads the four parts in the write sequence, each with its own class loader so the nested
     * CREATOR can be found; swapping two lines would hand one part's bytes to another's
     * constructor.
     */
    protected ReturnCashEntity(Parcel in) {
        this.payInfoVO = in.readParcelable(PayInfoVOEntity.class.getClassLoader());
        this.returnInfoVO = in.readParcelable(ReturnInfoVOEntity.class.getClassLoader());
        this.saleOrderVO = in.readParcelable(SaleOrderVOEntity.class.getClassLoader());
        this.memberVO = in.readParcelable(MemberVOEntity.class.getClassLoader());
    }


    /**
     * Entry point Parcel uses to rebuild the outer record, delegating to the protected
     * constructor.
     */
    public static final Creator<ReturnCashEntity> CREATOR = new Creator<ReturnCashEntity>() {
        @Override
        public ReturnCashEntity createFromParcel(Parcel source) {
            return new ReturnCashEntity(source);
        }


        @Override
        public ReturnCashEntity[] newArray(int size) {
            return new ReturnCashEntity[size];
        }
    };


    /**
     * 会员相关
     */
    public static class MemberVOEntity implements Parcelable {

        /**
         * Card number, name and mobile are strings; the two point totals are longs and memberId is
         * an int, so their parcel writes use matching widths.
         */
        @SerializedName("cardNo")
        public String cardNo;
        @SerializedName("totalPoints")
        public long totalPoints;
        @SerializedName("earnedPoints")
        public long earnedPoints;
        @SerializedName("name")
        public String name;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("memberId")
        public int memberId;


        public MemberVOEntity() {
        }


        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes cardNo, totalPoints, earnedPoints, name, mobile and memberId, the same order the
         * Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cardNo);
            dest.writeLong(this.totalPoints);
            dest.writeLong(this.earnedPoints);
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeInt(this.memberId);
        }


        protected MemberVOEntity(Parcel in) {
            this.cardNo = in.readString();
            this.totalPoints = in.readLong();
            this.earnedPoints = in.readLong();
            this.name = in.readString();
            this.mobile = in.readString();
            this.memberId = in.readInt();
        }


        public static final Creator<MemberVOEntity> CREATOR = new Creator<MemberVOEntity>() {
            @Override
            public MemberVOEntity createFromParcel(Parcel source) {
                return new MemberVOEntity(source);
            }


            @Override
            public MemberVOEntity[] newArray(int size) {
                return new MemberVOEntity[size];
            }
        };
    }


    /**
     * Payment outcome of the refund: account names, flow number, failure text, status, remaining
     * amount and pay way.
     */
    public static class PayInfoVOEntity implements Parcelable {

        @SerializedName("bankAccountTypeName")
        public String bankAccountTypeName;
        @SerializedName("flowNo")
        public String flowNo;
        @SerializedName("failReason")
        public String failReason;
        @SerializedName("updateTime")
        public long updateTime;
        @SerializedName("status")
        public int status;
        @SerializedName("leftAmount")
        public long leftAmount;
        @SerializedName("bankAccountName")
        public String bankAccountName;
        @SerializedName("payWay")
        public String payWay;


        public PayInfoVOEntity() {
        }


        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Strings and numbers interleave here (three strings, long, int, long, two strings); the
         * reader must follow the same pattern type for type.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bankAccountTypeName);
            dest.writeString(this.flowNo);
            dest.writeString(this.failReason);
            dest.writeLong(this.updateTime);
            dest.writeInt(this.status);
            dest.writeLong(this.leftAmount);
            dest.writeString(this.bankAccountName);
            dest.writeString(this.payWay);
        }


        protected PayInfoVOEntity(Parcel in) {
            this.bankAccountTypeName = in.readString();
            this.flowNo = in.readString();
            this.failReason = in.readString();
            this.updateTime = in.readLong();
            this.status = in.readInt();
            this.leftAmount = in.readLong();
            this.bankAccountName = in.readString();
            this.payWay = in.readString();
        }


        public static final Creator<PayInfoVOEntity> CREATOR = new Creator<PayInfoVOEntity>() {
            @Override
            public PayInfoVOEntity createFromParcel(Parcel source) {
                return new PayInfoVOEntity(source);
            }


            @Override
            public PayInfoVOEntity[] newArray(int size) {
                return new PayInfoVOEntity[size];
            }
        };
    }


    /**
     * productNum is a String here while roundedTo is a long, so they parcel with writeString and
     * writeLong respectively.
     */
    public static class SaleOrderVOEntity implements Parcelable {

        @SerializedName("orderNo")
        public String orderNo;
        @SerializedName("returnStatus")
        public int returnStatus;
        @SerializedName("status")
        public int status;
        @SerializedName("roundedTo")
        public long roundedTo;
        @SerializedName("productNum")
        public String productNum;


        public SaleOrderVOEntity() {
        }


        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * Writes orderNo, returnStatus, status, roundedTo, productNum; the constructor below reads
         * them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNo);
            dest.writeInt(this.returnStatus);
            dest.writeInt(this.status);
            dest.writeLong(this.roundedTo);
            dest.writeString(this.productNum);
        }


        protected SaleOrderVOEntity(Parcel in) {
            this.orderNo = in.readString();
            this.returnStatus = in.readInt();
            this.status = in.readInt();
            this.roundedTo = in.readLong();
            this.productNum = in.readString();
        }


        public static final Creator<SaleOrderVOEntity> CREATOR = new Creator<SaleOrderVOEntity>() {
            @Override
            public SaleOrderVOEntity createFromParcel(Parcel source) {
                return new SaleOrderVOEntity(source);
            }


            @Override
            public SaleOrderVOEntity[] newArray(int size) {
                return new SaleOrderVOEntity[size];
            }
        };
    }
}
