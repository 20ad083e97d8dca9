/*
 * Wraps the field map parsed from a reply and derives its response code and success flag from
 * field 39 as the map is set. setFields must run before getResponseCode or success are read.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

import com.britetra.huiyuanbao.pay.utils.Utils;

import java.util.HashMap;

public class ISO8583Response {
    private HashMap<Integer,String> fields;
    private String responseCode;
    public boolean success;

    public HashMap<Integer, String> getFields() {
        return fields;
    }

    public void setFields(HashMap<Integer, String> fields) {
        this.fields = fields;

        // A reply without field 39 counts as failed and gets an empty response code.
        if(fields.containsKey(39)){
            String code39 = fields.get(39);
            responseCode = new String(Utils.packBcd(code39.getBytes()));
            if("00".equals(responseCode)){
                success = true;
            }
            else
                success = false;
        }
        else{
            responseCode = "";
            success = false;
        }
    }

    public String getResponseCode() {
        return responseCode;
    }
}
