/*
 * Holds one device that an account has used, identified by device id, name and type, with shop and
 * user. isLeastUsed and isLogined are set by CrossDeviceListEntity.combine rather than read from
 * the server.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class CrossDeviceEntity {

    public int adminId;
    public String deviceId;
    public String deviceName;
    public String deviceType;
    public boolean isLeastUsed;
    public boolean isLogined;
    public int shopId;
    public String userName;
}
