package com.youzan.cashier.core.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.R;

/**
 * 网页界面的宿主：标题取自 WEB_VIEW_TITLE 或网页标题，网页可通过 JS 桥配置右上角菜单
 */
public class ZanWebViewActivity extends AbsBackActivity
        implements ZanWebViewFragment.ZanWebViewListener, IOptionMenuView {

    private ProgressBar progressBar;
    private boolean fixedTitle;

    private String optionMenuText;
    private View.OnClickListener optionMenuClickListener;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        if (!TextUtils.isEmpty(title)) {
            fixedTitle = true;
            setTitle(title);
        }

        progressBar = (ProgressBar) findViewById(R.id.activity_web_view_progress_bar);

        if (savedInstanceState == null) {
            ZanWebViewWrapFragment fragment = new ZanWebViewWrapFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(optionMenuText)) {
            MenuItem item = menu.add(optionMenuText);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != optionMenuClickListener && TextUtils.equals(item.getTitle(), optionMenuText)) {
            optionMenuClickListener.onClick(toolbar);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setOptionMenuText(String text) {
        optionMenuText = text;
        invalidateOptionsMenu();
    }

    @Override
    public void setOptionMenuClickListener(View.OnClickListener listener) {
        optionMenuClickListener = listener;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(String title) {
        if (!fixedTitle && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
