/*
 * Shows the shop name and logo read from shared preferences under "shop_info", both as list items
 * and in a demo preview, and lets the user change them through a name-editing route or a one-image
 * picker. Results come back as RxBus events: ChangeShopName updates both name views, and
 * ChoosePicPersonal passes the picked path to the presenter for upload, with onAvatarUpdated
 * refreshing both logo views. The check button validates the stored info before telling the host
 * activity through OnBeginApplyListener. The template button opens an email dialog whose address
 * is checked and then sent by the presenter. Subscriptions made in onViewCreated are cleared in
 * onDestroyView.
 */
package com.youzan.cashier.syncard.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemImgView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeShopName;
import com.youzan.cashier.core.rxbus.event.ChoosePicPersonal;
import com.youzan.cashier.syncard.common.presenter.SetShopInfoPresenter;
import com.youzan.cashier.syncard.common.ui.SendEmailDialogFragment;
import com.youzan.router.Navigator;
import com.youzan.yzimg.YzImgView;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CheckShopInfoFragment extends BaseFragment implements SetShopInfoPresenter.ICheckInfoInfoView,
        SendEmailDialogFragment.OnSendEmailDialogListener {

    @BindView(R.id.syncard_shop_demo_name)
    TextView mDemoShopNameTextView;

    @BindView(R.id.syncard_shop_demo_logo)
    YzImgView mDemoShopLogoImageView;

    @BindView(R.id.syncard_shop_name)
    ListItemTextView mShopNameItemTextView;

    @BindView(R.id.syncard_shop_logo)
    ListItemImgView mShopLogoItemTextView;

    /**
     * Stays null when the host activity does not implement OnBeginApplyListener, and then the
     * check button only validates.
     */
    private OnBeginApplyListener applyListener;
    /**
     * Created on the first template click and reused by later clicks.
     */
    private SendEmailDialogFragment emailDialog;
    private SetShopInfoPresenter shopInfoPresenter;
    /**
     * clear() unsubscribes and empties the set but leaves it usable, so a recreated view can add
     * fresh subscriptions.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.syncard.R.layout.fragment_check_sync_card;
    }

    @Override
    protected IPresenter createPresenter() {
        // Kept in a field because the email and logo-upload paths call the presenter directly.
        shopInfoPresenter = new SetShopInfoPresenter();
        shopInfoPresenter.attachView(this);
        return shopInfoPresenter;
    }

    @NonNull
    @Override
    public Context getContext() {
        // Returns the host activity as the view's context.
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof OnBeginApplyListener) {
            applyListener = (OnBeginApplyListener) getActivity();
        }

        fillShopInfo();
        subscribeRxEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    public void onAvatarUpdated(String avatarUrl) {
        // Shows the same URL in the list item and the demo preview so the two stay in step.
        mShopLogoItemTextView.setImg(avatarUrl);
        mDemoShopLogoImageView.loadUrl(avatarUrl);
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onEmailDialogClosed() {
        // do nothing
    }

    @Override
    public void onEmailSubmitted(String address) {
        // An empty address fails the first check, so only non-empty, well-formed addresses reach
        // the presenter and anything else shows a toast.
        if (!TextUtils.isEmpty(address) && StringUtil.isEmail(address)) {
            shopInfoPresenter.sendAuthorizationEmail(address);
        } else {
            ToastUtil.show(com.youzan.cashier.syncard.R.string.email_error_hint);
        }
    }

    @Override
    public void onAuthorizationSent() {
        emailDialog.dismiss();
        ToastUtil.show(com.youzan.cashier.syncard.R.string.syncard_get_template_tip);
    }

    @OnClick(R.id.btn_check_info)
    void clickCheckShopInfo() {
        // Validation runs first, so its toast still appears when no listener is attached.
        if (isShopInfoValid() && applyListener != null) {
            applyListener.onApply();
        }
    }

    @OnClick(R.id.btn_get_template)
    void clickGetTemplate() {
        if (emailDialog == null) {
            emailDialog = new SendEmailDialogFragment();
            emailDialog.setListener(this);
        }
        emailDialog.show(getFragmentManager(), "sendEmail_dialog");
    }

    @OnClick(R.id.syncard_shop_name)
    void clickShopNameItem() {
        Bundle bundle = new Bundle();
        // The hint is passed as the current name, because fillShopInfo and the ChangeShopName
        // handler store the name in the hint, not the text.
        bundle.putString("ARGS_SHOPNAME", mShopNameItemTextView.getHint());
        Navigator.ActivityRouter navigator = new Navigator.Builder(getActivity()).putExtras(bundle).build();
        // The name views change only when a ChangeShopName event arrives on RxBus.
        navigator.navigate("//shop/modify_shop_name");

    }

    @OnClick(R.id.syncard_shop_logo)
    void clickShopUrlItem() {
        // Asks for one image with a 1:1 crop ratio and nothing preselected.
        ImagePickerActivity.PickParamsHolder paramsHolder = new ImagePickerActivity.PickParamsHolder()
                .setMaxCount(1)
                .setXRatio(1)
                .setYRatio(1)
                .setSelectedItems(new ArrayList<String>());
        // The ChoosePicPersonal instance is the event type observed in subscribeRxEvents, which
        // starts the logo upload.
        ImagePickerActivity.startSelectImages(new ChoosePicPersonal(), getActivity(), paramsHolder);
    }

    private void subscribeRxEvents() {
        Subscription subscription = RxBus.getInstance()
                .observe(ChangeShopName.class)
                .subscribe(new Action1<ChangeShopName>() {
                    @Override
                    public void call(ChangeShopName shopName) {
                        // The list item keeps the name as its hint and the preview as its text,
                        // matching fillShopInfo.
                        mShopNameItemTextView.setHint(shopName.getShopName());
                        mDemoShopNameTextView.setText(shopName.getShopName());
                    }
                });


        Subscription imgSubscription = RxBus.getInstance()
                .observe(ChoosePicPersonal.class)
                .subscribe(new Action1<ChoosePicPersonal>() {
                    @Override
                    public void call(ChoosePicPersonal imgEvent) {
                        // Only the first picture is used, matching the picker's max count of 1; an
                        // empty list would throw here.
                        String path = (String) imgEvent.getPictures().get(0);
                        shopInfoPresenter.uploadShopLogo(path);
                    }
                });
        subscriptions.add(subscription);
        subscriptions.add(imgSubscription);
    }

    private void fillShopInfo() {
        // Falls back to an empty ShopInfo when nothing is stored; a null name shows as an empty
        // string, while the avatar is passed on as is.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info",
                ShopInfo.class, new ShopInfo());
        mDemoShopNameTextView.setText(shopInfo.getShopName() == null ? "" : shopInfo.getShopName());
        mShopNameItemTextView.setHint(shopInfo.getShopName() == null ? "" : shopInfo.getShopName());
        mDemoShopLogoImageView.loadUrl(shopInfo.getAvatar());
        mShopLogoItemTextView.setImg(shopInfo.getAvatar());
    }

    /**
     * Reads the stored info rather than the views, and checks the name before the logo so only one
     * toast shows. A 13-character name fails, a 12-character one passes.
     */
    private boolean isShopInfoValid() {
        boolean isValid = false;
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info",
                ShopInfo.class, new ShopInfo());
        if (TextUtils.isEmpty(shopInfo.getShopName()) || shopInfo.getShopName().length() > 12) {
            ToastUtil.show(com.youzan.cashier.syncard.R.string.syncard_shop_name_toast);
        } else if (TextUtils.isEmpty(shopInfo.getAvatar())) {
            ToastUtil.show(com.youzan.cashier.syncard.R.string.syncard_shop_logo_toast);
        } else {
            isValid = true;
        }
        return isValid;
    }

    public interface OnBeginApplyListener {
        void onApply();
    }
}
