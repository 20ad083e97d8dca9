/*
 * Blocks pasted or composed input that holds characters outside the accepted ranges. Before each
 * change the watcher saves the text and the cursor end. Afterwards, if the text from that cursor
 * to the end is two or more characters long and contains an invalid character, it shows a toast,
 * puts the saved text back and moves the cursor to the end. The skipNextChange flag lets the
 * change events caused by that restore pass without being saved or checked again.
 */
package com.youzan.cashier.base.widget.textwatcher;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;

public class ExcludeEmojiWatcher extends BaseWatcher {

    private String lastText;
    private boolean skipNextChange;
    private int selectionPosition;

    /**
     * Rejects every UTF-16 surrogate unit (0xD800–0xDFFF), 0xFFFE, 0xFFFF, and control codes below
     * 0x20 other than 0x0, tab, LF and CR. As a result, any character stored as a surrogate pair
     * fails this test.
     */
    public static boolean isValidChar(char ch) {
        return (ch == 0x0) ||
                (ch == 0x9) ||
                (ch == 0xA) ||
                (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

    /**
     * Stops at the first invalid unit; an empty string yields false.
     */
    public static boolean containsEmoji(String source) {
        boolean containsEmoji = false;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char temp = source.charAt(i);
            if (!isValidChar(temp)) {
                containsEmoji = true;
                break;
            }
        }
        return containsEmoji;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!skipNextChange) {
            selectionPosition = editText.getSelectionEnd();
            lastText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!skipNextChange) {
            // 复制或者拼音的时候，可能会一次输入多个字符
            if (s.length() - selectionPosition >= 2) {
                if (containsEmoji(s.subSequence(selectionPosition, s.length()).toString())) {
                    // Raised before setText, whose own beforeTextChanged and onTextChanged calls
                    // arrive while the flag is up; the else branch below lowers it again.
                    skipNextChange = true;

                    ToastUtil.show(R.string.base_edit_emoji_error);
                    editText.setText(lastText);
                    CharSequence text = editText.getText();

                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            skipNextChange = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
