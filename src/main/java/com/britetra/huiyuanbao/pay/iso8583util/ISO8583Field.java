/*
 * Pairs an ISO 8583 field number with its already-encoded bytes; every request builder adds these
 * to a list in ascending field number order and hands the list to ISO8583Util.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

public class ISO8583Field {

        private int fieldNumber;
        private byte[] fieldData;

        public ISO8583Field() {

        }

        public ISO8583Field(int fieldNumber) {
            this.fieldNumber = fieldNumber;
        }

        public ISO8583Field(int fieldNumber, byte[] fieldData) {
            this.fieldNumber = fieldNumber;
            this.fieldData = fieldData;
        }

        public int getFieldNumber() {
            return fieldNumber;
        }


        public void setFieldData(byte[] fieldData) {
            this.fieldData = fieldData;
        }

        public byte[] getFieldData() {
            return fieldData;
        }
    }
