/*
 * Answers the PBOC engine's prompts during an online transaction with fixed replies: amount 100,
 * card and certificate confirmed, and application 1. When an online PIN is asked for, it encrypts
 * part of track 2 and collects the PIN. On the online-process request it stores the engine's
 * extras on business and starts its OnlineSaleThread. All state is read and written through the
 * business field, which must be set before the engine calls in.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Control.PinpadSample;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.pbocengine.PBOCEngine;

import java.util.List;

class PBOCBusinessOnlineHandler implements PBOCEngine.PBOCHandler{

    PBOCBusiness business;

    @Override
    public void onRequestAmount() {
        business.engine.importAmount(100);
    }

    @Override
    public void onTransactionResult(int retCode, Bundle extras) {

        // Ends the engine session whatever retCode is, and the extras are not read.
        business.engine.abortPBOC();
    }

    @Override
    public void onConfirmCardInfo(Bundle param) {

        business.engine.importCardConfirmResult(true);
    }

    @Override
    public void onConfirmCertInfo(String s, String hint) {
        business.engine.importCertConfirmResult(1);
    }

    @Override
    public void onSelectApplication(List<String> arg0) {// 选择应用
        business.engine.importAppSelect(1);// 选择第1个应用
    }

    @Override
    public void onRequestInputPIN(boolean isOnlineTrans, int msgId)
    {// 输入联机密码

        if(isOnlineTrans){
            String pan = business.engine.getTransData("PAN");
            String text;
            String track2 = business.engine.getTransData("TRACK2");

            int ssNewsize = 1;
            // ssNewsize is how many trailing characters are left out of the slice: 1 for an odd
            // length, 2 for an even one. For a 37-character track the slice is 20..36, and for 38
            // it is also 20..36, so 16 characters are always taken. A track under 17 (odd) or 18
            // (even) characters makes substring throw.
            if((track2.length()%2)==0) ssNewsize = 2;
            // 截取track2磁道信息中需要加密的部分
            text = track2.substring(track2.length()-(16+ssNewsize), track2.length()-ssNewsize);
            // '=' is swapped for 'D' so the slice can be parsed as hex (8 bytes) before the pinpad
            // encrypts it.
            text = BytesUtil.bytesToHex(business.mPinpad.encrypt(256, 3, BytesUtil.hexToBytes(text.replace("=", "D"))));
            // 截取数据 加密后的数据进行拼接
            business.encrypted2Track = track2.substring(0, track2.length()-(16+ssNewsize)) + text + track2.substring(track2.length()-ssNewsize,track2.length());

            new PinpadSample(business.mContext) {
                @Override
                protected void onPinResult(byte[] pin, boolean isBypass) {
                    // The PIN block is hex-encoded into business.mPin, and the bytes of that hex
                    // text, not the raw block, are passed to the engine with flag 1.
                    business.mPin = StringUtil.bytesToHex(pin);
                    business.engine.importPin(1, business.mPin.getBytes());
                }

                @Override
                protected void onError(String error) {
                    business.engine.abortPBOC();
                }

                @Override
                protected void onPinStart(int pinLen, Boolean isBypass) {
                    Log.e("test-密码个数",pinLen+"");
                    // A bypassed PIN aborts the transaction instead of letting it go on without
                    // one.
                    if (isBypass) {
                        business.engine.abortPBOC();
                    }
                }

            }.startPinInput(new byte[]{0x06}, pan);
        }else{
            // When the transaction is not online, no PIN is entered, and the engine gets flag 0
            // and no data.
            business.engine.importPin(0, null);
        }


    }


    @Override
    public void onRequestOnlineProcess(Bundle arg0) {
        // Stored before the thread starts, so the extras are already on business when it runs.
        business.mExtras = arg0;
        business.new OnlineSaleThread().start();
    }


}
