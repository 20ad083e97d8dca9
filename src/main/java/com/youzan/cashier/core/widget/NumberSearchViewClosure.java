package com.youzan.cashier.core.widget;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 提交搜索内容并且清除TextView上面的内容文案
 */
class NumberSearchViewClosure implements TextView.OnEditorActionListener {

    //需要clear的Searchview
    NumberSearchView searchView;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (searchView.numberSearchListener != null) {
                searchView.numberSearchListener.onSearch(searchView.searchEdit.getText().toString());
                searchView.searchEdit.setText("");
            }
            return true;
        }
        return false;
    }
}
