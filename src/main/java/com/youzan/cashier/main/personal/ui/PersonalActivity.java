package com.youzan.cashier.main.personal.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.presenter.personal.interfaces.IPersonalContract;
import com.youzan.cashier.main.R;

/**
 * the logged-in staff member: name and Youzan account of the chosen shop's session
 */
public class PersonalActivity extends AbsBackActivity implements IPersonalContract.IPersonalView {

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_personal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_user);
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        ((ListItemTextView) findViewById(R.id.personal_name)).setHint(shopInfo.getStaffName());
        ((ListItemTextView) findViewById(R.id.personal_account)).setHint(shopInfo.getYouzanAccount());
    }

    @Override
    public void showPerson(Person person) {
    }

    @Override
    public void onAvatarUpdated(Shop shop) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
