package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.WeChatPublicInfo;
import com.youzan.cashier.core.http.entity.WeChatPublicUrl;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.WeChatPublicActionPresenter;
import com.youzan.cashier.shop.common.presenter.WeChatPublicInfoPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicActionContract;
import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicInfoContract;

/**
 * The shop's WeChat public account: the bound one with an unbind button, or a button that opens WeChat's
 * authorization page; back from it the binding is synced
 */
public class BindWeChatPublicActivity extends AbsBackActivity implements IWeChatPublicInfoContract.IWeChatPublicInfoView,
        IWeChatPublicActionContract.IWeChatPublicActionView {

    private WeChatPublicInfoPresenter infoPresenter = new WeChatPublicInfoPresenter();
    private WeChatPublicActionPresenter actionPresenter = new WeChatPublicActionPresenter();
    private TextView mNameView;
    private TextView mActionView;
    private boolean bound;
    private boolean authorizing;

    @Override
    protected IPresenter createPresenter() {
        infoPresenter.attachView(this);
        actionPresenter.attachView(this);
        return new IPresenter() {
            @Override
            public void attachView(IView view) {
            }

            @Override
            public void detachView() {
                infoPresenter.detachView();
                actionPresenter.detachView();
            }
        };
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_we_chat_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_info_we_chat_public);
        mNameView = (TextView) findViewById(R.id.we_chat_bind_name);
        mActionView = (TextView) findViewById(R.id.we_chat_bind_action);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bound) {
                    actionPresenter.unbindAccount();
                } else {
                    actionPresenter.loadPublicUrl();
                }
            }
        });
        infoPresenter.loadPublicInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (authorizing) {
            authorizing = false;
            infoPresenter.syncPublicInfo();
        }
    }

    @Override
    public void showPublicInfo(@Nullable WeChatPublicInfo publicInfo) {
        bound = publicInfo != null && !TextUtils.isEmpty(publicInfo.name);
        mNameView.setText(bound ? publicInfo.name : getString(R.string.shop_info_we_chat_public_unbound));
        mActionView.setText(bound ? R.string.shop_we_chat_unbind : R.string.shop_we_chat_bind);
    }

    @Override
    public void onSyncSuccess(Object object) {
        infoPresenter.loadPublicInfo();
    }

    @Override
    public void onUnbindSuccess() {
        infoPresenter.loadPublicInfo();
    }

    @Override
    public void showPublicUrl(WeChatPublicUrl url) {
        authorizing = true;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.url)));
    }

    @Override
    public Context getContext() {
        return this;
    }
}
