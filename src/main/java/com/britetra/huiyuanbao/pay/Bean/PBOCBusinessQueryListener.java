/*
 * Starts a PBOC run with code 9 through the handler field once a card is powered up or activated.
 * In the activated case it first shows a prompt to insert the card. For a swiped card it only logs
 * the service code and expiry date, and errors and timeouts are ignored. Both handler and business
 * must be set before the engine calls back.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.landicorp.pbocengine.PBOCEngine;

class PBOCBusinessQueryListener implements PBOCEngine.CheckCardListener {

    PBOCEngine.PBOCHandler handler;
    PBOCBusiness business;

    @Override
    public void onCardPowerUp() {

        Bundle extras = new PBOCBusiness.PBOCBuilder().build();
        business.engine.startPBOC(9, extras, handler);



    }

    @Override
    public void onCheckCardError(int i, String s) {

    }

    @Override
    public void onCardSwiped(Bundle cardInfo) {
        String serviceCode, expiredDate;

        serviceCode = cardInfo.getString("SERVICE_CODE");//服务码
        expiredDate = cardInfo.getString("EXPIRED_DATE"); //有效期
        Log.e("test-磁卡", "SERVICE_CODE = " + serviceCode);
        Log.e("test-磁卡", "EXPIRED_DATE = " + expiredDate);

    }

    @Override
    public void onCardActivate() {
        // 通知操作员插卡
        Toast.makeText(business.mContext, "请插卡查询", Toast.LENGTH_SHORT).show();

        // Unlike the power-up path, which uses the builder defaults, this run sets card type 1.
        Bundle extras = new PBOCBusiness.PBOCBuilder()
                .setCardType(1)
                .build();
        business.engine.startPBOC(9, extras, handler);
    }

    @Override
    public void onCheckCardTimeout() {

    }
}
