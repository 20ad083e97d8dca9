/*
 * Groups a time range and a month label with a list of History entries, all read from JSON and
 * parcelable. The outer writer stores the list with writeTypedList and the reader rebuilds it with
 * createTypedArrayList using History.CREATOR, so each entry passes through History's own
 * writeToParcel and parcel constructor. History also has an extra String with no SerializedName,
 * which is still written and read last in its parcel.
 */
package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class NoticeHistory implements Parcelable {
    @SerializedName("beginTime")
    public long beginTime;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("monthName")
    public String monthName;
    @SerializedName("result")
    public List<History> result;

    public NoticeHistory() {
    }

    /**
     * Reads in the order writeToParcel writes, with the list last.
     */
    protected NoticeHistory(Parcel in) {
        beginTime = in.readLong();
        endTime = in.readLong();
        monthName = in.readString();
        // Rebuilds an ArrayList by calling History.CREATOR once per stored entry; a list written
        // as null comes back as null, and an empty list comes back empty.
        result = in.createTypedArrayList(History.CREATOR);
    }

    public static final Creator<NoticeHistory> CREATOR = new Creator<NoticeHistory>() {
        @Override
        public NoticeHistory createFromParcel(Parcel in) {
            return new NoticeHistory(in);
        }

        @Override
        public NoticeHistory[] newArray(int size) {
            return new NoticeHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(monthName);
        // Writes the list size, then each entry through its own writeToParcel; this must stay
        // after monthName to match the read.
        dest.writeTypedList(result);
    }

    /**
     * Declared static so it has no link to an enclosing NoticeHistory and can hold its own static
     * CREATOR.
     */
    public static class History implements Parcelable {
        @SerializedName("beginTime")
        public long beginTime;
        @SerializedName("bid")
        public int bid;
        @SerializedName("cardAlias")
        public String cardAlias;
        @SerializedName("cardId")
        public int cardId;
        @SerializedName("cardName")
        public String cardName;
        @SerializedName("cardUrl")
        public String cardUrl;
        @SerializedName("channel")
        public int channel;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("noticeType")
        public int noticeType;
        @SerializedName("shopId")
        public int shopId;
        @SerializedName("status")
        public int status;
        @SerializedName("taskId")
        public long taskId;

        /**
         * Has no SerializedName key, unlike the fields above, yet it is still parcelled as the
         * last value.
         */
        public String extra;

        public History() {
        }

        /**
         * Reads the thirteen values in writeToParcel's order, ending with extra.
         */
        protected History(Parcel in) {
            beginTime = in.readLong();
            bid = in.readInt();
            cardAlias = in.readString();
            cardId = in.readInt();
            cardName = in.readString();
            cardUrl = in.readString();
            channel = in.readInt();
            createTime = in.readLong();
            noticeType = in.readInt();
            shopId = in.readInt();
            status = in.readInt();
            taskId = in.readLong();
            extra = in.readString();
        }

        public static final Creator<History> CREATOR = new Creator<History>() {
            @Override
            public History createFromParcel(Parcel in) {
                return new History(in);
            }

            @Override
            public History[] newArray(int size) {
                return new History[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order and widths must match the parcel constructor, for example taskId as a long and
         * extra as the final String.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(beginTime);
            dest.writeInt(bid);
            dest.writeString(cardAlias);
            dest.writeInt(cardId);
            dest.writeString(cardName);
            dest.writeString(cardUrl);
            dest.writeInt(channel);
            dest.writeLong(createTime);
            dest.writeInt(noticeType);
            dest.writeInt(shopId);
            dest.writeInt(status);
            dest.writeLong(taskId);
            dest.writeString(extra);
        }
    }
}
