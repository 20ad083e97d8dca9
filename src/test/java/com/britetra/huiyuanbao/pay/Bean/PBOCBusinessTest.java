package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.os.Looper;

import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.utils.BytesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PBOCBusinessTest {
    private final List<String> events = new ArrayList<>();
    private Bundle card;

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
        InsertCardReader.insert(new ChipCard("6222021234567890123", "301231", "220", "01",
                BytesUtil.a("00112233445566778899AABBCCDDEEFF")));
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
}
