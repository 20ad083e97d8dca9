package com.unionpay.cloudpos.impl.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;

import cn.zenvavan.nfc.cpu.CpuCard.CmdResult;
import cn.zenvavan.pay.nfc.TLV;
import cn.zenvavan.util.data.HEX;

import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.OperationResult;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.card.CPUCard;
import com.unionpay.cloudpos.emv.EMVCardReaderResult;
import com.unionpay.cloudpos.emv.EMVDevice;
import com.unionpay.cloudpos.emv.EMVTermConfig;
import com.unionpay.cloudpos.emv.EMVTransData;
import com.unionpay.cloudpos.emv.EMVTransListener;
import com.unionpay.cloudpos.emv.OnlineResult;
import com.unionpay.cloudpos.emv.PINResult;
import com.unionpay.cloudpos.rfcardreader.RFCardReaderDevice;
import com.unionpay.cloudpos.rfcardreader.RFCardReaderOperationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** EMV contact trade through the CloudPOS EMV device: card read over NFC, PIN, online answer with ARPC, card's TC. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = EMVDeviceImplTest.CardIsoDep.class)
public class EMVDeviceImplTest {
    static final String AID = "A000000333010101";
    static final String PAN = "6212345678901234";
    static final byte[] KEY = HEX.hexToBytes("0123456789ABCDEF");
    static TestCard card;

    /** IsoDep whose APDUs go to the stand-in card. */
    @Implements(IsoDep.class)
    public static class CardIsoDep extends ShadowBasicTagTechnology {
        @Implementation
        protected byte[] transceive(byte[] cmd) {
            CmdResult r = card.answer(cmd);
            return HEX.hexToBytes(HEX.bytesToHex(r.rdata) + HEX.toBeHex(r.code, 2));
        }

        @Implementation
        protected void setTimeout(int timeout) {
        }
    }

    static byte[] des(byte[] block) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
        return c.doFinal(block);
    }

    /** ARPC = DES(ARQC xor ARC), as issuer and card both compute it. */
    static String arpc(String arqc, String arc) throws Exception {
        byte[] b = HEX.hexToBytes(arqc);
        byte[] code = HEX.hexToBytes(arc);
        b[0] ^= code[0];
        b[1] ^= code[1];
        return HEX.bytesToHex(des(b));
    }

    static String tlv(String tag, String value) {
        return tag + HEX.toBeHex(value.length() / 2, 1) + value;
    }

    /** A PBOC debit card: PSE, one application, GPO, records, first AC (ARQC), external authenticate, second AC (TC). */
    static class TestCard {
        boolean appSelected;
        String arqc;
        boolean issuerAuthenticated;
        String secondAc;

        static CmdResult ok(String hex) {
            return new CmdResult(0x9000, HEX.hexToBytes(hex));
        }

        CmdResult answer(byte[] cmd) {
            String apdu = HEX.bytesToHex(cmd);
            String data = HEX.bytesToHex(Arrays.copyOfRange(cmd, 5, 5 + (cmd.length > 4 ? cmd[4] & 0xff : 0)));
            try {
                if (apdu.startsWith("00A40400")) {
                    appSelected = data.equals(AID);
                    if (data.equals(HEX.bytesToHex("1PAY.SYS.DDF01".getBytes("UTF8")))) {
                        return ok(tlv("6F", tlv("84", data) + tlv("A5", tlv("88", "01"))));
                    }
                    return appSelected ? ok(tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", "50424F43") + tlv("9F38", "9F1A02"))))
                            : new CmdResult(0x6A82, new byte[0]);
                }
                if (apdu.startsWith("00B2") && (cmd[3] & 0xff) == 0x0C && (cmd[2] & 0xff) <= 2) {
                    if (!appSelected) {
                        return ok(tlv("70", tlv("61", tlv("4F", AID) + tlv("50", "50424F43"))));
                    }
                    return (cmd[2] & 0xff) == 1 ? ok(tlv("70", tlv("57", PAN + "D25122010000000000F")))
                            : ok(tlv("70", tlv("5A", PAN) + tlv("5F24", "301231") + tlv("5F34", "01")
                            + tlv("8C", "9F02069F03069F1A0295055F2A029A039C019F3704") + tlv("8D", "8A029F3704")
                            + tlv("8E", "000000000000000042031E031F00") + tlv("9F08", "0020")));
                }
                if (apdu.startsWith("80A80000") && appSelected) {
                    return ok(tlv("77", tlv("82", "7C00") + tlv("94", "08010200")));
                }
                if (apdu.startsWith("80AE80")) {
                    arqc = HEX.bytesToHex(des(Arrays.copyOf(HEX.hexToBytes(data), 8)));
                    return ok(tlv("80", "80" + "0001" + arqc + "07010103A00000"));
                }
                if (apdu.startsWith("00820000")) {
                    issuerAuthenticated = arqc != null && data.startsWith(arpc(arqc, data.substring(16)));
                    return new CmdResult(issuerAuthenticated ? 0x9000 : 0x6300, new byte[0]);
                }
                if (apdu.startsWith("80AE40")) {
                    secondAc = issuerAuthenticated && data.startsWith("3030") ? "40" : "00";
                    return ok(tlv("80", secondAc + "0001" + HEX.bytesToHex(des(Arrays.copyOf(HEX.hexToBytes(data), 8)))));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return new CmdResult(0x6D00, new byte[0]);
        }
    }

    @Test
    public void contactlessCpuCardAnswersItsApdusThroughTheRfReader() throws Exception {
        card = new TestCard();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CLOUDPOS_CONTACTLESS_CARD");
        RFCardReaderDevice reader = (RFCardReaderDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.rfcardreader");
        reader.open();
        final List<OperationResult> reads = new ArrayList<OperationResult>();
        reader.listenForCardPresent(new OperationListener() {
            @Override
            public void handleResult(OperationResult result) {
                reads.add(result);
            }
        }, 30000);
        Tag tag = Tag.createMockTag(HEX.hexToBytes("3B6800000073C84013009000"), new int[] {3},
                new Bundle[] {new Bundle()}, 0);
        context.sendBroadcast(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        shadowOf(Looper.getMainLooper()).idle();

        CPUCard cpu = (CPUCard) ((RFCardReaderOperationResult) reads.get(0)).getCard();
        cpu.connect();
        byte[] answer = cpu.transmit(HEX.hexToBytes("00A4040008" + AID));
        assertEquals(tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", "50424F43") + tlv("9F38", "9F1A02"))) + "9000",
                HEX.bytesToHex(answer));
    }

    /** Opens the EMV device for the test merchant, starts a card read and taps the test card. */
    private static EMVDevice tapCard(OperationListener listener) throws Exception {
        card = new TestCard();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        EMVDevice emv = (EMVDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.emv");
        emv.open();
        EMVTermConfig config = new EMVTermConfig();
        config.setMerchId("898100012340001");
        config.setTermId("10000001");
        emv.setTermConfig(config);
        emv.readCard(30000, true, true, listener);
        Tag tag = Tag.createMockTag(HEX.hexToBytes("3B6800000073C84013009000"), new int[] {3},
                new Bundle[] {new Bundle()}, 0);
        context.sendBroadcast(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        shadowOf(Looper.getMainLooper()).idle();
        return emv;
    }

    @Test
    public void contactTradeIsApprovedOnlineAndCardGivesTc() throws Exception {
        final List<OperationResult> reads = new ArrayList<OperationResult>();
        final EMVDevice emv = tapCard(new OperationListener() {
            @Override
            public void handleResult(OperationResult result) {
                reads.add(result);
            }
        });
        assertEquals(1, reads.size());
        assertEquals(OperationResult.SUCCESS, reads.get(0).getResultCode());
        assertEquals(0, ((EMVCardReaderResult) reads.get(0)).getChannelType());

        EMVTransData trans = new EMVTransData();
        trans.setAmount(1234);
        Recorder trade = new Issuer(emv, "00");
        emv.process(trans, trade);

        assertEquals(PAN, trade.seen.get(0));
        assertTrue(trade.seen.get(1), trade.seen.get(1).startsWith("0:") && trade.seen.get(1).contains("cardNo=" + PAN));
        assertTrue(card.issuerAuthenticated);
        assertEquals("40", card.secondAc);
        assertArrayEquals(HEX.hexToBytes("9F3602" + "0001"), emv.getTLV(0x9F36));
        emv.close();
    }

    @Test
    public void issuerDeclineEndsTheTradeAsAFailureAndTheCardGivesNoTc() throws Exception {
        final EMVDevice emv = tapCard(IGNORE_READS);
        EMVTransData trans = new EMVTransData();
        trans.setAmount(1234);
        // the issuer declines (51, not sufficient funds) with a genuine ARPC
        Recorder trade = new Issuer(emv, "51");
        emv.process(trans, trade);
        emv.close();

        assertEquals("00", card.secondAc);
        assertEquals(Arrays.asList(PAN, "1:null"), trade.seen);
    }

    @Test
    public void eCashLoadTheCardDoesNotTakeEndsAsAFailure() throws Exception {
        EMVDevice emv = tapCard(IGNORE_READS);
        EMVTransData trans = new EMVTransData();
        trans.setAmount(10000);
        trans.setTransType(96);
        trans.setSupportEC(true);
        Recorder load = new Recorder() {
            @Override
            public PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) {
                return new PINResult();
            }

            @Override
            public OnlineResult onOnlineProc() {
                // the issuer approves the load, but this card has given no cryptogram in this trade to answer
                OnlineResult result = new OnlineResult();
                result.setField39("00".getBytes());
                result.setField55(tlv("91", "0000000000000000" + "3030").getBytes());
                return result;
            }
        };
        emv.process(trans, load);
        emv.close();

        assertFalse(card.issuerAuthenticated);
        assertEquals(Arrays.asList("1:null"), load.seen);
    }

    @Test
    public void tappedCardLeavesItsOwnTrack2ForTheTerminal() throws Exception {
        EMVDevice emv = tapCard(IGNORE_READS);
        byte[] track2 = emv.getTLV(57);
        emv.close();
        // the card's track 2 equivalent data (57) as its first record holds it: number, expiry 2512, service code 201
        assertEquals(tlv("39", "6212345678901234D25122010000000000"), HEX.bytesToHex(track2));
    }

    @Test
    public void refusedPinEndsTheTradeWithOneFailure() throws Exception {
        EMVDevice emv = tapCard(IGNORE_READS);
        EMVTransData trans = new EMVTransData();
        trans.setAmount(1234);
        Recorder trade = new Recorder() {
            @Override
            public PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) {
                return null;
            }

            @Override
            public OnlineResult onOnlineProc() {
                seen.add("online");
                return null;
            }
        };
        emv.process(trans, trade);
        assertEquals(Arrays.asList(PAN, "1:null"), trade.seen);
        emv.close();
    }

    private static final OperationListener IGNORE_READS = new OperationListener() {
        @Override
        public void handleResult(OperationResult result) {
        }
    };

    /** An issuer that answers the ARQC the terminal sent (tag 9F26) with a genuine ARPC for its response code. */
    private static class Issuer extends Recorder {
        private final EMVDevice emv;
        private final String code;

        Issuer(EMVDevice emv, String code) {
            this.emv = emv;
            this.code = code;
        }

        @Override
        public PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes) {
            return new PINResult();
        }

        @Override
        public OnlineResult onOnlineProc() {
            try {
                HashMap<String, String> tags = new HashMap<String, String>();
                TLV.anaTag(emv.getTLV(0x9F26), tags);
                String arc = HEX.bytesToHex(code.getBytes());
                OnlineResult result = new OnlineResult();
                result.setField39(code.getBytes());
                result.setField55(tlv("91", arpc(tags.get("9F26"), arc) + arc).getBytes());
                return result;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The terminal's side of a trade: confirms the card number and e-cash, records the number and the result. */
    private abstract static class Recorder implements EMVTransListener {
        final List<String> seen = new ArrayList<String>();

        @Override
        public int onConfirmCardNo(String cardNo) {
            seen.add(cardNo);
            return 0;
        }

        @Override
        public int onConfirmEC() {
            return 0;
        }

        @Override
        public void onTransResult(int result, String data) {
            seen.add(result + ":" + data);
        }
    }
}
