package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

import com.landicorp.pbocengine.PBOCEngine;

class PBOCBusinessSaleListener implements PBOCEngine.CheckCardListener {

    PBOCEngine.PBOCHandler handler;
    PBOCBusiness business;

    @Override
    public void a() {
        Bundle extras = new PBOCBusiness.PBOCBuilder().build();
        business.engine.a(7, extras, handler);
    }


    @Override
    public void a(int i, String s) {

    }

    @Override
    public void a(Bundle bundle) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }


}
