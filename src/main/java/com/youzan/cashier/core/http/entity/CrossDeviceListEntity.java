/*
 * Holds the devices for an account in three groups: the latest device, devices still logged in and
 * devices logged out. combine flattens them into one list in that order and marks each entity's
 * flags to match the group it came from.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CrossDeviceListEntity {

    public CrossDeviceEntity latestDevice;
    public List<CrossDeviceEntity> loginDevices;
    public List<CrossDeviceEntity> logoutDevices;

    /**
     * Builds a new list but changes the flags on the original entities in place. For example, a
     * latest device A, logged-in [B, null] and logged-out [C] give [A, B, C], with A marked latest
     * and logged in, B logged in and C logged out. Null lists and null entries are skipped, and an
     * entity that also appears in loginDevices is added a second time, since no duplicates are
     * removed.
     */
    public List<CrossDeviceEntity> combine() {
        List<CrossDeviceEntity> list = new ArrayList<>();
        if (latestDevice != null) {
            latestDevice.isLeastUsed = true;
            latestDevice.isLogined = true;
            list.add(latestDevice);
        }

        if (loginDevices != null) {
            int size = loginDevices.size();
            for (int i = 0; i < size; i++) {
                CrossDeviceEntity entity = loginDevices.get(i);
                if (entity != null) {
                    entity.isLogined = true;
                    list.add(entity);
                }
            }
        }

        if (logoutDevices != null) {
            int size = logoutDevices.size();
            for (int i = 0; i < size; i++) {
                CrossDeviceEntity entity = logoutDevices.get(i);
                if (entity != null) {
                    // Set explicitly to false so that a flag already true on the object does not
                    // carry over.
                    entity.isLogined = false;
                    list.add(entity);
                }
            }
        }
        return list;
    }
}
