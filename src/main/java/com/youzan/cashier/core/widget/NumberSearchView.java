/*
 * Search field driven by an on-screen digit pad. onClick appends digit labels to searchEdit,
 * removes the last character on delete, and on submit hands the text to NumberSearchListener and
 * empties the field; side icon clicks go straight to the listener. After each pad edit,
 * updateClearIcon keeps the clear icon in step with the text when clearIconEnabled is set. The two
 * nested OnEditorActionListener classes let an Enter key trigger the same search, one clearing the
 * field afterwards and one keeping it.
 */
package com.youzan.cashier.core.widget;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.widget.scanner.ScannerTextView;

/**
 * 带数字键盘的搜索控件
 */
public class NumberSearchView extends LinearLayout implements View.OnClickListener {

    ScannerTextView searchEdit;
    NumberSearchListener numberSearchListener;

    private ImageView clearIcon;
    private ImageView leftIcon;
    private TextView hintView;
    private boolean clearIconEnabled;

    protected NumberSearchView() {
        super(null);
    }

    /**
     * Does nothing unless the icon feature is enabled and both views exist; otherwise it hides the
     * icon for empty text and shows it for any other text.
     */
    private void updateClearIcon() {
        if (clearIconEnabled && searchEdit != null && clearIcon != null) {
            if (StringUtil.isEmpty(searchEdit.getText().toString())) {
                clearIcon.setVisibility(View.INVISIBLE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.view_gathering_zero || resId == R.id.view_gathering_one || resId == R.id.view_gathering_two
                || resId == R.id.view_gathering_three || resId == R.id.view_gathering_four || resId == R.id.view_gathering_five
                || resId == R.id.view_gathering_six || resId == R.id.view_gathering_seven || resId == R.id.view_gathering_eight
                || resId == R.id.view_gathering_nine) {
            // A null text is read as "", because string concatenation would otherwise turn it into
            // "null" followed by the digit.
            String original = searchEdit.getText() != null ? searchEdit.getText().toString() : "";
            searchEdit.setText(original + ((TextView) view).getText());
            updateClearIcon();
        } else if (resId == R.id.view_gathering_delete) {
            String original = "";
            if (searchEdit.getText() != null) {
                original = searchEdit.getText().toString();
            }
            if (!TextUtils.isEmpty(original)) {
                searchEdit.setText(original.substring(0, original.length() - 1));
                updateClearIcon();
                // onTextCleared fires only on the delete that takes the text to empty, e.g. "7" to
                // ""; deleting on text that is already empty fires nothing.
                if (TextUtils.isEmpty(searchEdit.getText()) && numberSearchListener != null) {
                    numberSearchListener.onTextCleared();
                }
            }
        } else if (resId == R.id.view_gathering_submit) {
            // Without a listener the submit key neither searches nor clears, so the typed text
            // stays.
            if (numberSearchListener != null) {
                numberSearchListener.onSearch(searchEdit.getText().toString());
                searchEdit.setText("");
            }
        } else if (resId == R.id.img_left_icon) {
            if (numberSearchListener != null) {
                numberSearchListener.onLeftIconClick();
            }
        } else if (resId == R.id.img_right_icon) {
            if (numberSearchListener != null) {
                numberSearchListener.onRightIconClick();
            }
        }
    }

    public void setHint(String text) {
        searchEdit.setHint(text);
    }

    public void setNumberSearchListener(NumberSearchListener numberSearchListener) {
        this.numberSearchListener = numberSearchListener;
    }

    public void setSearchLeftIconVisible(boolean visible) {
        this.leftIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * searchEdit takes the size through its one-argument setter, while hintView takes it
     * explicitly as pixels.
     */
    public void setTextSize(int textSize) {
        searchEdit.setTextSize(textSize);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public interface NumberSearchListener {

        void onTextCleared();

        void onSearch(String str);

        void onLeftIconClick();

        void onRightIconClick();

    }

    /**
     * 提交搜索内容并且清除TextView上面的内容文案
     */
    static class SearchAndClearActionListener implements TextView.OnEditorActionListener {

        //需要clear的Searchview
        NumberSearchView searchView;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the key-down of Enter counts. A callback with a null event, as an IME action
            // may send, returns false, and the key-up is not consumed either.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (searchView.numberSearchListener != null) {
                    searchView.numberSearchListener.onSearch(searchView.searchEdit.getText().toString());
                    searchView.searchEdit.setText("");
                }
                // Enter is consumed even when no listener is set, so the editor's default Enter
                // handling is skipped.
                return true;
            }
            return false;
        }
    }

    /**
     * 提交搜索内容不清除TextView上面的内容文案
     */
    static class SearchActionListener implements TextView.OnEditorActionListener {

        //需要搜索的Searchview
        NumberSearchView searchView;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Same Enter rule as SearchAndClearActionListener, but the text stays in the field
            // after onSearch. searchView has to be assigned before the first Enter arrives.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (searchView.numberSearchListener != null) {
                    searchView.numberSearchListener.onSearch(searchView.searchEdit.getText().toString());
                }
                return true;
            }
            return false;
        }
    }
}
