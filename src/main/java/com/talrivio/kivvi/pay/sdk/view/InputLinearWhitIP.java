/*
 * Four-box editor for a dotted IPv4-style setting. Each box takes up to three characters and has
 * its own watcher. On a change, the watcher stores the trimmed text in the matching segment field
 * and rejects it with a toast if it is not a positive integer or, at three characters, exceeds
 * 255. After three valid characters it moves focus to the next box, then calls set. set saves only
 * when all four boxes hold text; it joins them with dots and sends the result through a newly
 * created KivviPayManagerAPI under the item's type and id.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.KLOG;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带IP地址的输入
 */

public class InputLinearWhitIP extends LinearLayout {
    /**
     * The four boxes hold the dotted parts from left to right; set reads their current text, not
     * the segment strings.
     */
    private EditText firstSegmentEt;
    EditText secondSegmentEt;
    EditText thirdSegmentEt;

    /**
     * Saves nothing until every box holds text, so a partial address is never sent. Creating the
     * manager anew on each call means a failure shows a toast and ends this save only. The
     * parameter supplies the type and id.
     */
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

    /**
     * Accepts an optional leading plus sign, then a digit 1-9, then any digits. "25" and "+7"
     * pass, while "0", "012", "" and "-1" fail.
     */
    public static  boolean isPositiveInteger(String str){
        boolean bool = matchesRegex("^\\+?[1-9][0-9]*$",str);
        return bool;
    }

    /**
     * Compiles the pattern on every call, and matches() requires the whole string to fit, not just
     * a prefix.
     */
    private static boolean matchesRegex(String rule,String str ){
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(str);
        return  matcher.matches();
    }

    /**
     * Declared after set but read by it, and given focus by the third watcher.
     */
    EditText fourthSegmentEt;

    /**
     * The last trimmed text each watcher stored for its box; these are written before validation,
     * so they can hold rejected input, and set does not read them.
     */
    String firstSegment;
    String secondSegment;
    String thirdSegment;
    String fourthSegment;
    private  Context context;
    /**
     * Replaced by a new instance on each call to set.
     */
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
        // One LengthFilter array, shared by all four boxes, caps each at three characters, the
        // most that a 0-255 part needs.
        InputFilter[] segmentLength = {new InputFilter.LengthFilter(3)};
        firstSegmentEt.setFilters(segmentLength);
        secondSegmentEt.setFilters(segmentLength);
        thirdSegmentEt.setFilters(segmentLength);
        fourthSegmentEt.setFilters(segmentLength);
        // Each watcher gets the item, the context and this row, so it can validate its own box,
        // move focus and call set.
        FirstSegmentWatcher first = new FirstSegmentWatcher();
        first.settingItem = settingItem;
        first.context = context;
        first.ipInput = this;
        firstSegmentEt.addTextChangedListener(first);
        SecondSegmentWatcher second = new SecondSegmentWatcher();
        second.settingItem = settingItem;
        second.context = context;
        second.ipInput = this;
        secondSegmentEt.addTextChangedListener(second);
        ThirdSegmentWatcher third = new ThirdSegmentWatcher();
        third.settingItem = settingItem;
        third.context = context;
        third.ipInput = this;
        thirdSegmentEt.addTextChangedListener(third);
        FourthSegmentWatcher fourth = new FourthSegmentWatcher();
        fourth.settingItem = settingItem;
        fourth.context = context;
        fourth.ipInput = this;
        fourthSegmentEt.addTextChangedListener(fourth);
        // LinearLayout's default horizontal orientation lays the boxes out left to right in
        // address order.
        addView(firstSegmentEt);
        addView(secondSegmentEt);
        addView(thirdSegmentEt);
        addView(fourthSegmentEt);
    }

    /**
     * Watches the first box, keeps firstSegment current and passes focus to the second box.
     */
    static class FirstSegmentWatcher implements TextWatcher{

        SettingItem settingItem;
        Context context;
        InputLinearWhitIP ipInput;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box gives empty text, which is ignored, so deleting a part neither
            // validates nor saves.
            if(!TextUtils.isEmpty(s)){
                ipInput.firstSegment = s.toString().trim();
                KLOG.debug("test " + ipInput.firstSegment);
                // At three characters the part is complete. "300" passes the pattern but exceeds
                // 255, so a toast appears and nothing else happens; "192" passes both checks,
                // focus moves on and set runs.
                if(ipInput.firstSegment.length() == 3){
                    ipInput.firstSegment = ipInput.firstSegment.substring(0,3);
                    // With && short-circuiting, parseInt sees the text only after the pattern has
                    // passed, so it never gets non-digits; "+25" parses as 25.
                    if(InputLinearWhitIP.isPositiveInteger(ipInput.firstSegment) && Integer.parseInt(ipInput.firstSegment) > 255) {
                        ToastUtils.showShort("请输入一个介于0-255之间的值", context);
                        return;
                    }

                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.firstSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    // Focus moves only after a valid three-character part, so a shorter part such
                    // as "10" leaves the cursor in this box.
                    ipInput.secondSegmentEt.setFocusable(true);
                    ipInput.secondSegmentEt.requestFocus();


                    // set runs from whichever box changed, so the save happens as soon as the last
                    // empty box gets accepted text.
                    ipInput.set(settingItem);

                }else{
                    // Shorter parts get only the pattern check: "0" and "05" are rejected here,
                    // while "7" or "42" go on to set.
                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.firstSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    ipInput.set(settingItem);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same checks as FirstSegmentWatcher for the second box, storing secondSegment and moving
     * focus on to the third box after a valid three-character part.
     */
    static class SecondSegmentWatcher implements TextWatcher{

        SettingItem settingItem;
        Context context;
        InputLinearWhitIP ipInput;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!TextUtils.isEmpty(s)){
                ipInput.secondSegment = s.toString().trim();
                if(ipInput.secondSegment.length() == 3){
                    ipInput.secondSegment = ipInput.secondSegment.substring(0,3);
                    if(InputLinearWhitIP.isPositiveInteger(ipInput.secondSegment) && Integer.parseInt(ipInput.secondSegment) > 255) {
                        ToastUtils.showShort("请输入一个介于0-255之间的值", context);
                        return;
                    }

                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.secondSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    ipInput.thirdSegmentEt.setFocusable(true);
                    ipInput.thirdSegmentEt.requestFocus();

                    ipInput.set(settingItem);

                }else{
                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.secondSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    ipInput.set(settingItem);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same checks as FirstSegmentWatcher for the third box, storing thirdSegment and moving focus
     * on to the fourth box after a valid three-character part.
     */
    static class ThirdSegmentWatcher implements TextWatcher{

        SettingItem settingItem;
        Context context;
        InputLinearWhitIP ipInput;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!TextUtils.isEmpty(s)){

                ipInput.thirdSegment = s.toString().trim();
                if(ipInput.thirdSegment.length() == 3){
                    ipInput.thirdSegment = ipInput.thirdSegment.substring(0,3);
                    if(InputLinearWhitIP.isPositiveInteger(ipInput.thirdSegment) && Integer.parseInt(ipInput.thirdSegment) > 255) {
                        ToastUtils.showShort("请输入一个介于0-255之间的值", context);
                        return;
                    }

                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.thirdSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }

                    ipInput.fourthSegmentEt.setFocusable(true);
                    ipInput.fourthSegmentEt.requestFocus();
                    ipInput.set(settingItem);
                }else{
                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.thirdSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    ipInput.set(settingItem);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same checks for the last box; with no box after it, a valid three-character part only leads
     * to set, and focus stays here.
     */
    static class FourthSegmentWatcher implements TextWatcher{

        SettingItem settingItem;
        Context context;
        InputLinearWhitIP ipInput;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!TextUtils.isEmpty(s)){
                ipInput.fourthSegment = s.toString().trim();
                if(ipInput.fourthSegment.length() == 3){
                    ipInput.fourthSegment = ipInput.fourthSegment.substring(0,3);
                    if(InputLinearWhitIP.isPositiveInteger(ipInput.fourthSegment) && Integer.parseInt(ipInput.fourthSegment) > 255) {
                        ToastUtils.showShort("请输入一个介于0-255之间的值", context);
                        return;
                    }
                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.fourthSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    ipInput.set(settingItem);

                }else{
                    if(!InputLinearWhitIP.isPositiveInteger(ipInput.fourthSegment)){
                        ToastUtils.showShort("请输入有效的IP地址",context);
                        return ;
                    }
                    ipInput.set(settingItem);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
