/*
 * Builds the shop's "mine" screen. On view creation it reads the stored ShopInfo to fill in the
 * shop name, avatar, account text and the rows each role may see. It then asks the presenter for
 * the shop's verification and subscribes to RxBus events that keep the name, avatar and
 * verification up to date. The presenter proxy combines a ShopVerifyPresenter and a
 * HandOverPresenter and calls back into this fragment through both view interfaces. Only the
 * verification result, the on-duty result and the on-duty error callbacks change the UI; the other
 * overridden callbacks are empty. Row clicks open activities or router paths, and the RxBus
 * subscriptions live from onViewCreated until onDestroyView clears them.
 */
package com.youzan.cashier.main.mine.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForVisible;
import com.youzan.cashier.main.R;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ItemMultiTextView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.ListItemView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.presenter.mine.ShopVerifyPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AvatarIconEntity;
import com.youzan.cashier.core.rxbus.event.ChangeShopName;
import com.youzan.cashier.core.rxbus.event.UpdateShopVerifyInfo;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.personal.ui.PersonalActivity;
import com.youzan.cashier.main.presenter.HandOverPresenter;
import com.youzan.cashier.main.presenter.MinePresenterProxy;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;
import com.youzan.cashier.main.setting.ui.SettingActivity;
import com.youzan.router.Navigator;
import com.youzan.yzimg.YzImgView;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MineFragment extends BaseFragment implements IShopVerifyContract.IShopVerifyView, IHandOverContract.IHandOverView {

    /**
     * The CheckForVisible annotation governs this row's visibility; no code in this class sets it.
     */
    @CheckForVisible(104103L)
    @BindView(R.id.device_manage)
    ListItemView mDeviceManage;
    @BindView(R.id.mine_user)
    ItemMultiTextView mUserInfo;//用户管理
    @CheckForVisible(103103L)
    @BindView(R.id.cashier_manage)
    ListItemView mCashierManager;//店员管理

    @BindView(R.id.mine_select_shop)
    ListItemTextView mSelectShop;
    @BindView(R.id.settings)
    ListItemView mSettings;//系统设置
    @BindView(R.id.mine_user_type)
    TextView mUserType;
    @BindView(R.id.subscribe_serve)
    ListItemView mSubscribeServe;
    @CheckForVisible(118104L)
    @BindView(R.id.member_points)
    ListItemView mMemberpoints;
    @BindView(R.id.mine_shop_name)
    TextView mShopName;
    @BindView(R.id.mine_shop_img)
    YzImgView mShopImage;

    @BindView(R.id.bt_handover)
    TextView mHandOverBtn;

    /**
     * Holds the subscriptions made in registerRxEvents. clear() in onDestroyView unsubscribes them
     * but leaves the composite usable, so a re-created view can add a new set.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Label of the last verification state shown by showUserType. It is passed to the shop info
     * page as verify_item_name and is still null if no result has arrived before that click.
     */
    private String verifyItemName;
    /**
     * The handlers write to view fields, so this must run after the views are bound. It is called
     * once per onViewCreated.
     */
    private void registerRxEvents() {
        subscriptions.add(RxBus.getInstance().observe(ChangeShopName.class)
                .subscribe(new Action1<ChangeShopName>() {
                    @Override
                    public void call(ChangeShopName changeShopName) {
                        // A rename updates both the header name and the shop selector hint,
                        // matching the two places onViewCreated fills from ShopInfo.
                        mShopName.setText(changeShopName.getShopName());
                        mSelectShop.setHint(changeShopName.getShopName());
                    }
                }));
        subscriptions.add(RxBus.getInstance().observe(UpdateShopVerifyInfo.class)
                .subscribe(new Action1<UpdateShopVerifyInfo>() {
                    @Override
                    public void call(UpdateShopVerifyInfo updateShopVerifyInfo) {
                        // The event carries no verification data; the presenter reloads it and
                        // answers through showShopVerifyInfo.
                        presenter.loadShopVerify();
                    }
                }));
        subscriptions.add(RxBus.getInstance().observe(AvatarIconEntity.class)
                .subscribe(new Action1<AvatarIconEntity>() {
                    @Override
                    public void call(AvatarIconEntity entity) {
                        mShopImage.loadUrl(entity.avatarIcon);
                    }
                }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Passes a fresh ShopInfo as the default value for the shop_info key, so the getters below
        // run on an object even when nothing has been stored.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        super.onViewCreated(view, savedInstanceState);
        // Role 1 shows the clerk management, member points and subscription rows, and role 3 hides
        // them; any other role leaves them as the layout defines.
        if (shopInfo.getRole() == 1) {
            mCashierManager.setVisibility(View.VISIBLE);
            mMemberpoints.setVisibility(View.VISIBLE);
            mSubscribeServe.setVisibility(View.VISIBLE);
        } else if (shopInfo.getRole() == 3) {
            mCashierManager.setVisibility(View.GONE);
            mMemberpoints.setVisibility(View.GONE);
            mSubscribeServe.setVisibility(View.GONE);
        }
        mShopName.setText(shopInfo.getShopName());
        // The avatar is loaded only for a non-empty value; otherwise the image view keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(shopInfo.getAvatar())) {
            mShopImage.loadUrl(shopInfo.getAvatar());
        }
        mUserInfo.setRightText(shopInfo.getYouzanAccount());
        mSelectShop.setHint(shopInfo.getShopName());
        // The verification badge stays hidden until showShopVerifyInfo makes it visible, and the
        // load that leads there starts right after.
        mUserType.setVisibility(View.GONE);
        presenter.loadShopVerify();
        registerRxEvents();
    }

    @Override
    public void showLoading(boolean loading) {

    }

    @OnClick(R.id.cashier_manage)
    void cashierManage() {
        new Navigator.Builder(getActivity()).build().navigate("//cashier/list");
    }

    @Override
    public void showHandOverDetail(HandOverDetail detail) {

    }

    @Override
    public void showSettings(HandOverSettings settings) {

    }

    @Override
    public void showOnDuty(OnDutyEntity onDuty) {
        // Shows the button only for a non-null result with a non-zero enable flag; for example,
        // enable 0 or a null entity hides it.
        mHandOverBtn.setVisibility(onDuty != null && onDuty.getEnable() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShopVerifyInfo(List<ShopVerifyInfo> infoList) {
        // The badge becomes visible for every result; an empty or null list shows the "none" text
        // with status -1, which showUserType styles in red.
        mUserType.setVisibility(View.VISIBLE);
        if (infoList == null || infoList.isEmpty()) {
            showUserType(-1, R.string.shop_verify_none);
        } else {
            // 优先取类型为 2 的认证信息，否则取最后一条
            ShopVerifyInfo info = null;
            // Keeps each element in info as it walks and stops at the first type 2 entry. For
            // types [1, 2, 1] index 1 is chosen; for [1, 1] the last entry is kept.
            for (int i = 0; i < infoList.size(); i++) {
                info = infoList.get(i);
                if (infoList.get(i).type == 2) {
                    break;
                }
            }
            if (info == null) {
                showUserType(-1, R.string.shop_verify_none);
            }
            // Status 0 labels the type (2 as company, anything else as individual); status 2 shows
            // in progress; any other status shows failure.
            if (info.status == 0) {
                if (info.type == 2) {
                    showUserType(info.status, R.string.company);
                } else {
                    showUserType(info.status, R.string.individual);
                }
            } else if (info.status == 2) {
                showUserType(info.status, R.string.shop_verify_result_doing);

            } else {
                showUserType(info.status, R.string.shop_verify_result_failure);
            }
        }


    }


    /**
     * Reloads verification whenever the fragment is reported as not visible to the user. The null
     * check covers calls that arrive before createPresenter has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && presenter != null) {
            presenter.loadShopVerify();
        }
    }

    /**
     * Sets the badge text and records it in verifyItemName. Status 0 gets green text and a green
     * border; every other status, including -1, 2 and 3, gets the same red text and a red border.
     */
    public void showUserType(int status, @StringRes int textResId) {
        mUserType.setText(textResId);
        verifyItemName = getString(textResId);
        switch (status) {
            case 0:
                mUserType.setTextColor(Color.rgb(121, 193, 35));
                mUserType.setBackgroundResource(R.drawable.round_green_border);
                break;
            case 2:
                mUserType.setTextColor(Color.rgb(236, 111, 85));
                mUserType.setBackgroundResource(R.drawable.round_red_border);
                break;
            case 3:
                mUserType.setTextColor(Color.rgb(236, 111, 85));
                mUserType.setBackgroundResource(R.drawable.round_red_border);
                break;
            default:
                mUserType.setTextColor(Color.rgb(236, 111, 85));
                mUserType.setBackgroundResource(R.drawable.round_red_border);
        }

    }

    @Override
    public void showConfirmDetail(HandOverDetail detail) {

    }

    @Override
    public void onSettingsError() {

    }

    @Override
    public void onOnDutyError() {
        mHandOverBtn.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onDetailError() {

    }

    @Override
    public void onConfirmError() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment_mine;
    }

    @OnClick(R.id.mine_user)
    void userL2ayoutClicked() {
        // Opens the personal page with no extras.
        startActivityWithExtras(PersonalActivity.class, null);
    }

    /**
     * 点击进入设置页面
     */
    @OnClick(R.id.settings)
    void showSystemSettings() {
        startActivityWithExtras(SettingActivity.class, null);
    }

    /**
     * 点击进入关于页面
     */
    @OnClick(R.id.about)
    void goAbout() {
        startActivityWithExtras(AboutActivity.class, null);
    }

    /**
     * 点击进入设备管理页面
     */
    @OnClick(R.id.device_manage)
    void goDeviceManage() {
        // Device management, member points, shop selection, shop info and hand-over open through
        // Navigator router paths rather than activity classes.
        new Navigator.Builder(getContext()).build().navigate("//device/main");
    }

    @OnClick(R.id.subscribe_serve)
    void goSubscribeServe() {
        startActivityWithExtras(SubscribeServeActivity.class, null);
    }

    @OnClick(R.id.cashier_fee)
    void goCashierFee() {
        startActivityWithExtras(CashierFeeActivity.class, null);
    }

    @OnClick(R.id.member_points)
    void clickMemberpoints(){
        new Navigator.Builder(getContext()).build().navigate("//scrm/member/pointlist");
    }

    @OnClick(R.id.mine_select_shop)
    void onClickSelectShop() {
        new Navigator.Builder(getActivity()) //
                .build()
                .navigate("//shop/shop_select");
    }

    @OnClick(R.id.shop_manage)
    void shopLayoutClicked() {
        // Forwards the last badge text so the shop info page receives the verification label; it
        // is null if no result has been shown yet.
        Bundle bundle = new Bundle();
        bundle.putString("verify_item_name", verifyItemName);
        new Navigator.Builder(getContext()) //
                .putExtras(bundle)
                .build()
                .navigate("//shop/info");
    }

    @OnClick(R.id.bt_handover)
    void handOver() {
        // Builds the navigator from the fragment itself and marks the destination with is_h5 set
        // to true.
        new Navigator.Builder(this) //
                .putBooleanExtra("is_h5", true)
                .build()
                .navigate("//home/hand_over/detail");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the RxBus handlers so that events arriving after the view is destroyed do not
        // touch released views.
        subscriptions.clear();
    }

    /**
     * Assigned in createPresenter; code that runs before that sees null.
     */
    private MinePresenterProxy presenter;

    @Override
    protected IPresenter createPresenter() {
        // One proxy serves both the verification and the hand-over calls. attachView connects this
        // fragment as their view before the proxy is handed to the base class.
        presenter = new MinePresenterProxy(new ShopVerifyPresenter(), new HandOverPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on-duty state every time the fragment resumes, so the hand-over button reflects
        // the latest result.
        presenter.loadOnDuty();
    }
}
