/*
 * Builds outgoing ISO 8583 frames as bytes and splits incoming frames, held as hex text, into a
 * map from field number to that field's hex text. On the build side, buildField encodes one field
 * with its length prefix, and buildBitmap with setBit marks which fields are present. buildMessage
 * joins the length prefix, MTI, TPDU, bitmap and field data, and calculateMac builds the same
 * frame with field 64 marked and hands most of it to the pinpad. On the parse side, each
 * parseMessage variant reads the bitmap at hex offset 30, and parseBitmap lists the present fields
 * in ascending order. An unpack loop then walks those fields with one extractor, moving a shared
 * position forward by each field's length. The three parse paths differ only in how fields 43, 61
 * and 62 are read.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

import android.util.Log;

import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ISO8583Util {
    /**
     * Formats a two-digit decimal length prefix, so 7 becomes "07".
     */
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Formats the longer length prefix as four digits, so 128 becomes "0128", which fills two
     * packed bytes.
     */
    private static DecimalFormat fourDigitFormat = new DecimalFormat("0000");

    // Cuts the hex text of field fieldnumber out of receivData, starting at pos
    public static String extractField(String receivData,int pos,int fieldnumber) {

        String data = "";
        // Fixed-length fields take a set number of hex characters, two per byte, so field 4 takes
        // 12 characters (6 bytes) and field 42 takes 30 (15 bytes). Variable fields go through
        // readVarField, whose result keeps the length prefix so the caller can advance by the
        // returned length.
        switch (fieldnumber) {
            case 2:
                // Field 2 has a one-byte length prefix that counts packed digits.
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 3:
                data = receivData.substring(pos, pos + 6);
                break;
            case 4:
                data = receivData.substring(pos, pos + 12);
                break;
            case 11:
                data = receivData.substring(pos, pos + 6);
                break;
            case 12:
                data = receivData.substring(pos, pos + 6);
                break;
            case 13:
                data = receivData.substring(pos, pos + 4);
                break;
            case 14:
                data = receivData.substring(pos, pos + 4);
                break;
            case 15:
                data = receivData.substring(pos, pos + 4);
                break;
            case 22:
                data = receivData.substring(pos, pos + 4);
                break;
            case 23:
                data = receivData.substring(pos, pos + 4);
                break;
            case 25:
                data = receivData.substring(pos, pos + 2);
                break;
            case 26:
                data = receivData.substring(pos, pos + 2);
                break;
            case 32:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 35:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 36:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 37:
                data = receivData.substring(pos, pos + 24);
                break;
            case 38:
                data = receivData.substring(pos, pos + 12);
                break;
            case 39:
                data = receivData.substring(pos, pos + 4);
                break;
            case 41:
                data = receivData.substring(pos, pos + 16);
                break;
            case 42:
                data = receivData.substring(pos, pos + 30);
                break;
                // Field 43 is read as 40 bytes here, and neither of the other two extractors has a
                // case for it.
                case 43:
                    data = receivData.substring(pos, pos + 80);
                    break;
            case 44:
                data = readVarField(receivData, pos, 2, ISODataType.ASCII);
                break;
            case 48:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 49:
                data = receivData.substring(pos, pos + 6);
                break;
            case 52:
                data = receivData.substring(pos, pos + 16);
                break;
            case 53:
                data = receivData.substring(pos, pos + 16);
                break;
            case 54:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 61:
                // In this extractor field 61 is packed digits and field 62 is byte data, which is
                // where it differs from extractFieldAlt and extractFieldCompact.
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 62:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 63:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                data = receivData.substring(pos, pos + 16);
                break;
            // Any field number without a case, including 1 for the second bitmap, yields an empty
            // string, so the caller's position does not move past it.
            default:
                break;
        }
        return data;
    }

    /**
     * Returns the length prefix plus the field body as hex text. byteNumber 2 means a one-byte
     * prefix (2 hex characters), and any other value means a two-byte prefix (4 characters). The
     * prefix digits are parsed as decimal, so a prefix byte 0x19 means 19, and a non-decimal digit
     * throws NumberFormatException.
     */
    public static String readVarField(String receivData,int pos,int byteNumber,ISODataType type){
        String s_len;
        int len;
        if (byteNumber == 2) {
            s_len = receivData.substring(pos, pos + 2);
            len = Integer.parseInt(s_len);
        } else {
            s_len = receivData.substring(pos, pos + 4);
            len = Integer.parseInt(s_len);
        }
        // For byte data the length counts bytes, each taking two hex characters, so prefix "0012"
        // gives 4 + 24 = 28 characters.
        if(type == ISODataType.ASCII){
            return receivData.substring(pos,pos+s_len.length()+len*2);
        }
        else {
            // For packed digits the length counts digits, and an odd count is padded to a whole
            // byte, so prefix "19" gives 2 + 20 = 22 characters.
            if(len%2==0){
                return receivData.substring(pos,pos+s_len.length()+len);
            }
            else {
                return receivData.substring(pos,pos+s_len.length()+len+1);
            }
        }
    }

    /**
     * A 16-character bitmap is read as 8 bytes covering fields 1 to 64, and any other length is
     * read as 32 characters covering fields 1 to 128, so a shorter string throws. The top bit of
     * the first byte is field 1, so a first byte "70" (binary 0111 0000) yields fields 2, 3 and 4,
     * and the list always comes out ascending.
     */
    public static ArrayList<Integer> parseBitmap(String dataString) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (dataString.length() == 16) {
            int FieldNo = 0;
            for (int i = 0; i < 8; i++) {
                int k = i * 2;
                String substring = dataString.substring(k, k + 2);
                int bitmapByteValue = Integer.parseInt(substring, 16);
                for (int j = 0; j < 8; j++) {
                    FieldNo++;
                    int mask = 128 >> j;
                    if ((mask & bitmapByteValue) != 0) {
                        arrayList.add(FieldNo);
                    }
                }
            }
        } else {
            int FieldNo = 0;
            for (int i = 0; i < 16; i++) {
                int k = i * 2;
                String substring = dataString.substring(k, k + 2);
                int bitmapByteValue = Integer.parseInt(substring, 16);
                for (int j = 0; j < 8; j++) {
                    FieldNo++;
                    int mask = 128 >> j;
                    if ((mask & bitmapByteValue) != 0) {
                        arrayList.add(FieldNo);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Starts at hex offset 30 plus the bitmap length, which is just after the bitmap, so with a
     * 16-character bitmap the first field starts at character 46. Fields are read in bitmap order
     * with extractFieldCompact. Each returned text includes its length prefix, so adding its
     * length to pos lands on the next field.
     */
    public static HashMap<Integer, String> unpackFields(String receivData, int mLenByte, ArrayList<Integer> mFieldNoArray)
    {
        HashMap<Integer, String> fieldNoData = new HashMap<>();
        Iterator frontIter = mFieldNoArray.iterator();
        String data;
        Integer temp;
        int pos = mLenByte + 30;
        while (frontIter.hasNext()) {
            temp = (Integer) frontIter.next();
            data = extractFieldCompact(receivData, pos, temp);
            fieldNoData.put(temp,data);
            pos += data.length();
        }
        return fieldNoData;
    }

    /**
     * Sets the bit for field number no, counted from 1, with field 1 as the top bit of bytes[0].
     * For example no = 11 gives index 1 and mask 128 >> 2 = 0x20. The array must be long enough
     * for no, and other bits are kept because the new bit is ORed in.
     */
    public static void setBit(byte[] bytes,int no){
        int index = (no-1)/8;
        int i = (no-1)%8;
        int temp = 128;
        temp >>= i;
        int z = bytes[index];
        z = z | temp;
        bytes[index] = (byte) z;
    }

    /**
     * Encodes one variable field as a packed decimal length prefix followed by the data. LEN 2
     * writes FL as two digits and LEN 3 as four digits. FL is written as given and is not derived
     * from s, so the caller must pass the length the receiver should read. Packed-digit data of
     * odd length gets a trailing 0, so LEN 2, FL 19 and a 19-digit s give a 1-byte prefix plus 10
     * data bytes. Other data is encoded as GBK, and the method returns null if that charset is
     * unavailable.
     */
    public static byte[] buildField(int LEN,int FL,ISODataType type,String s){
        byte[] fbyte = null;
        try {
            String pos = "";
            if(LEN == 2){
                pos = twoDigitFormat.format(FL);
            }else if(LEN == 3){
                pos = fourDigitFormat.format(FL);
            }
            byte[] LLLbyte = Utils.packBcd(pos.getBytes());
            byte[] fdata;
            if(type == ISODataType.BCD){
                if(s.length()%2 != 0) {
                    s = s + "0";
                }
                fdata = Utils.packBcd(s.getBytes());
            }
            else {
                fdata = s.getBytes("gbk");

            }
            fbyte = new byte[LLLbyte.length+fdata.length];
            System.arraycopy(LLLbyte,0,fbyte,0,LLLbyte.length);
            System.arraycopy(fdata,0,fbyte,LLLbyte.length,fdata.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fbyte;
    }

    /**
     * Appends field 64 to fields so buildMessage sets its bitmap bit, builds the full frame, and
     * passes everything after the first 13 bytes to the pinpad's MAC calculation. Those 13 skipped
     * bytes start with the 2-byte length prefix written by buildMessage. Field 64 is removed again
     * before returning, but a field 1 that buildBitmap inserts for fields above 64 stays in the
     * list. The list is changed in place, so it must be mutable.
     */
    public static byte[] calculateMac(Pinpad pinpad,String mTPDU,String MTI,List<ISO8583Field> fields) {
        ISO8583Field field64 = new ISO8583Field(64);
        fields.add(field64);
        byte[] piHead = buildMessage(MTI,mTPDU,fields);
        int macOffset = 13;
        byte[] msg = new byte[piHead.length - macOffset];
        System.arraycopy(piHead, macOffset, msg, 0, msg.length);
        byte[] mac = pinpad.calculateMac(0x10,2,msg);
        Log.e("macData", msg.length + "");
        Log.e("mac", mac.length + "");
        fields.remove(field64);
        return mac;
    }

    /**
     * Writes into a 1024-byte buffer, leaving bytes 0 and 1 for the length, then the MTI, TPDU,
     * bitmap and each field's data in list order. A field with null data adds only its bitmap bit.
     * The parsers here read fields in bitmap order, so the list should be sorted by field number.
     * A frame longer than 1024 bytes makes arraycopy throw.
     */
    public static byte[] buildMessage(String MTI, String mTPDU, List<ISO8583Field> fields) {
        byte[] values = new byte[1024];
        byte[] msgTypeID =Utils.packBcd(MTI.getBytes());
        byte[] TPDU = Utils.packBcd(mTPDU.getBytes());
        // buildBitmap runs before the field loop because it may insert field 1 at the head of
        // fields, and the loop then visits that entry too.
        byte[] bitmap = buildBitmap(fields);
        int offset = 2;
        Arrays.fill(values,(byte) 0x00);
        System.arraycopy(msgTypeID, 0, values,offset, msgTypeID.length);
        offset += msgTypeID.length;
        System.arraycopy(TPDU, 0, values,offset, TPDU.length);
        offset += TPDU.length;
        System.arraycopy(bitmap, 0, values, offset, bitmap.length);
        offset += bitmap.length;
        for(ISO8583Field temp : fields) {
            temp.getFieldNumber();
            byte[] f_b = temp.getFieldData();
            if (f_b != null) {
                System.arraycopy(f_b, 0, values, offset, f_b.length);
                offset += f_b.length;
            }
        }
        // The prefix counts every byte after itself, big-endian, so a 100-byte frame gets 0x00
        // 0x62 (98).
        int offset_ = offset - 2;
        values[0] = (byte) (offset_ / 256);
        values[1] = (byte) (offset_ % 256);
        byte[] sends = new byte[offset];
        System.arraycopy(values, 0, sends, 0, offset);
        return sends;
    }

    /**
     * Uses 8 bytes when every field is 64 or below. Otherwise it uses 16 bytes and inserts field
     * 1, whose bit flags the second half of the bitmap, into the caller's list. The loop breaks
     * right after inserting, since continuing a for-each over a list it just changed would throw
     * ConcurrentModificationException. The second loop sets every field's bit, field 1 included.
     */
    public static byte[] buildBitmap(List<ISO8583Field> fields) {
        byte[] bitmap = null;
        for(ISO8583Field field : fields) {
            if(field.getFieldNumber() > 64) {
                bitmap = new byte[16];
                fields.add(0, new ISO8583Field(1, null));
                break;
            }else {
                bitmap = new byte[8];
            }
        }
        for(ISO8583Field field : fields) {
            int no = field.getFieldNumber();
            setBit(bitmap, no);
        }
        return bitmap;

    }

    /**
     * Uses the same layouts as extractField except that field 43 has no case and field 62 goes
     * through readVarFieldDoubled, whose prefix counts bytes of packed data. The
     * parseMessageCompact path uses this extractor.
     */
    public static String extractFieldAlt(String receivData,int pos,int fieldnumber) {

        String data = "";
        switch (fieldnumber) {
            case 2:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 3:
                data = receivData.substring(pos, pos + 6);
                break;
            case 4:
                data = receivData.substring(pos, pos + 12);
                break;
            case 11:
                data = receivData.substring(pos, pos + 6);
                break;
            case 12:
                data = receivData.substring(pos, pos + 6);
                break;
            case 13:
                data = receivData.substring(pos, pos + 4);
                break;
            case 14:
                data = receivData.substring(pos, pos + 4);
                break;
            case 15:
                data = receivData.substring(pos, pos + 4);
                break;
            case 22:
                data = receivData.substring(pos, pos + 4);
                break;
            case 23:
                data = receivData.substring(pos, pos + 4);
                break;
            case 25:
                data = receivData.substring(pos, pos + 2);
                break;
            case 26:
                data = receivData.substring(pos, pos + 2);
                break;
            case 32:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 35:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 36:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 37:
                data = receivData.substring(pos, pos + 24);
                break;
            case 38:
                data = receivData.substring(pos, pos + 12);
                break;
            case 39:
                data = receivData.substring(pos, pos + 4);
                break;
            case 41:
                data = receivData.substring(pos, pos + 16);
                break;
            case 42:
                data = receivData.substring(pos, pos + 30);
                break;
            case 44:
                data = readVarField(receivData, pos, 2, ISODataType.ASCII);
                break;
            case 48:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 49:
                data = receivData.substring(pos, pos + 6);
                break;
            case 52:
                data = receivData.substring(pos, pos + 16);
                break;
            case 53:
                data = receivData.substring(pos, pos + 16);
                break;
            case 54:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 61:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 62:
                data = readVarFieldDoubled(receivData, pos, 3, ISODataType.BCD);
                break;
            case 63:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                data = receivData.substring(pos, pos + 16);
                break;
            default:
                // An unlisted number gives an empty string and leaves the caller's position
                // unchanged.
                break;
        }
        return data;
    }

    /**
     * Works like readVarField but doubles the parsed length first, so for packed data the prefix
     * counts bytes: "0005" gives 4 + 10 = 14 hex characters. A doubled length is always even, so
     * the padding branch never adds a character. For byte data the result spans four hex
     * characters per unit of the prefix.
     */
    public static String readVarFieldDoubled(String receivData,int pos,int byteNumber,ISODataType type){
        String s_len;
        int len;
        if (byteNumber == 2) {
            s_len = receivData.substring(pos, pos + 2);
            len = Integer.parseInt(s_len);
        } else {
            s_len = receivData.substring(pos, pos + 4);
            len = Integer.parseInt(s_len);
        }
        len= len*2;
        if(type == ISODataType.ASCII){
            return receivData.substring(pos,pos+s_len.length()+len*2);
        }
        else {
            if(len%2==0){
                return receivData.substring(pos,pos+s_len.length()+len);
            }
            else {
                return receivData.substring(pos,pos+s_len.length()+len+1);
            }
        }
    }
/* 把8583格式数据解包
 */
public static HashMap<Integer, String> parseMessage(String dataString) {

    //parseBitmap方法用来分析位图
    ArrayList<Integer> mFieldNoArray;
    // The top bit of the byte at hex offset 30 says whether a second bitmap follows. Clear means
    // 16 hex characters (64 fields) and set means 32 (128 fields). The text must reach past the
    // bitmap, or substring throws.
    String databitmap;
    int bit1 = Integer.parseInt(dataString.substring(30, 32), 16) & 0x80;
    if (bit1 == 0) {
        databitmap = dataString.substring(30, 46);
    } else {
        databitmap = dataString.substring(30, 62);
    }
    mFieldNoArray = parseBitmap(databitmap);
    // Prints each present field number to standard output.
    for (int i : mFieldNoArray) {
        System.out.println(i);
    }
    // This path extracts with extractField, the only extractor with a case for field 43.
    return unpackFieldsVar(dataString, databitmap.length(), mFieldNoArray);
}

    /**
     * Does the same walk as unpackFields but with extractField, starting just after the bitmap and
     * advancing by each field's returned length.
     */
    public static HashMap<Integer, String> unpackFieldsVar(String receivData, int mLenByte, ArrayList<Integer> mFieldNoArray) {
        HashMap<Integer, String> fieldNoData = new HashMap<>();
        Iterator frontIter = mFieldNoArray.iterator();
        String data;
        Integer temp;
        int pos = mLenByte + 30;
        while (frontIter.hasNext()) {
            temp = (Integer) frontIter.next();
            data = extractField(receivData, pos, temp);
            fieldNoData.put(temp, data);
            pos += data.length();
        }
        return fieldNoData;
    }

    /**
     * Reads fields 61 and 62 both as byte data with a two-byte length prefix, and has no case for
     * field 43. unpackFields uses it on the parseMessageStandard path.
     */
    public static String extractFieldCompact(String receivData,int pos,int fieldnumber) {

        String data = "";
        switch (fieldnumber) {
            case 2:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 3:
                data = receivData.substring(pos, pos + 6);
                break;
            case 4:
                data = receivData.substring(pos, pos + 12);
                break;
            case 11:
                data = receivData.substring(pos, pos + 6);
                break;
            case 12:
                data = receivData.substring(pos, pos + 6);
                break;
            case 13:
                data = receivData.substring(pos, pos + 4);
                break;
            case 14:
                data = receivData.substring(pos, pos + 4);
                break;
            case 15:
                data = receivData.substring(pos, pos + 4);
                break;
            case 22:
                data = receivData.substring(pos, pos + 4);
                break;
            case 23:
                data = receivData.substring(pos, pos + 4);
                break;
            case 25:
                data = receivData.substring(pos, pos + 2);
                break;
            case 26:
                data = receivData.substring(pos, pos + 2);
                break;
            case 32:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 35:
                data = readVarField(receivData, pos, 2, ISODataType.BCD);
                break;
            case 36:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 37:
                data = receivData.substring(pos, pos + 24);
                break;
            case 38:
                data = receivData.substring(pos, pos + 12);
                break;
            case 39:
                data = receivData.substring(pos, pos + 4);
                break;
            case 41:
                data = receivData.substring(pos, pos + 16);
                break;
            case 42:
                data = receivData.substring(pos, pos + 30);
                break;
            case 44:
                data = readVarField(receivData, pos, 2, ISODataType.ASCII);
                break;
            case 48:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 49:
                data = receivData.substring(pos, pos + 6);
                break;
            case 52:
                data = receivData.substring(pos, pos + 16);
                break;
            case 53:
                data = receivData.substring(pos, pos + 16);
                break;
            case 54:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                data = readVarField(receivData, pos, 3, ISODataType.BCD);
                break;
            case 61:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 62:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 63:
                data = readVarField(receivData, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                data = receivData.substring(pos, pos + 16);
                break;
            default:
                break;
        }
        return data;
    }

    /* 把8583格式数据解包
     */
    public static HashMap<Integer, String> parseMessageCompact(String dataString) {

        //parseBitmap方法用来分析位图
        ArrayList<Integer> mFieldNoArray;
        // Detects the bitmap the same way as parseMessage; the paths differ only in the extractor
        // used after it.
        String databitmap;
        int bit1 = Integer.parseInt(dataString.substring(30, 32), 16) & 0x80;
        if (bit1 == 0) {
            databitmap = dataString.substring(30, 46);
        } else {
            databitmap = dataString.substring(30, 62);
        }
        mFieldNoArray = parseBitmap(databitmap);
        for (int i : mFieldNoArray) {
            System.out.println(i);
        }
        // Hands off to unpackFieldsAlt, so field 62 is read with a byte-counting prefix.
        return unpackFieldsAlt(dataString, databitmap.length(), mFieldNoArray);
    }

    /**
     * Walks the listed fields with extractFieldAlt, starting just after the bitmap and advancing
     * by each returned field's length.
     */
    public static HashMap<Integer, String> unpackFieldsAlt(String receivData, int mLenByte, ArrayList<Integer> mFieldNoArray) {
        HashMap<Integer, String> fieldNoData = new HashMap<>();
        Iterator frontIter = mFieldNoArray.iterator();
        String data;
        Integer temp;
        int pos = mLenByte + 30;
        while (frontIter.hasNext()) {
            temp = (Integer) frontIter.next();
            data = extractFieldAlt(receivData, pos, temp);
            fieldNoData.put(temp, data);
            pos += data.length();
        }
        return fieldNoData;
    }

    /* 把8583格式数据解包
     */
    public static HashMap<Integer, String> parseMessageStandard(String dataString) {

        //parseBitmap方法用来分析位图
        ArrayList<Integer> mFieldNoArray;
        // Detects the bitmap the same way again, so the frame text must be at least 46 or 62
        // characters long.
        String databitmap;
        int bit1 = Integer.parseInt(dataString.substring(30, 32), 16) & 0x80;
        if (bit1 == 0) {
            databitmap = dataString.substring(30, 46);
        } else {
            databitmap = dataString.substring(30, 62);
        }
        mFieldNoArray = parseBitmap(databitmap);
        for (int i : mFieldNoArray) {
            System.out.println(i);
        }
        // Ends in unpackFields and so in extractFieldCompact, which reads field 61 as bytes rather
        // than packed digits.
        return unpackFields(dataString, databitmap.length(), mFieldNoArray);
    }
}
