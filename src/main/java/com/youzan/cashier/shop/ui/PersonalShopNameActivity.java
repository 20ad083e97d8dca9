package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.task.PersonalTask;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChangeShopName;
import com.youzan.cashier.shop.R;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * Rename the chosen shop; the new name is kept in the shop info and posted to the screens showing it
 */
public class PersonalShopNameActivity extends AbsBackActivity {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_modify_shop_name;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_modify_name_title);
        final EditText nameInput = (EditText) findViewById(R.id.modify_shop_name_input);
        nameInput.setText(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getShopName());
        findViewById(R.id.modify_shop_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(R.string.shop_create_name_hint);
                    return;
                }
                subscriptions.add(new PersonalTask().updateShopName(name)
                        .subscribe(new NetProgressSubscriber<Shop>(getContext()) {
                            @Override
                            public void onNext(Shop shop) {
                                ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
                                shopInfo.setShopName(name);
                                BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
                                RxBus.getInstance().post(new ChangeShopName(name));
                                finish();
                            }
                        }));
            }
        });
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }
}
