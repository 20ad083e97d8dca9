package com.youzan.cashier.main.personal.ui;

import android.content.Intent;

import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.main.R;
import com.youzan.imagepicker.ZanImagePickerActivity;
import com.youzan.imagepicker.ZanImagePickerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private static final String LOGO = "http://img.example/shop-logo.png";

    @Test
    public void aPictureChosenForTheAvatarBecomesTheShopsLogo() throws Exception {
        SignedInServer.signIn();
        SignedInServer.logInAndSelectShop(RuntimeEnvironment.getApplication(), 1);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();

        personal.findViewById(R.id.personal_avatar_item).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ZanImagePickerActivity.class.getName(), chooser.intent.getComponent().getClassName());
        shadowOf(picker).receiveResult(chooser.intent, ZanImagePickerConstants.Extra.RESULT_SUCCESS,
                new Intent().putExtra(ZanImagePickerConstants.Extra.Result.SELECTED_PIC_URI, LOGO));

        waitFor(() -> LOGO.equals(personal.findViewById(R.id.personal_avatar).getTag()));
        assertEquals(LOGO, BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getAvatar());

        // a device that has not kept it gets the logo with the staff detail
        ShopInfo shop = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        shop.setAvatar(null);
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        waitFor(() -> LOGO.equals(again.findViewById(R.id.personal_avatar).getTag()));
    }
}
