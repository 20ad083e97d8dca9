package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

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

    public ButtonLinear(Context context, SettingItem settingItem) {
        super(context);
        this.context = context;
        this.settingItem = settingItem;
        inputEt = new EditText(context);
        inputEt.setEnabled(settingItem.editable);
        addView(inputEt);
        Button button = new Button(context);
        button.setText(settingItem.label);
        ButtonLinearClosure handler = new ButtonLinearClosure();
        handler.buttonLinear = this;
        ButtonLinearClosure2 listener = new ButtonLinearClosure2();
        listener.buttonLinear = this;
        listener.handler = handler;
        button.setOnClickListener(listener);
        addView(button);
        try {
            apiManager = new KivviPayManagerAPI();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage(), context);
        }
    }

}
