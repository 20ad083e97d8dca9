/*
 * InputLinear variant whose edit box masks its text as a password; the label and the
 * save-on-change behavior are inherited unchanged.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.text.InputType;

import com.talrivio.kivvi.pay.sdk.bean.SettingItem;

public class InputLInearWithPsd extends InputLinear {

    public InputLInearWithPsd(Context context, SettingItem settingItem) {
        super(context, settingItem);
        getmInputEt().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
