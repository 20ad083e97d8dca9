/*
 * Hosts a scanning screen that also accepts a product code typed by hand; a decoded or typed code
 * goes to the host activity's onDecoded. The host activity must implement OnDecodedListener,
 * because both onViewCreated and the editor callback cast it to that type. Decoding is stopped
 * whenever the fragment is not the visible page, both when visibility changes and on resume. The
 * decode listener is cleared on detach.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.order.R;
import com.youzan.scan.OnDecodedListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanGoodsFragment extends BaseCaptureFragment {
    EditText codeEditText;

    /**
     * The layout to inflate is passed to the base fragment in the arguments under the key
     * "extra_layout".
     */
    public static ScanGoodsFragment newInstance() {
        ScanGoodsFragment fragment = new ScanGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_layout", R.layout.placeorder_fragment_placeorder_scan);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This cast throws if the host activity does not implement OnDecodedListener.
        setOnDecodedListener((OnDecodedListener) getActivity());
        codeEditText = (EditText) view.findViewById(R.id.edit_code);
        codeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only the Done action sends the text; the field is set to show Done on the keyboard, and
        // other editor actions do nothing here.
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((OnDecodedListener) getActivity()).onDecoded(textView.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of it still runs.
                return false;
            }
        });
        // Only letters and digits are accepted, at most 20 characters
        codeEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
                Matcher matcher = pattern.matcher(source);
                if (!source.equals("") && !matcher.matches()) {
                    return "";
                }
                return source;
            }
        }, new InputFilter.LengthFilter(20)});
    }


    /**
     * Only works after onViewCreated has assigned codeEditText; before that, codeEditText is still
     * null.
     */
    public void clearInput() {
        codeEditText.setText(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hiding is handled here; becoming visible again does not restart decoding from this
        // method.
        if (!isVisibleToUser) {
            stopDecoding();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener means a late decode result does not reach an activity this
        // fragment has left.
        setOnDecodedListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked after the base resume, so a page that resumes while not visible has decoding
        // stopped again.
        if (!getUserVisibleHint()) {
            stopDecoding();
        }
    }
}
