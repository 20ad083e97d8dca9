/*
 * InputLinear variant that limits the edit box to numeric input; the label and the save-on-change
 * behavior are inherited from InputLinear.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.text.InputType;

import com.talrivio.kivvi.pay.sdk.bean.SettingItem;

public class InputLinearWithInt extends InputLinear {

    public InputLinearWithInt(Context context, SettingItem settingItem) {
        super(context, settingItem);
        getmInputEt().setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
