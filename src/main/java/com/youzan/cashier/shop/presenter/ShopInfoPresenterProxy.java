/*
 * Groups the five presenters of the shop-info screen behind one IPresenter: personal info, shop
 * info, shop major status, WeChat public account and hand-over setting. attachView gives each
 * presenter the same view, cast to its own view interface, so the view must implement all five.
 * detachView releases them in the same order. The remaining methods forward one-to-one, so a load
 * or update on the proxy reaches only the matching presenter and leaves the others untouched.
 */
package com.youzan.cashier.shop.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopMajorStatusContract;
import com.youzan.cashier.shop.common.presenter.HandOverSettingPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicInfoContract;

public class ShopInfoPresenterProxy implements IPresenter {

    private IPersonalContract.IPersonalPresenter personalPresenter;
    private IShopInfoContract.IShopInfoPresenter shopInfoPresenter;
    private IShopMajorStatusContract.IShopMajorStatusPresenter shopMajorStatusPresenter;
    private HandOverSettingPresenter handOverSettingPresenter;
    private IWeChatPublicInfoContract.IWeChatPublicInfoPresenter weChatPublicInfoPresenter;

    /**
     * The fourth argument is the WeChat public-account presenter and the fifth is the hand-over
     * presenter. This differs from the field order above, so callers have to follow the parameter
     * order.
     */
    public ShopInfoPresenterProxy(IPersonalContract.IPersonalPresenter personalPresenter,
                                  IShopInfoContract.IShopInfoPresenter shopInfoPresenter,
                                  IShopMajorStatusContract.IShopMajorStatusPresenter shopMajorStatusPresenter,
                                  IWeChatPublicInfoContract.IWeChatPublicInfoPresenter weChatPublicInfoPresenter,
                                  HandOverSettingPresenter handOverSettingPresenter) {
        this.personalPresenter = personalPresenter;
        this.shopInfoPresenter = shopInfoPresenter;
        this.shopMajorStatusPresenter = shopMajorStatusPresenter;
        this.weChatPublicInfoPresenter = weChatPublicInfoPresenter;
        this.handOverSettingPresenter = handOverSettingPresenter;
    }

    @Override
    public void detachView() {
        personalPresenter.detachView();
        shopInfoPresenter.detachView();
        shopMajorStatusPresenter.detachView();
        weChatPublicInfoPresenter.detachView();
        handOverSettingPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        personalPresenter.attachView((IPersonalContract.IPersonalView) view);
        shopInfoPresenter.attachView((IShopInfoContract.IShopInfoView) view);
        shopMajorStatusPresenter.attachView((IShopMajorStatusContract.IShopMajorStatusView) view);
        weChatPublicInfoPresenter.attachView((IWeChatPublicInfoContract.IWeChatPublicInfoView) view);
        handOverSettingPresenter.attachView((HandOverSettingPresenter.IHandOverSettingView) view);
    }

    /**
     * The path goes unchanged to updateAvatar. The proxy does no checks on it, including for null.
     */
    public void updatePersonalInfo(String imgPath) {
        personalPresenter.updateAvatar(imgPath);
    }

    public void setHandOverEnabled(boolean isEnabled) {
        handOverSettingPresenter.setHandOver(isEnabled);
    }

    public void loadPersonalInfo() {
        personalPresenter.loadPersonInfo();
    }

    public void loadShopInfo() {
        shopInfoPresenter.loadShopInfo();
    }

    public void loadShopMajorStatus() {
        shopMajorStatusPresenter.loadMajorStatus();
    }

    public void loadWeChatPublicInfo() {
        weChatPublicInfoPresenter.loadPublicInfo();
    }

    public void loadHandOverSetting() {
        handOverSettingPresenter.loadHandOverState();
    }
}
