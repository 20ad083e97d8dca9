/*
 * Label and edit-box row that saves a setting as the user types. Each text change fires
 * SaveSettingWatcher. The watcher logs the text, creates a fresh KivviPayManagerAPI in the row's
 * apiManager, and passes the full current text to saveSettingParts under the item's type and id.
 * Subclasses adjust the box through getmInputEt after this constructor has attached the watcher.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.KLOG;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

/**
 * 输入模块线性布局
 */

public class InputLinear extends LinearLayout {
    /**
     * 页面参数标签
     */
    private TextView labelTv;
    /**
     * 页面参数编辑框
     */
    private EditText inputEt;

    SettingItem settingItem;
    KivviPayManagerAPI apiManager;
    Context context;

    protected InputLinear() {
        super(null);
    }

    public InputLinear(Context context, SettingItem settingItem) {
        super(context);
        this.context = context;
        this.settingItem = settingItem;
        labelTv = new TextView(context);
        labelTv.setText(settingItem.label);
        addView(labelTv);
        inputEt = new EditText(context);
        // A disabled box still carries the watcher, so setting its text in code also triggers a
        // save.
        inputEt.setEnabled(settingItem.editable);
        SaveSettingWatcher watcher = new SaveSettingWatcher();
        watcher.inputLinear = this;
        inputEt.addTextChangedListener(watcher);
        addView(inputEt);
    }

    public EditText getmInputEt() {
        return inputEt;
    }

    public TextView getmLableTv() {
        return labelTv;
    }

    public void setTitle(String str){
        labelTv.setText(str);
    }

    /**
     * Only the field reference changes: the new box is neither added to the layout nor given the
     * save watcher.
     */
    public void setmInputEt(EditText mInputEt) {
        this.inputEt = mInputEt;
    }

    /**
     * setText fires the watcher, so this call also saves the value.
     */
    public void setmInputEtValue(String value){
        this.inputEt.setText(value);
    }
    public void setmLableTv(TextView mLableTv) {
        this.labelTv = mLableTv;
    }

    static class SaveSettingWatcher implements TextWatcher {

        InputLinear inputLinear;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Fires on every keystroke and on any setText, so each change makes its own save call with
         * the whole text. If creating the manager fails, a toast is shown and that save is
         * skipped.
         */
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
}
