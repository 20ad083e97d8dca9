package com.youzan.cashier.syncard.ui;

import android.content.Context;
import android.widget.TextView;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.entity.WeChatCategoryList;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.syncard.R;
import com.youzan.cashier.syncard.common.presenter.SyncCardServicePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SyncCardServiceActivityTest {

    @Test
    public void appliedCardSyncIsUnderReview() throws Exception {
        SignedInServer.signIn();
        ShopInfo shop = new ShopInfo();
        shop.setShopName("Main Street");
        shop.setAvatar("https://img.example.com/logo.png");
        BaseSharedPreferences.getInstance().put("shop_info", shop);

        // not applied yet: the shop info step, then the authorization step
        SyncCardServiceActivity activity = Robolectric.buildActivity(SyncCardServiceActivity.class).setup().get();
        SignedInServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.syncard_container)
                instanceof CheckShopInfoFragment);
        activity.findViewById(R.id.btn_check_info).performClick();
        SignedInServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.syncard_container)
                instanceof SyncCardFirstFragment);

        // the step's form submitted: an uploaded authorization letter, a category the server offers, an end date
        final WeChatCategoryList[] categories = new WeChatCategoryList[1];
        final boolean[] submitted = new boolean[1];
        SyncCardServicePresenter presenter = new SyncCardServicePresenter();
        presenter.attachView(new SyncCardServicePresenter.ISyncCardServiceView() {
            @Override
            public void showWeChatCategories(WeChatCategoryList categoryList) {
                categories[0] = categoryList;
            }

            @Override
            public void onSubmitSuccess() {
                submitted[0] = true;
            }

            @Override
            public Context getContext() {
                return activity;
            }
        });
        presenter.loadWeChatCategories();
        SignedInServer.waitFor(() -> categories[0] != null);
        SyncCardInfo info = new SyncCardInfo();
        info.protocolUrl = "https://img.example.com/letter.jpg";
        info.primaryCategoryId = categories[0].primaryCategory.get(0).categoryId;
        info.secondCategoryId = categories[0].primaryCategory.get(0).childCategories.get(0).categoryId;
        info.protocolEndTime = System.currentTimeMillis() / 1000 + 365 * 24 * 3600;
        presenter.submitSyncCardInfo(info);
        SignedInServer.waitFor(() -> submitted[0]);

        SyncCardServiceActivity reopened = Robolectric.buildActivity(SyncCardServiceActivity.class).setup().get();
        TextView status = reopened.findViewById(R.id.syncard_status_text);
        SignedInServer.waitFor(() -> status.getText().length() > 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.syncard_status_verifying), status.getText().toString());
    }
}
