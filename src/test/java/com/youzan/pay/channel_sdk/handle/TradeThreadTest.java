package com.youzan.pay.channel_sdk.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.msr.MSRDevice;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.pay.channel_sdk.SignedInTerminal;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk.listener.MSRCardListener;
import com.youzan.pay.channel_sdk.bean.NoticeEvent;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.poscontrol.POSCardDeviceControl;
import com.youzan.pay.channel_sdk.poscontrol.PinInputControl;
import com.youzan.pay.channel_sdk.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.util.data.HEX;

/** A swiped-card sale on the TL channel: card through the reader, PIN on the pad, then the trade thread against a loopback acquirer. */
@RunWith(RobolectricTestRunner.class)
public class TradeThreadTest {
    private static final String PAN = "6212345678901234";

    public static class Results {
        final CountDownLatch done = new CountDownLatch(1);
        volatile NoticeEvent event;

        @Subscribe
        public void onEvent(NoticeEvent e) {
            event = e;
            done.countDown();
        }
    }

    private Context context;
    private Acquirer acquirer;
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CLOUDPOS_MSR");
        acquirer = new Acquirer(Acquirer.Format.TL);
        acquirer.account(PAN, "123456", 10000);
        SPUtil.putSharedData(context, "channelType", "TL");
        SignedInTerminal.at(context, acquirer);
        EventBus.getDefault().register(results);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(results);
        acquirer.close();
    }

    /** the card goes through the magnetic stripe reader; the listener takes it to PIN entry and the trade */
    private PinInputControl swipe() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        PINPadDevice pinPad = (PINPadDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.pinpad");
        PinInputControl control = new PinInputControl();
        control.setContext(context);
        control.setResponse(new ISO8583Response());
        control.setMchId("898310048160001");
        control.setTermId("10000001");
        PayRequest request = new PayRequest();
        request.setOrderNum("ORDER-1");
        request.setAmount(1234L);
        MSRCardListener listener = new MSRCardListener(
                new POSCardDeviceControl(context, handler, request).new CardOperateTask(), pinPad, handler, request);
        listener.setPinInputControl(control);
        MSRDevice msr = (MSRDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.msr");
        msr.open();
        msr.listenForSwipe(listener, 20000);
        WeiposImpl.as().openMagneticReader().swipe(null, PAN + "=25121010000000000", null);
        return control;
    }

    @Test
    public void approvedSale() throws Exception {
        WeiposImpl.as().openPed().pressKeys("123456");
        PinInputControl control = swipe();

        assertTrue(results.done.await(20, TimeUnit.SECONDS));
        assertEquals("00", results.event.getCode());
        assertEquals("0210", acquirer.requests.get(0).get(22));
        assertEquals(acquirer.trades.get(0).ref, new String(HEX.hexToBytes(control.getPosSerial())));
    }

    @Test
    public void wrongPinIsDeclined() throws Exception {
        Ped ped = WeiposImpl.as().openPed();
        ped.pressKeys("654321");
        swipe();

        assertTrue(results.done.await(20, TimeUnit.SECONDS));
        assertEquals("55", results.event.getCode());
    }
}
