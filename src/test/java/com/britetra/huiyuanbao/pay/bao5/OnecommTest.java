package com.britetra.huiyuanbao.pay.bao5;

import android.content.Context;
import android.os.Looper;

import com.youzan.cashier.acquirer.Acquirer;
import com.britetra.huiyuanbao.pay.Control.PinpadControl;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnecommTest {
    private HashMap<String, Object> result;

    @Test
    public void signInThreadReportsToTheInitListener() throws Exception {
        try (Acquirer acquirer = new Acquirer(Acquirer.Format.HYB)) {
            Context context = RuntimeEnvironment.getApplication();
            context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                    .putString("ip", "127.0.0.1").putInt("port", acquirer.port()).commit();
            SaveUtil.saveTerminalInfo("123456789012345", "12345678");
            Pinpad.loadMainKey(PinpadControl.MAIN_KEY_ID, Acquirer.MASTER_KEY);
            Onecomm onecomm = Onecomm.getInstance(context);
            onecomm.setInitListener(new Onecomm.InitListener() {
                @Override
                public void onResult(HashMap<String, Object> resultMap) {
                    result = resultMap;
                }
            });
            Thread signIn = onecomm.new CheckInInitThread();
            signIn.start();
            signIn.join(5000);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(String.valueOf(result.get("info")), true, result.get("result"));
            assertEquals("签到成功", result.get("info"));
        }
    }
}
