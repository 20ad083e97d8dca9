/*
 * Row view that pairs an input box with a button pushing one setting through KivviPayManagerAPI.
 * On a click, the listener checks the box, stores any typed value, then runs saveSettingParts on a
 * background thread. The boolean result returns through a Handler on the thread that built the
 * row, and the handler updates the box to show success or failure. The constructor wires the
 * listener and the handler back to this row and creates the API manager; if creating it fails, the
 * error is only shown as a toast.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
        // The box is enabled only for editable items; a non-editable item uses it just to show the
        // outcome text.
        inputEt.setEnabled(settingItem.editable);
        addView(inputEt);
        Button button = new Button(context);
        button.setText(settingItem.label);
        ShowResultHandler handler = new ShowResultHandler();
        handler.buttonLinear = this;
        ActivateClickListener listener = new ActivateClickListener();
        listener.buttonLinear = this;
        listener.handler = handler;
        button.setOnClickListener(listener);
        addView(button);
        // A failure here is reported as a toast, and the row is still built and added.
        try {
            apiManager = new KivviPayManagerAPI();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage(), context);
        }
    }

    /**
     * Created with the constructing thread's looper, so it can update views that the worker thread
     * must not touch. msg.obj must be a Boolean: true locks the box and shows label+"成功", while
     * false restores the item's editable state and shows label+"失败".
     */
    static class ShowResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean result = (Boolean) msg.obj;
            if(result){
                buttonLinear.inputEt.setEnabled(false);
                buttonLinear.inputEt.setText(buttonLinear.settingItem.label+"成功");

            }else{
                if(buttonLinear.settingItem.editable) {
                    buttonLinear.inputEt.setEnabled(true);
                }else {
                    buttonLinear.inputEt.setEnabled(false);
                }
                buttonLinear.inputEt.setText(buttonLinear.settingItem.label+"失败");

            }
        }

        ButtonLinear buttonLinear;

    }

    static class ActivateClickListener implements View.OnClickListener {
        Handler handler;
        @Override
        public void onClick(View view) {

            // A one-element array lets the anonymous thread write the result, since captured
            // locals must be effectively final.
            final boolean[] result = {false};

            Thread thread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    Message message = new Message();
                    // Runs off the UI thread, and always sends the fixed value "激活" as the part
                    // value whatever the box holds.
                    result[0] = buttonLinear.apiManager.saveSettingParts(buttonLinear.settingItem.settingType,buttonLinear.settingItem.settingId,"激活");
                    message.obj = result[0];
                    handler.sendMessage(message);
                }
            };

            // An editable item needs non-empty input, which is saved under the key "settingVlaue"
            // before the thread starts; empty input only shows a prompt and starts nothing.
            if(buttonLinear.settingItem.editable == true){
                String value=buttonLinear.inputEt.getText().toString();
                if(TextUtils.isEmpty(value)){
                    ToastUtils.showShort("请先输入当前值",buttonLinear.context);
                }else {
                    ToastUtils.showLong(buttonLinear.settingItem.label + "中，请稍等....",
                            buttonLinear.context);

                    buttonLinear.apiManager.saveSetting("settingVlaue",value);
                    thread.start();
                }
            }else{
                ToastUtils.showLong(buttonLinear.settingItem.label + "中，请稍等....",
                        buttonLinear.context);
                thread.start();
            }

        }
        /**
         * Back-reference to the owning row, set in ButtonLinear's constructor before the listener
         * is attached.
         */
        ButtonLinear buttonLinear;



    }
}
