package com.youzan.cashier.main.personal.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.presenter.personal.PersonalPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.AvatarIconEntity;
import com.youzan.cashier.core.rxbus.event.ChoosePicPersonal;
import com.youzan.cashier.main.R;
import com.youzan.yzimg.YzImgView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * the logged-in staff member: name and Youzan account of the chosen shop's session, and the shop's avatar,
 * changed with a picture from the picker
 */
public class PersonalActivity extends AbsBackActivity implements IPersonalContract.IPersonalView {

    private PersonalPresenter presenter;
    private Subscription pictureSubscription;

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_personal;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new PersonalPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_user);
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        ((ListItemTextView) findViewById(R.id.personal_name)).setHint(shopInfo.getStaffName());
        ((ListItemTextView) findViewById(R.id.personal_account)).setHint(shopInfo.getYouzanAccount());
        showAvatar(shopInfo.getAvatar());
        findViewById(R.id.personal_avatar_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerActivity.startSelectImages(new ChoosePicPersonal(), PersonalActivity.this,
                        new ImagePickerActivity.PickParamsHolder());
            }
        });
        pictureSubscription = RxBus.getInstance().observe(ChoosePicPersonal.class).subscribe(new Action1<ChoosePicPersonal>() {
            @Override
            public void call(ChoosePicPersonal choice) {
                if (choice.getPictures() != null && !choice.getPictures().isEmpty()) {
                    presenter.updateAvatar(choice.getPictures().get(0));
                }
            }
        });
        presenter.loadPersonInfo();
    }

    @Override
    protected void onDestroy() {
        pictureSubscription.unsubscribe();
        super.onDestroy();
    }

    private void showAvatar(String url) {
        YzImgView avatar = (YzImgView) findViewById(R.id.personal_avatar);
        if (!TextUtils.isEmpty(url)) {
            avatar.loadUrl(url);
        }
        avatar.setTag(url);
    }

    @Override
    public void showPerson(Person person) {
        if (person == null) {
            return;
        }
        if (person.staff != null && !TextUtils.isEmpty(person.staff.yzAccount)) {
            ((ListItemTextView) findViewById(R.id.personal_account)).setHint(person.staff.yzAccount);
        }
        if (person.shop != null && !TextUtils.isEmpty(person.shop.url)) {
            showAvatar(person.shop.url);
        }
    }

    @Override
    public void onAvatarUpdated(Shop shop) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        shopInfo.setAvatar(shop.url);
        BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
        showAvatar(shop.url);
        AvatarIconEntity event = new AvatarIconEntity();
        event.avatarIcon = shop.url;
        RxBus.getInstance().post(event);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
