package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ListItemImgView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.WeChatPublicInfo;
import com.youzan.cashier.core.logic.shopverify.ShopVerifyProcessor;
import com.youzan.cashier.core.presenter.personal.PersonalPresenter;
import com.youzan.cashier.core.presenter.personal.ShopInfoPresenter;
import com.youzan.cashier.core.presenter.personal.ShopMajorStatusPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.HandOverSettingPresenter;
import com.youzan.cashier.shop.common.presenter.WeChatPublicInfoPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicInfoContract;
import com.youzan.cashier.shop.presenter.ShopInfoPresenterProxy;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * the shop's profile: logo, name, the staff member's account, verification, business scope, WeChat public account
 * and the hand-over switch
 */
@Nav("//shop/info")
public class ShopInfoActivity extends AbsBackActivity implements IPersonalContract.IPersonalView,
        IShopInfoContract.IShopInfoView, IShopMajorStatusContract.IShopMajorStatusView,
        IWeChatPublicInfoContract.IWeChatPublicInfoView, HandOverSettingPresenter.IHandOverSettingView,
        ShopVerifyProcessor.OnShopVerifyListener {

    @BindView(R.id.shop_info_avatar)
    ListItemImgView mAvatarView;
    @BindView(R.id.shop_info_name)
    ListItemTextView mNameView;
    @BindView(R.id.shop_info_account)
    ListItemTextView mAccountView;
    @BindView(R.id.shop_info_verify)
    ListItemTextView mVerifyView;
    @BindView(R.id.shop_info_major)
    ListItemTextView mMajorView;
    @BindView(R.id.shop_info_we_chat_public)
    ListItemTextView mWeChatPublicView;
    @BindView(R.id.shop_info_hand_over)
    ListItemSwitchView mHandOverView;

    private ShopInfoPresenterProxy presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new ShopInfoPresenterProxy(new PersonalPresenter(), new ShopInfoPresenter(),
                new ShopMajorStatusPresenter(), new WeChatPublicInfoPresenter(), new HandOverSettingPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_shop_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_info_title);
        mHandOverView.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                presenter.setHandOverEnabled(isChecked);
            }
        });
        mVerifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // by the shop's certificate: verified or under review, where it stands; none, personal or company;
                // returned, its own form again
                ShopVerifyProcessor processor = new ShopVerifyProcessor();
                processor.setListener(ShopInfoActivity.this);
                processor.startVerify(ShopInfoActivity.this);
            }
        });
        mNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(ShopInfoActivity.this).build().navigate("//shop/modify_shop_name");
            }
        });
        mMajorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(ShopInfoActivity.this).build().navigate("//account/shop_select_major");
            }
        });
        mWeChatPublicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(ShopInfoActivity.this).build().navigate("//shop/we_chat_bind");
            }
        });
        presenter.loadPersonalInfo();
        presenter.loadShopInfo();
        presenter.loadShopMajorStatus();
        presenter.loadWeChatPublicInfo();
        presenter.loadHandOverSetting();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the name, major or WeChat screens: show what they changed
        presenter.loadShopInfo();
        presenter.loadShopMajorStatus();
        presenter.loadWeChatPublicInfo();
    }

    @Override
    public void showPerson(Person person) {
        if (person.staff != null) {
            mAccountView.setHint(person.staff.yzAccount);
        }
    }

    @Override
    public void onAvatarUpdated(Shop shop) {
        mAvatarView.setImg(shop.url);
    }

    @Override
    public void showShopInfo(ShopInfoEntity shopInfo) {
        mAvatarView.setImg(shopInfo.url);
        mNameView.setHint(shopInfo.shopName);
        mVerifyView.setHint(shopInfo.statusDase);
        if (!TextUtils.isEmpty(shopInfo.businessScopeDesc)) {
            mMajorView.setHint(shopInfo.businessScopeDesc);
        }
    }

    @Override
    public void onShopVerified(ShopVerifyInfo primaryVerify) {
        openVerify("//shop/verify_result", primaryVerify);
    }

    @Override
    public void onShopUnverified(ShopVerifyInfo primaryVerify) {
        openVerify(primaryVerify.status == 2 ? "//shop/verify_result"
                : primaryVerify.type == 2 ? "//shop/verify_company" : "//shop/verify_individual", primaryVerify);
    }

    @Override
    public void onNoShops() {
        openVerify("//shop/verify_choose", null);
    }

    private void openVerify(String url, ShopVerifyInfo shopVerifyInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", shopVerifyInfo);
        new Navigator.Builder(this).putExtras(bundle).build().navigate(url);
    }

    @Override
    public void showMajorStatus(int businessScope) {
        mMajorView.setRedPointVisible(businessScope == 0);
        if (businessScope == 0) {
            mMajorView.setHint(getString(R.string.shop_info_major_unset));
        }
    }

    @Override
    public void showPublicInfo(@Nullable WeChatPublicInfo publicInfo) {
        mWeChatPublicView.setHint(publicInfo == null || TextUtils.isEmpty(publicInfo.name)
                ? getString(R.string.shop_info_we_chat_public_unbound) : publicInfo.name);
    }

    @Override
    public void onSyncSuccess(Object object) {
        presenter.loadWeChatPublicInfo();
    }

    @Override
    public void showHandOverState(boolean isEnabled) {
        mHandOverView.setChecked(isEnabled);
    }

    @Override
    public void onHandOverSetFailed(boolean isEnabled) {
        mHandOverView.setChecked(!isEnabled);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
