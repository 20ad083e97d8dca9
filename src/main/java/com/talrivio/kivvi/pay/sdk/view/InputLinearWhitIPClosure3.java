package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

class InputLinearWhitIPClosure3 implements TextWatcher{

    SettingItem settingItem;
    Context context;
    InputLinearWhitIP ipInput;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!TextUtils.isEmpty(s)){

            ipInput.thirdSegment = s.toString().trim();
            if(ipInput.thirdSegment.length() == 3){
                ipInput.thirdSegment = ipInput.thirdSegment.substring(0,3);
                if(InputLinearWhitIP.isPositiveInteger(ipInput.thirdSegment) && Integer.parseInt(ipInput.thirdSegment) > 255) {
                    ToastUtils.showShort("请输入一个介于0-255之间的值", context);
                    return;
                }

                if(!InputLinearWhitIP.isPositiveInteger(ipInput.thirdSegment)){
                    ToastUtils.showShort("请输入有效的IP地址",context);
                    return ;
                }

                ipInput.fourthSegmentEt.setFocusable(true);
                ipInput.fourthSegmentEt.requestFocus();
                ipInput.set(settingItem);
            }else{
                if(!InputLinearWhitIP.isPositiveInteger(ipInput.thirdSegment)){
                    ToastUtils.showShort("请输入有效的IP地址",context);
                    return ;
                }
                ipInput.set(settingItem);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
