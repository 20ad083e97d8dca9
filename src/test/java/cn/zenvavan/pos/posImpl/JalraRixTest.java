package cn.zenvavan.pos.posImpl;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.channel.HuaShiJni;
import com.jalrarix.pay.UnionPay.PosConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.fail;

/** The Weipos HuaShi POS: a reply is deciphered only with a working key. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JalraRixTest.NoKeyStore.class)
public class JalraRixTest {

    /** the device's key store library is not here: loading and opening it do nothing */
    @Implements(HuaShiJni.class)
    public static class NoKeyStore {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void init(byte[] json) {
        }
    }

    @Test
    public void aReplyBeforeTheWorkingKeysIsNotTakenAsDeciphered() throws Exception {
        JalraRix pos = new JalraRix(RuntimeEnvironment.getApplication(), new PosConfig("Channel=HuaShi\n"));
        try {
            pos.decrypt(new byte[16], "MAK");
            fail("deciphered without a MAC key");
        } catch (PayException expected) {
        }
    }
}
