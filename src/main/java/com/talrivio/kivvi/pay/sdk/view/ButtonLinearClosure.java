package com.talrivio.kivvi.pay.sdk.view;

import android.os.Handler;
import android.os.Message;

class ButtonLinearClosure extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        boolean result = (Boolean) msg.obj;
        if(result){
            buttonLinear.inputEt.setEnabled(false);
            buttonLinear.inputEt.setText(buttonLinear.settingItem.label+"成功");

        }else{
            if(buttonLinear.settingItem.editable) {
                buttonLinear.inputEt.setEnabled(true);
            }else {
                buttonLinear.inputEt.setEnabled(false);
            }
            buttonLinear.inputEt.setText(buttonLinear.settingItem.label+"失败");

        }
    }

    ButtonLinear buttonLinear;

}
