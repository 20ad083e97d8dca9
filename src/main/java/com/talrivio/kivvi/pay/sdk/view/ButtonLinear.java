package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;

public class ButtonLinear extends LinearLayout {


    /**
     * 页面参数编辑框
     */
    EditText inputEt;

    SettingItem settingItem;
    KivviPayManagerAPI apiManager;
    Context context;

    protected ButtonLinear() {
        super(null);
    }

}
