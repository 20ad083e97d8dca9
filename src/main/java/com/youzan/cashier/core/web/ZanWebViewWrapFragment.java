/*
 * Variant of ZanWebViewFragment with its own layout: a title bar that shows each received page
 * title, and a close button that finishes the host activity.
 */
package com.youzan.cashier.core.web;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;

public class ZanWebViewWrapFragment extends ZanWebViewFragment{

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @OnClick(R.id.iv_close_detail)
    public void closeWebView() {
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.core.R.layout.fragment_web_view_wrap;
    }

    @Override
    protected void onTitleReceived(String title) {
        // Empty titles are ignored, so the last shown title stays; the null check covers titles
        // that arrive before views are bound.
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }
}
