package com.talrivio.kivvi.pay.sdk.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

class ButtonLinearClosure2 implements View.OnClickListener {
    Handler handler;
    @Override
    public void onClick(View view) {

        final boolean[] result = {false};

        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Message message = new Message();
                result[0] = buttonLinear.apiManager.saveSettingParts(buttonLinear.settingItem.settingType,buttonLinear.settingItem.settingId,"激活");
                message.obj = result[0];
                handler.sendMessage(message);
            }
        };

        if(buttonLinear.settingItem.editable == true){
            String value=buttonLinear.inputEt.getText().toString();
            if(TextUtils.isEmpty(value)){
                ToastUtils.showShort("请先输入当前值",buttonLinear.context);
            }else {
                ToastUtils.showLong(buttonLinear.settingItem.label + "中，请稍等....",
                        buttonLinear.context);

                buttonLinear.apiManager.saveSetting("settingVlaue",value);
                thread.start();
            }
        }else{
            ToastUtils.showLong(buttonLinear.settingItem.label + "中，请稍等....",
                    buttonLinear.context);
            thread.start();
        }

    }
    ButtonLinear buttonLinear;



}
