package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;

public class ToggleLinear extends LinearLayout {
    private Switch toggle;
    private TextView labelTv;

    Context context;
    SettingItem settingItem;
    KivviPayManagerAPI payApi;

    public Switch getTgButton() {
        return toggle;
    }

    public TextView getmLableTv() {
        return labelTv;
    }

    public void setTgButton(Switch tgButton) {
        this.toggle = tgButton;
    }

    public void setTitle(String title) {
        labelTv.setText(title);
    }

    public void setmLableTv(TextView mLableTv) {
        this.labelTv = mLableTv;
    }

    protected ToggleLinear() {
        super(null);
    }

    public ToggleLinear(Context context, SettingItem settingItem) {
        super(context);
        this.context = context;
        this.settingItem = settingItem;
        labelTv = new TextView(context);
        labelTv.setText(settingItem.label);
        addView(labelTv);
        toggle = new Switch(context);
        toggle.setEnabled(settingItem.editable);
        ToggleLinearClosure listener = new ToggleLinearClosure();
        listener.toggleLinear = this;
        toggle.setOnCheckedChangeListener(listener);
        addView(toggle);
    }
}
