package com.youzan.pay.channel_sdk._8583;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.acquirer.ChannelSdkFormat;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.ErrorCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

/** Sale requests of both acquirers: fields, bitmap and MAC as the acquirer reads them back; response codes. */
@RunWith(RobolectricTestRunner.class)
public class ISO8583RequestTest {
    private static final String PAN = "6212345678901234";
    private static final String TRACK2 = PAN + "=25122010000000000";
    private static final String MCH = "898310048160001";
    private static final String TERM = "10000001";

    private Acquirer keys;
    private PINPadDevice pinPad;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        keys = new Acquirer(Acquirer.Format.YM);
        keys.close();
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", Acquirer.MASTER_KEY);
        POSRepository.getInstance().saveWorkKeys(context, DES.des3encrypt(Acquirer.MASTER_KEY, keys.pik),
                DES.des3encrypt(Acquirer.MASTER_KEY, keys.mak), DES.des3encrypt(Acquirer.MASTER_KEY, keys.tdk));
        pinPad = (PINPadDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.pinpad");
        pinPad.open();
    }

    private static ArrayList<Integer> bits(HashMap<Integer, String> fields) {
        ArrayList<Integer> list = new ArrayList<Integer>(fields.keySet());
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void tlSaleCarriesEncipheredCardDataAndCbcMac() throws Exception {
        byte[] req = TLISO8583Request.buildAuthRequest(pinPad, PAN, "000000001234", "0200", "6005060000", MCH, TERM,
                "1211", TRACK2, null, "1122334455667788", null, null, null, true, true, new Date(), "ORDER-1",
                GetCardType.swipe);

        assertEquals(req.length - 2, ((req[0] & 0xff) << 8) | (req[1] & 0xff));
        assertEquals(MCH + TERM, new String(Arrays.copyOfRange(req, 13, 36)));
        assertEquals("0200", HEX.bytesToHex(Arrays.copyOfRange(req, 36, 38)));
        HashMap<Integer, String> f = ChannelSdkFormat.parse(true, req);
        assertEquals(Arrays.asList(2, 3, 4, 11, 12, 13, 22, 25, 26, 35, 41, 42, 46, 49, 52, 53, 60, 64), bits(f));
        assertEquals("400000", f.get(3));
        assertEquals("000000001234", f.get(4));
        assertEquals("0210", f.get(22));
        assertEquals(TERM, new String(HEX.hexToBytes(f.get(41))));
        // field 2 travels enciphered with the track key
        String pan = HEX.bytesToHex(DES.des3decrypt(keys.tdk, HEX.hexToBytes(f.get(2).substring(2))));
        assertTrue(pan.startsWith("16" + PAN));
        assertArrayEquals(ChannelSdkFormat.mac(true, req, keys.mak), HEX.hexToBytes(f.get(64)));
        req[50] ^= 1;
        assertFalse(Arrays.equals(ChannelSdkFormat.mac(true, req, keys.mak), HEX.hexToBytes(f.get(64))));
    }

    @Test
    public void ymSaleCarriesPlainCardDataAndEcbMac() throws Exception {
        byte[] req = YMISO8583Request.buildPayRequest(pinPad, PAN, "000000001234", "0200", "6000000000600000000000",
                MCH, TERM, "1211", TRACK2, null, null, null, null, null, true, false, new Date(), "ORDER-1",
                GetCardType.swipe);

        assertEquals("0200", HEX.bytesToHex(Arrays.copyOfRange(req, 13, 15)));
        HashMap<Integer, String> f = ChannelSdkFormat.parse(false, req);
        assertEquals(Arrays.asList(2, 3, 4, 11, 12, 13, 22, 25, 35, 41, 42, 49, 53, 60, 61, 64), bits(f));
        assertEquals("16" + PAN, f.get(2));
        assertEquals("000000", f.get(3));
        assertEquals("0220", f.get(22));
        assertEquals("0610000000000000", f.get(53));
        assertEquals("0007ORDER-1", f.get(61).substring(0, 4) + new String(HEX.hexToBytes(f.get(61).substring(4))));
        assertArrayEquals(ChannelSdkFormat.mac(false, req, keys.mak), HEX.hexToBytes(f.get(64)));
    }

    @Test
    public void responseCodeFromField39() {
        ISO8583Response response = new ISO8583Response();
        HashMap<Integer, String> fields = new HashMap<Integer, String>();
        fields.put(39, "3030");
        response.setFields(fields);
        assertTrue(response.success);

        fields.put(39, "3531");
        response.setFields(fields);
        assertFalse(response.success);
        assertEquals("51", response.getResponseCode());
        assertEquals("余额不足,请查询", ErrorCodeUtil.getErrorMessage(response.getResponseCode()));

        fields.remove(39);
        response.setFields(fields);
        assertFalse(response.success);
    }
}
