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
    public void a() {
        business.engine.b(100);
    }

    @Override
    public void a(int retCode, Bundle extras) {

        business.engine.b();
    }

    @Override
    public void a(Bundle param) {

        business.engine.a(true);
    }

    @Override
    public void a(String s, String hint) {
        business.engine.c(1);
    }

    @Override
    public void a(List<String> arg0) {// 选择应用
        business.engine.a(1);// 选择第1个应用
    }

    @Override
    public void a(boolean isOnlineTrans, int msgId)
    {// 输入联机密码

        if(isOnlineTrans){
            String pan = business.engine.a("PAN");
            String text;
            String track2 = business.engine.a("TRACK2");

            int ssNewsize = 1;
            if((track2.length()%2)==0) ssNewsize = 2;
            // 截取track2磁道信息中需要加密的部分
            text = track2.substring(track2.length()-(16+ssNewsize), track2.length()-ssNewsize);
            byte []byt = business.pinpad.b(256, 3, BytesUtil.a(text.replace("=", "D")));
            text = BytesUtil.a(byt);
            // 截取数据 加密后的数据进行拼接
            business.encryptedTrack2 = track2.substring(0, track2.length()-(16+ssNewsize)) + text + track2.substring(track2.length()-ssNewsize,track2.length());

            new PinpadSample(business.context) {
                @Override
                protected void onPinEntered(byte[] pin, boolean isBypass) {
                    business.pin = StringUtil.b(pin);
                    business.engine.a(1, business.pin.getBytes());
                }

                @Override
                protected void onError(String error) {

                }

                @Override
                protected void onPinLengthChanged(int pinLen, Boolean isBypass) {
                    Log.e("test-密码个数",pinLen+"");
                }

            }.startPinInput(new byte[]{0x06}, pan);
        }else{
            business.engine.a(0, null);
        }


    }


    @Override
    public void b(Bundle arg0) {
        business.extras = arg0;
        business.new OnlineSaleThread().start();
    }


}
