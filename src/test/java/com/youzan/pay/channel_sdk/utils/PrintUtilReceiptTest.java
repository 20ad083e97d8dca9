package com.youzan.pay.channel_sdk.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/** The bank slip goes to the terminal printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintUtilReceiptTest {

    @Test
    public void printsMerchantCopyOfASwipedSale() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CLOUDPOS_PRINTER");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintInfo info = new PrintInfo();
        info.setMerchantName("测试商户");
        info.setMerchantNo("898310048160001");
        info.setTerminalNo("10000001");
        info.setCardNo("621234******1234");
        info.setCardType(GetCardType.swipe);
        info.setTransType("消费(SALE)");
        info.setDateTime("2026/12/11 10:30:00");
        info.setAmount("12.34");
        String before = WeiposImpl.as().openLatticePrinter().output();

        new PrintUtil().printReceipt(info, activity, 1);

        String slip = WeiposImpl.as().openLatticePrinter().output().substring(before.length());
        assertTrue(slip, slip.contains("POS签购单"));
        assertTrue(slip, slip.contains("商户存根"));
        assertTrue(slip, slip.contains("898310048160001        10000001"));
        assertTrue(slip, slip.contains("621234******1234  /S"));
        assertTrue(slip, slip.contains("RMB:12.34"));
    }
}
