package com.talrivio.kivvi.pay.sdk.view;

import android.widget.CompoundButton;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

class ToggleLinearClosure implements CompoundButton.OnCheckedChangeListener {
    ToggleLinear toggleLinear;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            this.toggleLinear.payApi = new KivviPayManagerAPI();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage(), this.toggleLinear.context);
            return;
        }
        if (isChecked) {
            this.toggleLinear.payApi.saveSettingParts(this.toggleLinear.settingItem.settingType, this.toggleLinear.settingItem.settingId, "1");
        } else {
            this.toggleLinear.payApi.saveSettingParts(this.toggleLinear.settingItem.settingType, this.toggleLinear.settingItem.settingId, "0");
        }
    }
}
