/*
 * Holds a reply's fields by number and derives the response code and success flag from field 39
 * each time the map is set.
 */
package com.youzan.pay.channel_sdk._8583;

import com.youzan.pay.channel_sdk.utils.Utils;

import java.util.HashMap;

public class ISO8583Response {
    public boolean success;

    private String responseCode;

    private HashMap<Integer, String> fields;

    public HashMap<Integer, String> getFields() {
        return fields;
    }

    public void setFields(HashMap<Integer, String> fields) {
        this.fields = fields;

        //域39: 应答码, "00" 表示成功
        if (fields.containsKey(39)) {
            String responseCode = fields.get(39);
            // Field 39 goes through Utils.packHex; only a result of exactly "00" sets success, and
            // without field 39 the code is empty.
            this.responseCode = new String(Utils.packHex(responseCode.getBytes()));

            if ("00".equals(this.responseCode)) {
                this.success = true;
            } else {
                this.success = false;
            }
        } else {
            this.responseCode = "";
            this.success = false;
        }
    }

    public String getResponseCode() {
        return this.responseCode;
    }
}
