package com.landicorp.pbocengine;

import android.os.Bundle;
import android.os.Looper;

import com.britetra.huiyuanbao.pay.Bean.CardBuilder;
import com.britetra.huiyuanbao.pay.Bean.PBOCBuilder;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.pbocengine.pboc.PBOCTransaction;
import com.landicorp.pbocengine.pboc.UnionPayPBOCTransaction;
import com.landicorp.pbocengine.util.TLVDataList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PBOCEngineTest {
    private final List<String> events = new ArrayList<>();
    private Bundle online;

    private PBOCEngine.CheckCardListener checkCardListener() {
        return new PBOCEngine.CheckCardListener() {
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
        };
    }

    private PBOCEngine.PBOCHandler pbocHandler(final PBOCEngine engine) {
        return new PBOCEngine.PBOCHandler() {
            @Override
            public void onRequestAmount() {
                events.add("amount");
                engine.importAmount(1250);
            }

            @Override
            public void onSelectApplication(List<String> appList) {
                events.add("select");
            }

            @Override
            public void onConfirmCardInfo(Bundle cardInfo) {
                events.add("card");
                engine.importCardConfirmResult(true);
            }

            @Override
            public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) {
                events.add("pin");
                engine.importPin(1, "PINBLOCK".getBytes());
            }

            @Override
            public void onConfirmCertInfo(String certType, String certNo) {
                events.add("cert");
            }

            @Override
            public void onRequestOnlineProcess(Bundle data) {
                events.add("online");
                online = data;
            }

            @Override
            public void onTransactionResult(int result, Bundle data) {
                events.add("result " + data.getInt("PBOC_RESULT"));
            }
        };
    }

    private static ChipCard card() {
        return new ChipCard("6222021234567890123", "301231", "220", "01",
                BytesUtil.hexToBytes("00112233445566778899AABBCCDDEEFF"));
    }

    private void waitForOnlineRequest() throws InterruptedException {
        for (int i = 0; i < 100 && online == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void insertedCardGoesOnlineAndTheIssuerApprovalGetsItsTc() throws Exception {
        final PBOCEngine engine = PBOCFactory.getEngine();
        engine.startCheckCard(new CardBuilder().enableICCard().build(), 30, checkCardListener());
        InsertCardReader.insert(card());
        shadowOf(Looper.getMainLooper()).idle();
        engine.startPBOC(7, new PBOCBuilder(0, "12345678", "123456789012345", "shop").build(), pbocHandler(engine));
        waitForOnlineRequest();

        assertEquals("[powerUp, amount, card, pin, online]", events.toString());
        TLVDataList arqc = TLVDataList.fromHex(online.getString("ARQC_TLV"));
        assertEquals("80", arqc.get("9F27").getValue());
        assertEquals("000000001250", arqc.get("9F02").getValue());
        final Bundle[] processed = new Bundle[1];
        Bundle answer = new Bundle();
        answer.putBoolean("isOnline", true);
        answer.putString("respCode", "00");
        engine.importOnlineResult(answer, new PBOCEngine.OnlineResultHandler() {
            @Override
            public void onProcessResult(int result, Bundle data) {
                data.putInt("result", result);
                processed[0] = data;
            }
        });
        assertEquals(0, processed[0].getInt("result"));
        TLVDataList tc = TLVDataList.fromHex(processed[0].getString("RESULT_TLV"));
        assertEquals("0002", tc.get("9F36").getValue());
        assertNotEquals(arqc.get("9F26").getValue(), tc.get("9F26").getValue());
    }

    @Test
    public void aCardListingTheEdEpApplicationFirstRunsItsUnionPayApplicationOnline() throws Exception {
        final PBOCEngine engine = PBOCFactory.getEngine();
        engine.startCheckCard(new CardBuilder().enableICCard().build(), 30, checkCardListener());
        InsertCardReader.insert(card().listedFirst(BytesUtil.hexToBytes("D15600000145442F4550000000000000")));
        shadowOf(Looper.getMainLooper()).idle();
        engine.startPBOC(7, new PBOCBuilder(0, "12345678", "123456789012345", "shop").build(), pbocHandler(engine));
        waitForOnlineRequest();

        assertEquals("[powerUp, amount, card, pin, online]", events.toString());
        assertEquals("A000000333010101", BytesUtil.bytesToHex(engine.getCurrentAppInfo().getAid()));
    }

    @Test
    public void tappedCardRunsQpbocToAnOnlineRequestWithItsArqc() throws Exception {
        PBOCEngine engine = PBOCFactory.getEngine();
        engine.startCheckCard(new CardBuilder().enableMagCard().enableICCard().enableRFCard().build(), 30,
                checkCardListener());
        RFCardReader.tap(card());
        shadowOf(Looper.getMainLooper()).idle();
        engine.startPBOC(8, new PBOCBuilder(1, "12345678", "123456789012345", "shop").enableQ()
                .setQPBOCForceOnline(true).build(), pbocHandler(engine));
        waitForOnlineRequest();

        assertEquals("[activate, pin, online]", events.toString());
        assertEquals(201, online.getInt("PBOC_RESULT"));
        assertEquals("6222021234567890123", online.getString("PAN"));
        assertEquals("001", online.getString("CARD_SN"));
        TLVDataList arqc = TLVDataList.fromHex(online.getString("ARQC_TLV"));
        assertEquals("80", arqc.get("9F27").getValue());
        assertEquals(arqc.get("9F26").getValue(), arqc.get("AC").getValue());
    }

    @Test
    public void tappedCardInAFullPbocSaleGoesOnlineWhenItsAidSetsNoContactlessLimit() throws Exception {
        final PBOCEngine engine = PBOCFactory.getEngine();
        engine.startCheckCard(new CardBuilder().enableRFCard().build(), 30, checkCardListener());
        RFCardReader.tap(card());
        shadowOf(Looper.getMainLooper()).idle();
        engine.startPBOC(7, new PBOCBuilder(1, "12345678", "123456789012345", "shop").build(), pbocHandler(engine));
        waitForOnlineRequest();

        assertEquals("[activate, amount, card, pin, online]", events.toString());
    }

    @Test
    public void insertedChipCardPowersUpAndItsPbocFlowEndsWithTheKernelResult() throws Exception {
        PBOCEngine engine = PBOCFactory.getEngine();
        engine.startCheckCard(new CardBuilder().enableMagCard().enableICCard().enableRFCard().build(), 30,
                checkCardListener());
        InsertCardReader.insert(BytesUtil.hexToBytes("3B6800000073C84013009000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[powerUp]", events.toString());

        engine.startPBOC(7, new PBOCBuilder(0, "12345678", "123456789012345", "shop").build(), pbocHandler(engine));
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a card with only its ATR gives the kernel no application: selection answers 143 (card not present)
        assertEquals("[powerUp, result 143]", events.toString());
    }

    @Test
    public void aSecondContactTransactionOnTheSameObjectRunsAfterTheFirstEnded() throws Exception {
        InsertCardReader.insert(BytesUtil.hexToBytes("3B6800000073C84013009000"));
        UnionPayPBOCTransaction transaction = new UnionPayPBOCTransaction();
        transaction.setHandler((PBOCTransaction.PBOCTransactionHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{PBOCTransaction.PBOCTransactionHandler.class},
                (proxy, method, args) -> {
                    if ("onError".equals(method.getName())) {
                        events.add("result " + args[0]);
                    }
                    return null;
                }));

        for (int run = 1; run <= 2; run++) {
            transaction.startTransaction(0);
            for (int i = 0; i < 100 && events.size() < run; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("[result 143, result 143]", events.toString());
    }
}
