package com.landicorp.pbocengine;

import android.os.Bundle;
import android.os.Looper;

import com.britetra.huiyuanbao.pay.Bean.CardBuilder;
import com.britetra.huiyuanbao.pay.Bean.PBOCBuilder;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.utils.BytesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PBOCEngineTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void insertedChipCardPowersUpAndItsPbocFlowEndsWithTheKernelResult() throws Exception {
        PBOCEngine engine = PBOCFactory.a();
        engine.startCheckCard(new CardBuilder().enableMagCard().enableICCard().enableRFCard().build(), 30,
                new PBOCEngine.CheckCardListener() {
                    @Override
                    public void onCardSwiped(Bundle track) {
                        events.add("swiped");
                    }

                    @Override
                    public void onCardPowerUp() {
                        events.add("powerUp");
                    }

                    @Override
                    public void onCardActivate() {
                        events.add("activate");
                    }

                    @Override
                    public void onCheckCardTimeout() {
                        events.add("timeout");
                    }

                    @Override
                    public void onCheckCardError(int error, String message) {
                        events.add("error " + error);
                    }
                });
        InsertCardReader.insert(BytesUtil.a("3B6800000073C84013009000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[powerUp]", events.toString());

        engine.startPBOC(7, new PBOCBuilder(0, "12345678", "123456789012345", "shop").build(), new PBOCEngine.PBOCHandler() {
            @Override
            public void onRequestAmount() {
                events.add("amount");
            }

            @Override
            public void onSelectApplication(List<String> appList) {
                events.add("select");
            }

            @Override
            public void onConfirmCardInfo(Bundle cardInfo) {
                events.add("card");
            }

            @Override
            public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) {
                events.add("pin");
            }

            @Override
            public void onConfirmCertInfo(String certType, String certNo) {
                events.add("cert");
            }

            @Override
            public void onRequestOnlineProcess(Bundle data) {
                events.add("online");
            }

            @Override
            public void onTransactionResult(int result, Bundle data) {
                events.add("result " + data.getInt("PBOC_RESULT"));
            }
        });
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the stand-in kernel holds no card application: selection answers 143 (card not present)
        assertEquals("[powerUp, result 143]", events.toString());
    }
}
