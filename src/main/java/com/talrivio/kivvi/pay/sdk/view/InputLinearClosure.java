package com.talrivio.kivvi.pay.sdk.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.utils.KLOG;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

class InputLinearClosure implements TextWatcher {

    InputLinear inputLinear;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        KLOG.debug("ssssss==="+s.toString());
        try {
            inputLinear.apiManager = new KivviPayManagerAPI();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage(),inputLinear.context);
            return ;
        }

        inputLinear.apiManager.saveSettingParts(inputLinear.settingItem.settingType,inputLinear.settingItem.settingId,s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
