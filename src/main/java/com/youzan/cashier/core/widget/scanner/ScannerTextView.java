package com.youzan.cashier.core.widget.scanner;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 接收扫码枪（键盘输入设备）按键的文本框：可见字符追加到文字末尾，退格删去最后一个字符
 */
public class ScannerTextView extends AppCompatTextView {

    public ScannerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CharSequence text = getText();
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (text.length() > 0) {
                setText(text.subSequence(0, text.length() - 1));
            }
            return true;
        }
        int c = event.getUnicodeChar();
        if (c > 0 && !Character.isISOControl(c)) {
            setText(text.toString() + (char) c);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
