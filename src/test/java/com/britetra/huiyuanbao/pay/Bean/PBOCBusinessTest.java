package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.os.Looper;

import com.britetra.huiyuanbao.pay.HybTerminal;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.youzan.cashier.acquirer.Acquirer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PBOCBusinessTest {
    private final List<String> events = new ArrayList<>();
    private Bundle card;
    private Acquirer acquirer;

    private static ChipCard card() {
        return new ChipCard("6222021234567890123", "301231", "220", "01",
                BytesUtil.hexToBytes("00112233445566778899AABBCCDDEEFF"));
    }

    @After
    public void tearDown() throws Exception {
        if (acquirer != null) {
            acquirer.close();
        }
    }

    @Test
    public void readIcCardReadsTheInsertedChipCard() throws Exception {
        new PBOCBusiness(RuntimeEnvironment.getApplication()).readIcCard(new PBOCService.ReadCardListener() {
            @Override
            public void onReadSuccess(Bundle result) {
                card = result;
            }

            @Override
            public void onCardInsert() {
                events.add("insert");
            }

            @Override
            public void onError(int retCode, String message) {
                events.add("error " + retCode);
            }

            @Override
            public void onCardSwipe() {
                events.add("swipe");
            }

            @Override
            public void onCardPass() {
                events.add("pass");
            }

            @Override
            public void onCardTimeout() {
                events.add("timeout");
            }
        });
        InsertCardReader.insert(card());
        for (int i = 0; i < 100 && card == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[insert]", events.toString());
        assertEquals("6222021234567890123", card.getString("PAN"));
        assertEquals("6222021234567890123D30122200000000000", card.getString("TRACK2"));
        assertEquals("001", card.getString("CARD_SN"));
        assertEquals("220", card.getString("SERVICE_CODE"));
    }

    /** The card is inserted and its balance asked; the PIN pad waits for the PIN. */
    private void askBalanceOfInsertedCard() throws Exception {
        acquirer = new Acquirer(Acquirer.Format.HYB);
        acquirer.account("6222021234567890123", "123456", 10000);
        HybTerminal.connect(acquirer);
        InsertCardReader.insert(card());
        new PBOCBusiness(RuntimeEnvironment.getApplication()).getBalance();
    }

    private static int engineAborts() {
        int aborts = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[PBOCEngineImpl]")) {
            aborts += item.msg.contains("abort pboc") ? 1 : 0;
        }
        return aborts;
    }

    @Test
    public void balanceOfTheInsertedCardIsAskedOnline() throws Exception {
        askBalanceOfInsertedCard();
        for (int i = 0; i < 300 && acquirer.requests.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Pinpad.keyIn("123456");
        }

        assertEquals("310000", acquirer.requests.get(0).get(3));
        assertEquals("196222021234567890123", acquirer.requests.get(0).get(2).substring(0, 21));
    }

    @Test
    public void quickSaleOfATappedCardEndsInTheEngineResult() throws Exception {
        new PBOCBusiness(RuntimeEnvironment.getApplication()).quickSale("shop", "123456789012345", "12345678", "1.00");
        for (int i = 0; i < 100 && !RFCardReader.tap(card()); i++) {
            Thread.sleep(20);
        }
        String finish = null;
        for (int i = 0; i < 100 && finish == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[PBOCEngineImpl]")) {
                finish = item.msg.startsWith("result = ") ? item.msg : finish;
            }
        }

        // the e-cash read of quick sale ends in the engine's simple result (9); this card holds no e-cash
        assertEquals("result = 9, message = null", finish);
    }

    @Test
    public void cancellingTheBalancePinAbortsTheEngine() throws Exception {
        askBalanceOfInsertedCard();
        boolean cancelled = false;
        int aborts = 0;
        for (int i = 0; i < 300 && !cancelled; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            aborts = engineAborts();
            cancelled = Pinpad.cancelKey();
        }
        assertTrue(cancelled);
        assertTrue(engineAborts() > aborts);
        assertTrue(acquirer.requests.isEmpty());
    }
}
