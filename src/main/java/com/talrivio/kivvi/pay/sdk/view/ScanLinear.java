/*
 * Row showing a setting's label beside a button, with getters that expose both views. The button
 * is created with no text and no click listener, and callers can reach it through getmBtnScan. The
 * setting item supplies only the label.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivio.kivvi.pay.sdk.bean.SettingItem;

/**
 * 扫码动作线性布局
 */

public class ScanLinear extends LinearLayout {
    /**
     * 页面参数标签
     */
    private TextView lableTv;
    /**
     * 扫码按钮
     */
    private Button btnScan;


    public Button getmBtnScan() {
        return btnScan;
    }

    public TextView getmLableTv() {
        return lableTv;
    }



    protected ScanLinear() {
        super(null);
    }

    public ScanLinear(Context context, SettingItem settingItem) {
        super(context);
        lableTv = new TextView(context);
        lableTv.setText(settingItem.label);
        addView(lableTv);
        btnScan = new Button(context);
        addView(btnScan);
    }

}
