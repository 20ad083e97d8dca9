/*
 * Holds one payment card's data and derives its account number, track 2 data, sequence number and
 * expiry from a raw card string whose format is chosen by a numeric card type. setCardData is the
 * entry point: it stores the raw string and type, clears the derived fields, then parses by type,
 * with types 2 and 3 going through the hex TLV parser. toMap keeps only the raw string, type, PIN
 * and extension field, and loadFromMap rebuilds the derived fields by passing those back through
 * setCardData and setPin.
 */
package com.jalrarix.pay.UnionPay;

import com.jalrarix.poscore.util.HEX;
import com.jalrarix.poscore.util.TLV;

import java.util.HashMap;

/*
 卡信息实体类
 */
public class Card implements Cloneable {
    public String rawTrackData;
    public String accountNumber; // PAN   SEQ  -->5F34
    public String cardSequenceNumber;
    public String expiryDate;
    public String track2Data;

    public String ex; // 扩展字段

    public String pin;

    private String cardInfo;
    private int cardType;
    private String efa0Data;

    public Card() {
    }

    public Card(HashMap<String, String> data) {
        loadFromMap(data);
    }

    /**
     * Expects hex-encoded TLV data, optionally followed by a comma and a second hex TLV block;
     * both blocks are parsed into one shared map.
     */
    private void parseTrackData(String rawTrackData) {
        byte[] raw;

        this.rawTrackData = rawTrackData;

        if (rawTrackData != null) {
            String[] slices = rawTrackData.split(",");
            String offlineTrackData = "";

            this.rawTrackData = slices[0];
            if (slices.length >= 2) {
                offlineTrackData = slices[1];
            }

            HashMap<String, String> map = new HashMap<String, String>();

            raw = HEX.fromHex(slices[0]);
            TLV.parse(raw, map);

            raw = HEX.fromHex(offlineTrackData);
            TLV.parse(raw, map);

            // Tag 57 holds track 2 equivalent data; '=' separators become 'D' so both notations
            // split the same way, and trailing F padding is then stripped, e.g. 6222D2512F becomes
            // 6222D2512.
            String track2 = map.get("57").replace('=', 'D');

            while (track2.endsWith("F")) {
                track2 = track2.substring(0, track2.length() - 1);
            }

            this.track2Data = track2;

            int i = track2.indexOf('D');
            // If there is no 'D', or it is the first character, the whole track becomes the
            // account number; otherwise 6222D2512 gives 6222.
            this.accountNumber = i > 0 ? track2.substring(0, i) : track2;

            String s = map.get("5F34");
            if (s != null) {
                this.cardSequenceNumber = s;
            }

            s = map.get("5F24");
            if (s != null) {
                // Only the first four characters of 5F24 are kept, so 251231 becomes 2512.
                this.expiryDate = s.length() > 4 ? s.substring(0, 4) : s;
            }

            s = map.get("EFA0");
            if (s != null) {
                this.efa0Data = s;
            }
        }
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("cardInfo", this.cardInfo);
        map.put("cardType", Integer.toString(this.cardType));
        map.put("pin", this.pin);
        map.put("ex", this.ex);

        return map;
    }

    public void setCardData(int type, String cardInfo) {
        this.cardType = type;
        this.cardInfo = cardInfo;
        // These are cleared so values from a previous card do not remain when the new type does
        // not set them; a type other than 1 to 4 leaves them null.
        this.accountNumber = null;
        this.expiryDate = null;
        this.cardSequenceNumber = null;

        if (cardInfo != null) {
            if (type == 1) {
                String track2Data = cardInfo.replace('=', 'D');
                int i;

                this.track2Data = track2Data;
                i = track2Data.indexOf('D');
                this.accountNumber = i > 0 ? track2Data.substring(0, i) : track2Data;
            } else if (type == 2) {
                parseTrackData(cardInfo);
            } else if (type == 3) {
                parseTrackData(cardInfo);
            } else if (type == 4) {
                this.accountNumber = cardInfo;
            }
        }
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void loadFromMap(HashMap<String, String> data) {
        String cardInfo = data.get("cardInfo");
        // Integer.parseInt throws NumberFormatException if cardType is missing or not numeric.
        int cardType = Integer.parseInt(data.get("cardType"));
        String pin = data.get("pin");

        setCardData(cardType, cardInfo);
        setPin(pin);

        this.ex = data.get("ex");
    }

    public Card copy() {
        Card o = null;
        try {
            // A field-by-field shallow copy; the String fields are immutable, so the copy shares
            // them without being affected by later changes. On failure the stack trace is printed
            // and null is returned.
            o = (Card) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
