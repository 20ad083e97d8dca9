package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.landicorp.pbocengine.PBOCEngine;

class PBOCBusinessQueryListener implements PBOCEngine.CheckCardListener {

    PBOCEngine.PBOCHandler handler;
    PBOCBusiness business;

    @Override
    public void a() {

        Bundle extras = new PBOCBusiness.PBOCBuilder().enableDefaults().build();
        business.engine.a(9, extras, handler);



    }

    @Override
    public void a(int i, String s) {

    }

    @Override
    public void a(Bundle cardInfo) {
        String serviceCode, expiredDate;

        serviceCode = cardInfo.getString("SERVICE_CODE");//服务码
        expiredDate = cardInfo.getString("EXPIRED_DATE"); //有效期
        Log.e("test-磁卡", "SERVICE_CODE = " + serviceCode);
        Log.e("test-磁卡", "EXPIRED_DATE = " + expiredDate);

    }

    @Override
    public void b() {
        // 通知操作员插卡
        Toast.makeText(business.context, "请插卡查询", Toast.LENGTH_SHORT).show();

        Bundle extras = new PBOCBusiness.PBOCBuilder()
                .setMode(1)
                .enableDefaults()
                .enableCardCheck()
                .build();
        business.engine.a(9, extras, handler);
    }

    @Override
    public void c() {

    }
}
