package com.talrivio.kivvi.pay.sdk.view;

import android.view.View;
import android.widget.AdapterView;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

class SpinnerLinearClosure implements AdapterView.OnItemSelectedListener {
    SpinnerLinear spinnerLinear;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            this.spinnerLinear.payApi = new KivviPayManagerAPI();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage(), this.spinnerLinear.context);
            return;
        }
        spinnerLinear.payApi.saveSettingParts(this.spinnerLinear.settingItem.settingType, this.spinnerLinear.settingItem.settingId, this.spinnerLinear.settingItem.options[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
