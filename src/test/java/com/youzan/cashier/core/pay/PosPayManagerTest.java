package com.youzan.cashier.core.pay;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.pay.channel_sdk.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PosPayManagerTest {

    @Before
    public void setUp() {
        BaseSharedPreferences.getInstance().clearAll();
    }

    @Test
    public void picksTheDeviceCashierUntilTheShopUsesTheShanDeChannel() {
        ShadowBuild.setModel("Nexus 5");
        assertNull(PosPayManager.getCashier());

        ShadowBuild.setModel("P1_4G");
        ICashier reader = new ICashier() {
            public Observable<Object> swipeCard(SwipeCardEntity entity) { return Observable.empty(); }
            public String getName() { return "reader"; }
            public String getAddress() { return "reader-1"; }
            public Observable<Integer> getStatus() { return Observable.just(0); }
        };
        DeviceManager.getInstance().addDevice(reader);
        assertSame(reader, PosPayManager.getCashier());

        CashierFee fee = new CashierFee();
        fee.posType = 2;
        fee.payChannel = 21;
        BaseSharedPreferences.getInstance().put("swipecard_status", fee);
        ICashier cashier = PosPayManager.getCashier();
        assertTrue(cashier instanceof ShanDeCashier);
        assertEquals("Shan_De_Pay", cashier.getName());
    }

    @Test
    public void payChannelIsShanDeOrTheTerminalsAcquirer() {
        assertEquals(32, PosPayManager.getPayChannelType());
        SPUtil.putSharedData(AppHolder.getInstance().getContext(), "channelType", "TL");
        assertEquals(33, PosPayManager.getPayChannelType());

        CashierFee fee = new CashierFee();
        fee.posType = 2;
        fee.payChannel = 21;
        BaseSharedPreferences.getInstance().put("swipecard_status", fee);
        assertEquals(30, PosPayManager.getPayChannelType());
    }
}
