package com.britetra.huiyuanbao.pay.Thread;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.acquirer.HybFormat;
import cn.zenvavan.util.data.DES;
import android.content.Context;

import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckInThreadTest {
    private Acquirer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = new Acquirer(Acquirer.Format.HYB);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putInt("port", acquirer.port()).commit();
        SaveUtil.saveTerminalInfo("123456789012345", "12345678");
        Pinpad.loadMainKey(0, Acquirer.MASTER_KEY);
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
    }

    @Test
    public void signInLoadsTheIssuedWorkKeysIntoThePinpad() throws Exception {
        Pinpad pinpad = new Pinpad(1, "IPP");
        new CheckInThread(pinpad, RuntimeEnvironment.getApplication()).run();

        assertEquals("0880", acquirer.mtis.get(0));
        assertEquals(Utils.bytesToHex("12345678".getBytes()), acquirer.requests.get(0).get(41));
        byte[] data = "0200 message body".getBytes();
        assertArrayEquals(HybFormat.mac(acquirer.mak, data), pinpad.calculateMac(0x10, 2, data));
        byte[] track = Utils.hexToBytes("1234567890123456");
        assertArrayEquals(DES.des3encrypt(acquirer.tdk, track), pinpad.encrypt(256, 3, track));
    }

    @Test
    public void signInWhoseKeysThePinpadKeepsRefusingStopsAfterThreeRetries() throws Exception {
        Pinpad pinpad = new Pinpad(1, "IPP") {
            @Override
            public boolean loadWorkKey(int mainKeyId, int keyId, byte[] cipherKey) {
                return false;
            }
        };
        new CheckInThread(pinpad, RuntimeEnvironment.getApplication()).run();

        assertEquals(4, acquirer.mtis.size());
    }
}
