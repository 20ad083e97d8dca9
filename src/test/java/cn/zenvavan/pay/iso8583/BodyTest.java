package cn.zenvavan.pay.iso8583;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayInputStream;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.util.data.HEX;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class BodyTest {
    private static final Field[] FIELDS = Field.makeItems(
            "2:主账号,LLVAR-N19;4:交易金额,N12;22:服务点输入方式码,N3;39:应答码,AN2;"
                    + "41:受卡机终端标识码,ANS8;62:自定义,LLLVAR-ANS512;64:MAC,B64;", true);

    @Test
    public void encodesBitmapLengthsAndFieldsAndReadsThemBack() throws Exception {
        Body b = new Body(FIELDS);
        b.setType("0200");
        b.setField(2, "6227594325183289D");
        b.setField(4, "100");
        b.setField(22, "021");
        b.setField(41, "7777");
        b.setField(62, "\u0001\u00ffAB");
        b.setField(64, "0102030405060708");
        PayOutputStream out = new PayOutputStream();
        b.toByteArray(out);

        assertEquals("0200" + "5000040000800005"           // type, bitmap: 2, 4, 22, 41, 62, 64
                        + "17" + "6227594325183289D0"          // LLVAR BCD length 17, digits left-aligned
                        + "000000000100"                      // fixed N right-aligned
                        + "0210"                              // N3 left-aligned in 2 bytes
                        + "3737373720202020"                  // ANS8 padded with spaces
                        + "0004" + "01FF4142"                 // LLLVAR length 004, raw bytes
                        + "0102030405060708",                 // B64
                HEX.bytesToHex(out.toByteArray()));

        Body back = new Body(FIELDS);
        back.read(new PayInputStream(out.toByteArray()));
        assertEquals("0200", back.type);
        assertEquals("6227594325183289D", back.get(2));
        assertEquals("000000000100", back.get(4));
        assertEquals("021", back.get(22));
        assertEquals("7777    ", back.get(41));
        assertEquals("01FF4142", HEX.bytesToHex(back.getFieldData(62)));
        assertEquals("0102030405060708", HEX.bytesToHex(back.getFieldData(64)));
        assertNull(back.get(39));
    }

    @Test
    public void aValueLongerThanItsFieldIsRefused() {
        Body b = new Body(FIELDS);
        b.setType("0200");
        b.setField(41, "123456789");
        try {
            b.toByteArray(new PayOutputStream());
            fail();
        } catch (PayException expected) {
        }
    }

    @Test
    public void responseCodesMapToTheirClassAndText() {
        Body b = new Body(FIELDS);
        b.setField(39, "51");
        Msg m = new Msg();
        m.body = b;
        RespCode rc = m.getReqCode();
        assertEquals('C', rc.getFlag());
        assertEquals("可用余额不足", rc.getInfo());
        assertEquals('A', new RespCode("00").getFlag());
        assertEquals('E', new RespCode("A0").getFlag());
        RespCode err = new RespCode("FF:C:java.io.IOException");
        assertEquals("FF", err.getCode());
        assertEquals("C:java.io.IOException", err.getInfo());
    }
}
