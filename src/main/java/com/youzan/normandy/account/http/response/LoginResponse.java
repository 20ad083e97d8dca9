/*
 * Carries a login result that Gson fills from the JSON keys named in @SerializedName, such as
 * "token_type" into tokenType. convertToSignInModel copies the token fields into a SignInModel.
 * The Parcelable methods let the whole object, including its nested DeviceEntity, be passed
 * between Android components.
 */
package com.youzan.normandy.account.http.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.account.model.SignInModel;

@Keep
public class LoginResponse implements Parcelable {

    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("adminId")
    public String adminId;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("device")
    public DeviceEntity device;
    @SerializedName("expiresIn")
    public long expiresIn;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("sKey")
    public String sKey;
    @SerializedName("scope")
    public String scope;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("shopId")
    public String shopId;
    @SerializedName("staffName")
    public String staffName;
    @SerializedName("staffPhone")
    public String staffPhone;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("yzAccount")
    public String yzAccount;

    /**
     * Copies only accessToken, expiresIn, refreshToken, scope, sessionId and tokenType; profile
     * fields such as sKey, shopId and device are not carried over.
     */
    public SignInModel convertToSignInModel() {
        SignInModel model = new SignInModel();
        model.accessToken = this.accessToken;
        model.expiresIn = this.expiresIn;
        model.refreshToken = this.refreshToken;
        model.scope = this.scope;
        model.sessionId = this.sessionId;
        model.tokenType = this.tokenType;
        return model;
    }

    /**
     * Reads must follow writeToParcel's order field by field, which differs from the declaration
     * order: yzAccount, tokenType and scope are read after staffPhone, and expiresIn comes last.
     * Changing one side without the other shifts every later field.
     */
    protected LoginResponse(Parcel parcel) {
        accessToken = parcel.readString();
        adminId = parcel.readString();
        avatar = parcel.readString();
        // Uses DeviceEntity's class loader to unmarshal the nested object; a null device written
        // by writeParcelable reads back as null.
        device = parcel.readParcelable(DeviceEntity.class.getClassLoader());
        nickName = parcel.readString();
        refreshToken = parcel.readString();
        sKey = parcel.readString();
        sessionId = parcel.readString();
        shopId = parcel.readString();
        staffName = parcel.readString();
        staffPhone = parcel.readString();
        yzAccount = parcel.readString();
        tokenType = parcel.readString();
        scope = parcel.readString();
        expiresIn = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(adminId);
        dest.writeString(avatar);
        dest.writeParcelable(device, flags);
        dest.writeString(nickName);
        dest.writeString(refreshToken);
        dest.writeString(sKey);
        dest.writeString(sessionId);
        dest.writeString(shopId);
        dest.writeString(staffName);
        dest.writeString(staffPhone);
        dest.writeString(yzAccount);
        dest.writeString(tokenType);
        dest.writeString(scope);
        dest.writeLong(expiresIn);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Parcel unmarshalling finds this static CREATOR field by name, so it must stay public, static
     * and final.
     */
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    /**
     * Device details nested in the login JSON; the key "mDeviceId" fills deviceId, and "type" is
     * read as an int.
     */
    public static class DeviceEntity implements Parcelable {
        @SerializedName("mDeviceId")
        public String deviceId;
        @SerializedName("type")
        public int type;

        /**
         * A no-argument constructor for Gson and for callers; the Parcel constructor is reserved
         * for CREATOR.
         */
        public DeviceEntity() {

        }

        /**
         * Reads deviceId and then type, the same order writeToParcel writes them.
         */
        protected DeviceEntity(Parcel parcel) {
            deviceId = parcel.readString();
            type = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(deviceId);
            dest.writeInt(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<DeviceEntity> CREATOR = new Parcelable.Creator<DeviceEntity>() {
            @Override
            public DeviceEntity createFromParcel(Parcel in) {
                return new DeviceEntity(in);
            }

            @Override
            public DeviceEntity[] newArray(int size) {
                return new DeviceEntity[size];
            }
        };
    }

    /**
     * Gives Gson and callers a public no-argument constructor next to the protected Parcel one.
     */
    public LoginResponse() {

    }
}
