/*
 * Search box built from an inflated layout with a text field, a left search icon and a right clear
 * icon. init wires the clear icon to empty the text and adds a TextWatcher that shows the clear
 * icon only while text exists. Two triggers, the search icon and the IME search action, call
 * submitSearch when the trimmed text is non-empty. Optional XML attributes replace the hint and
 * both icons.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

/**
 * 通用搜索控件
 */
public class SearchView extends RelativeLayout {

    public SearchView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ImageView searchIcon;
    private EditText searchText;
    private ImageView clearIcon;
    private SearchListener searchListener;

    /**
     * Sends the trimmed text, so "  tea " is searched as "tea"; with no listener this does
     * nothing.
     */
    private void submitSearch() {
        if (searchListener != null) {
            searchListener.onSearch(searchText.getText().toString().trim());
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchText = (EditText) findViewById(R.id.search_text);
        clearIcon = (ImageView) findViewById(R.id.search_clear);

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires afterTextChanged, which hides the clear icon.
                searchText.setText("");
            }
        });

        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchText.getText().toString().trim().length() > 0) {
                    submitSearch();
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setSearchText, so the icon follows programmatic
                // text too; before the first change its visibility comes from the layout.
                clearIcon.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions, or text that is only whitespace, return false so the editor
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchText.getText().toString().trim().length() > 0) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });

        // Attributes are read only when the view is inflated with them. An empty hint or a missing
        // drawable keeps the layout default, and the TypedArray is recycled after reading.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
            String hint = typedArray.getString(R.styleable.SearchView_searchHint);
            if (!TextUtils.isEmpty(hint)) {
                searchText.setHint(hint);
            }
            Drawable drawable = typedArray.getDrawable(R.styleable.SearchView_searchLeftIcon);
            if (drawable != null) {
                searchIcon.setImageDrawable(drawable);
            }
            drawable = typedArray.getDrawable(R.styleable.SearchView_closeRightIcon);
            if (drawable != null) {
                clearIcon.setImageDrawable(drawable);
            }
            typedArray.recycle();
        }
    }

    /**
     * Returns the same trimmed form that submitSearch sends.
     */
    public String getSearchText() {
        return searchText.getText().toString().trim();
    }

    /**
     * Passing false clears both flags so the field takes neither focus nor clicks; true restores
     * both.
     */
    public void setEditable(boolean editable) {
        searchText.setClickable(editable);
        searchText.setFocusable(editable);
    }

    public void setHint(String str) {
        searchText.setHint(str);
    }
    public void setListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setSearchText(String str) {
        searchText.setText(str);
    }

    public interface SearchListener {
        void onSearch(String content);
    }
}
