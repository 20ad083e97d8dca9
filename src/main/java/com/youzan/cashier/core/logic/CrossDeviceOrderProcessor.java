/*
 * Keeps one process-wide list of orders parsed from push payloads, along with paused and ready
 * flags that callers set and read; this class only stores those flags. Orders are added from a
 * push's JSON params and removed by order number.
 */
package com.youzan.cashier.core.logic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.core.http.entity.CrossDeviceOrder;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.diskcache.DiskCacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CrossDeviceOrderProcessor {

    private static CrossDeviceOrderProcessor instance;

    private List<CrossDeviceOrder> orders;

    private boolean paused;

    private boolean ready;

    private CrossDeviceOrderProcessor() {
        orders = new ArrayList<>();
        paused = false;
        ready = false;
    }

    /**
     * Lazily creates the single instance with a check on each side of a lock on
     * DiskCacheManager.class, so the lock is taken only while the instance is still null.
     */
    public static CrossDeviceOrderProcessor getInstance() {
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new CrossDeviceOrderProcessor();
                }
            }
        }

        return instance;
    }

    public List<CrossDeviceOrder> getOrders() {
        // Returns the live list itself, so changes the caller makes to it change this processor's
        // state.
        return orders;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }
    public boolean isReady() {
        return this.ready;
    }

    /**
     * Returns true only if params is non-empty and parses as a CrossDeviceOrder, which is then
     * appended; malformed JSON is logged and yields false.
     */
    public boolean addOrderFromPush(PushEntity pushEntity) {
        boolean ret = false;
        if (pushEntity != null && !TextUtils.isEmpty(pushEntity.params)) {
            try {
                Gson gson = new Gson();
                CrossDeviceOrder order = gson.fromJson(pushEntity.params, CrossDeviceOrder.class);
                orders.add(order);
                ret = true;
            } catch (JsonSyntaxException e) {
                LogUtil.logDebug(e);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * 删除Order
     * @param orderNo
     */
    public void removeOrder(String orderNo) {
        // Removes just the first order with a matching number, through the iterator so the list is
        // not modified under the loop; null or empty input does nothing.
        if (orderNo != null && !TextUtils.isEmpty(orderNo)) {
            for (Iterator<CrossDeviceOrder> iterator = orders.iterator(); iterator.hasNext(); ) {
                CrossDeviceOrder value = iterator.next();
                if (orderNo.equals(value.orderNo)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }
}
