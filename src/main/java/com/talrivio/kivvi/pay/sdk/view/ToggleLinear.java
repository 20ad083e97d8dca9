/*
 * Builds a row with a setting's label and a Switch, and saves each change of the switch as "1" or
 * "0". The constructor wires a static listener that holds a back-reference to the row. On every
 * change the listener makes a new KivviPayManagerAPI and calls saveSettingParts with the item's
 * type and id.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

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

    /**
     * Leaves every field null, so the getters return null and setTitle throws.
     */
    protected ToggleLinear() {
        super(null);
    }

    /**
     * No checked state is taken from settingItem here, so the Switch starts unchecked and nothing
     * is saved until its state changes.
     */
    public ToggleLinear(Context context, SettingItem settingItem) {
        super(context);
        this.context = context;
        this.settingItem = settingItem;
        labelTv = new TextView(context);
        labelTv.setText(settingItem.label);
        addView(labelTv);
        toggle = new Switch(context);
        toggle.setEnabled(settingItem.editable);
        SaveCheckedListener listener = new SaveCheckedListener();
        listener.toggleLinear = this;
        // Calling setChecked in code also fires this listener when the state changes, so the
        // change is saved even when the Switch is disabled.
        toggle.setOnCheckedChangeListener(listener);
        addView(toggle);
    }

    static class SaveCheckedListener implements CompoundButton.OnCheckedChangeListener {
        ToggleLinear toggleLinear;

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // A new API object is made on each change; if its constructor throws, a toast
                // shows the message and nothing is saved.
                this.toggleLinear.payApi = new KivviPayManagerAPI();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(e.getMessage(), this.toggleLinear.context);
                return;
            }
            // Checked maps to "1" and unchecked to "0".
            if (isChecked) {
                this.toggleLinear.payApi.saveSettingParts(this.toggleLinear.settingItem.settingType, this.toggleLinear.settingItem.settingId, "1");
            } else {
                this.toggleLinear.payApi.saveSettingParts(this.toggleLinear.settingItem.settingType, this.toggleLinear.settingItem.settingId, "0");
            }
        }
    }
}
