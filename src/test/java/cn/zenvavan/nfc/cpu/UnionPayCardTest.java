package cn.zenvavan.nfc.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import cn.zenvavan.nfc.cpu.CpuCard.CmdResult;
import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.nfc.TLV;
import cn.zenvavan.util.data.HEX;

@RunWith(RobolectricTestRunner.class)
/** PBOC contact/contactless read of a UnionPay card through the APDU channel, against a card that answers from its own data. */
public class UnionPayCardTest {

    /** A UnionPay debit card: PSE, one application, GPO, two records, GENERATE AC (cryptogram = DES MAC of the CDOL1 data). */
    static class TestCard extends AAdpuDev {
        static final String AID = "A000000333010101";
        static final String PAN = "6212345678901234";
        static final String CDOL1 = "9F02069F03069F1A0295055F2A029A039C019F3704";
        final byte[] key = HEX.hexToBytes("0123456789ABCDEF");
        final int cid;
        boolean appSelected;
        int atc;
        byte[] lastAcData;

        TestCard(int cid) {
            this.cid = cid;
        }

        static String tlv(String tag, String value) {
            return tag + HEX.toBeHex(value.length() / 2, 1) + value;
        }

        static CmdResult ok(String hex) {
            return new CmdResult(0x9000, HEX.hexToBytes(hex));
        }

        byte[] mac(byte[] data) throws Exception {
            Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] block = new byte[8];
            for (int i = 0; i < data.length; i += 8) {
                for (int j = 0; j < 8 && i + j < data.length; j++) {
                    block[j] ^= data[i + j];
                }
                block = c.doFinal(block);
            }
            return block;
        }

        @Override
        public CmdResult doCmd(byte[] cmd) throws CpuCardException {
            String apdu = HEX.bytesToHex(cmd);
            byte[] data = Arrays.copyOfRange(cmd, 5, 5 + (cmd.length > 4 ? cmd[4] & 0xff : 0));
            try {
                if (apdu.startsWith("00A40400")) {
                    String name = HEX.bytesToHex(data);
                    if (name.equals(HEX.bytesToHex("1PAY.SYS.DDF01".getBytes("UTF8")))) {
                        appSelected = false;
                        return ok(tlv("6F", tlv("84", name) + tlv("A5", tlv("88", "01"))));
                    }
                    if (name.equals(AID)) {
                        appSelected = true;
                        return ok(tlv("6F", tlv("84", name) + tlv("A5", tlv("50", "50424F43") + tlv("9F38", "9F1A02"))));
                    }
                    return new CmdResult(0x6A82, new byte[0]);
                }
                if (apdu.startsWith("00B2")) {
                    int rec = cmd[2] & 0xff;
                    if ((cmd[3] & 0xff) != 0x0C || rec > 2) {
                        return new CmdResult(0x6A83, new byte[0]);
                    }
                    if (!appSelected) {
                        return ok(tlv("70", tlv("61", tlv("4F", AID) + tlv("50", "50424F43"))));
                    }
                    if (rec == 1) {
                        return ok(tlv("70", tlv("57", PAN + "D25122010000000000F")));
                    }
                    return ok(tlv("70", tlv("5A", PAN) + tlv("5F24", "251231") + tlv("5F34", "01") + tlv("8C", CDOL1)
                            + tlv("8E", "000000000000000042031E031F00") + tlv("9F08", "0020")));
                }
                if (apdu.startsWith("80A80000")) {
                    if (!appSelected || !HEX.bytesToHex(data).equals("83020156")) {
                        return new CmdResult(0x6985, new byte[0]);
                    }
                    return ok(tlv("77", tlv("82", "7C00") + tlv("94", "08010200")));
                }
                if (apdu.startsWith("80AE")) {
                    if (data.length != 29) {
                        return new CmdResult(0x6700, new byte[0]);
                    }
                    lastAcData = data;
                    atc++;
                    String body = HEX.toBeHex(cid, 1) + HEX.toBeHex(atc, 2) + HEX.bytesToHex(mac(data)) + "07010103A00000";
                    return ok(tlv("80", body));
                }
            } catch (CpuCardException e) {
                throw e;
            } catch (Exception e) {
                throw new CpuCardException(e.toString());
            }
            return new CmdResult(0x6D00, new byte[0]);
        }
    }

    @Test
    public void readsCardIntoField55() throws Exception {
        TestCard card = new TestCard(0x80);

        String[] f55 = UnionPayCard.readBankCardInfo_PBOC(card, "1234", "12345678", "测试商户").split(",");

        HashMap<String, String> tags = new HashMap<String, String>();
        TLV.anaTag(HEX.hexToBytes(f55[0]), tags);
        TLV.anaTag(HEX.hexToBytes(f55[1]), tags);
        assertEquals("000000001234", tags.get("9F02"));
        assertEquals(HEX.bytesToHex(card.mac(card.lastAcData)), tags.get("9F26"));
        assertEquals("80", tags.get("9F27"));
        assertEquals("0001", tags.get("9F36"));
        assertEquals("420300", tags.get("9F34"));
        assertEquals(TestCard.PAN, tags.get("5A"));
        assertTrue(tags.get("57").startsWith(TestCard.PAN + "D2512"));
        // the CDOL1 data the card signed holds the amount and the terminal's random number
        assertTrue(HEX.bytesToHex(card.lastAcData).startsWith("000000001234"));
        assertTrue(HEX.bytesToHex(card.lastAcData).endsWith(tags.get("9F37")));
    }

    @Test
    public void declinedCryptogramIsRefused() throws Exception {
        try {
            UnionPayCard.readBankCardInfo_PBOC(new TestCard(0x00), "1234", "12345678", "测试商户");
            fail();
        } catch (PayException e) {
            assertTrue(e.getMessage().startsWith("not is ARQC"));
        }
    }
}
