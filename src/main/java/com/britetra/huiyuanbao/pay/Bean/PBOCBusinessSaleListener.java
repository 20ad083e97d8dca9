/*
 * Starts a PBOC run with code 7 through the handler field, using default builder extras, when the
 * card powers up. Every other card event is ignored, and handler and business must be set before
 * the engine calls back.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

import com.landicorp.pbocengine.PBOCEngine;

class PBOCBusinessSaleListener implements PBOCEngine.CheckCardListener {

    PBOCEngine.PBOCHandler handler;
    PBOCBusiness business;

    @Override
    public void onCardPowerUp() {
        Bundle extras = new PBOCBusiness.PBOCBuilder().build();
        business.engine.startPBOC(7, extras, handler);
    }


    @Override
    public void onCheckCardError(int i, String s) {

    }

    @Override
    public void onCardSwiped(Bundle bundle) {

    }

    @Override
    public void onCardActivate() {

    }

    @Override
    public void onCheckCardTimeout() {

    }


}
