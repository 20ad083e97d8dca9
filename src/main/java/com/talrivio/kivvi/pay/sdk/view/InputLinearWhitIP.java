package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带IP地址的输入
 */

public class InputLinearWhitIP extends LinearLayout {
    private EditText firstSegmentEt;
    EditText secondSegmentEt;
    EditText thirdSegmentEt;

    public void set(SettingItem settingItem){


        if(TextUtils.isEmpty(firstSegmentEt.getText().toString()) || TextUtils.isEmpty(secondSegmentEt.getText().toString())
                ||TextUtils.isEmpty(thirdSegmentEt.getText().toString())||TextUtils.isEmpty(fourthSegmentEt.getText().toString())){
            return;
        }

        String value = firstSegmentEt.getText().toString()+"."+secondSegmentEt.getText().toString()+
                "."+thirdSegmentEt.getText().toString()+"."+fourthSegmentEt.getText().toString();
        try {
            apiManager = new KivviPayManagerAPI();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage(),context);
            return ;
        }

        apiManager.saveSettingParts(settingItem.settingType,settingItem.settingId,value);


    }

    public static  boolean isPositiveInteger(String str){
        boolean bool = matchesRegex("^\\+?[1-9][0-9]*$",str);
        return bool;
    }

    private static boolean matchesRegex(String rule,String str ){
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(str);
        return  matcher.matches();
    }

    EditText fourthSegmentEt;

    String firstSegment;
    String secondSegment;
    String thirdSegment;
    String fourthSegment;
    private  Context context;
    private KivviPayManagerAPI apiManager ;
    protected InputLinearWhitIP() {
        super(null);
    }

    public InputLinearWhitIP(Context context, SettingItem settingItem) {
        super(context);
        this.context = context;
        firstSegmentEt = new EditText(context);
        secondSegmentEt = new EditText(context);
        thirdSegmentEt = new EditText(context);
        fourthSegmentEt = new EditText(context);
        InputLinearWhitIPClosure first = new InputLinearWhitIPClosure();
        first.settingItem = settingItem;
        first.context = context;
        first.ipInput = this;
        firstSegmentEt.addTextChangedListener(first);
        InputLinearWhitIPClosure2 second = new InputLinearWhitIPClosure2();
        second.settingItem = settingItem;
        second.context = context;
        second.ipInput = this;
        secondSegmentEt.addTextChangedListener(second);
        InputLinearWhitIPClosure3 third = new InputLinearWhitIPClosure3();
        third.settingItem = settingItem;
        third.context = context;
        third.ipInput = this;
        thirdSegmentEt.addTextChangedListener(third);
        InputLinearWhitIPClosure4 fourth = new InputLinearWhitIPClosure4();
        fourth.settingItem = settingItem;
        fourth.context = context;
        fourth.ipInput = this;
        fourthSegmentEt.addTextChangedListener(fourth);
        addView(firstSegmentEt);
        addView(secondSegmentEt);
        addView(thirdSegmentEt);
        addView(fourthSegmentEt);
    }

}
