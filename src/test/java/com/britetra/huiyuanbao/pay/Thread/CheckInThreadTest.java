package com.britetra.huiyuanbao.pay.Thread;

import android.content.Context;

import com.britetra.huiyuanbao.pay.AcquirerPeer;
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
    private AcquirerPeer acquirer;

    @Before
    public void setUp() throws Exception {
        acquirer = new AcquirerPeer();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putInt("port", acquirer.port()).commit();
        SaveUtil.saveTerminalInfo("123456789012345", "12345678");
        Pinpad.loadMainKey(0, AcquirerPeer.MASTER_KEY);
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
    }

    @Test
    public void signInLoadsTheIssuedWorkKeysIntoThePinpad() throws Exception {
        Pinpad pinpad = new Pinpad(1, "IPP");
        new CheckInThread(pinpad, RuntimeEnvironment.getApplication()).run();

        assertEquals("0880", acquirer.requestMtis.get(0));
        assertEquals(Utils.bytesToHex("12345678".getBytes()), acquirer.requests.get(0).get(41));
        byte[] data = "0200 message body".getBytes();
        assertArrayEquals(AcquirerPeer.mac(AcquirerPeer.MAC_KEY, data), pinpad.a(0x10, 2, data));
        byte[] track = Utils.hexToBytes("1234567890123456");
        assertArrayEquals(AcquirerPeer.encrypt(AcquirerPeer.TD_KEY, track), pinpad.b(256, 3, track));
    }
}
