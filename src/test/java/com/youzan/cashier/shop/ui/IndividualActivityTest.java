package com.youzan.cashier.shop.ui;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.widget.item.VerifyCodeView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndividualActivityTest {

    @Test
    public void bothStepsOfTheIdentityFormOpenWithTheirTexts() {
        ShopInfo shop = new ShopInfo();
        shop.setYouzanAccount("13812345678");
        BaseSharedPreferences.getInstance().put("shop_info", shop);

        IndividualActivity activity = Robolectric.buildActivity(IndividualActivity.class).setup().get();
        assertEquals("个人认证", activity.getTitle().toString());

        // first step: the name, the id card, then the address selector's area
        activity.findViewById(R.id.shop_verify_next).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.shop_verify_name_hint)).setText("张三");
        ((EditText) activity.findViewById(R.id.shop_verify_num_hint)).setText("330106199001011234");
        activity.findViewById(R.id.shop_verify_next).performClick();
        assertEquals("请选择店铺所在地区", ShadowToast.getTextOfLatestToast());
        // ButterKnife's debounced clicks come back on once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择省市区", ((TextView) activity.findViewById(R.id.address_selector_city)).getHint().toString());

        // second step: the code goes to the shop's account
        VerifyCodeView code = (VerifyCodeView) activity.findViewById(R.id.shop_verify_verify_code_view);
        assertEquals("获取验证码", ((TextView) code.findViewById(R.id.verify_code_request_code)).getText().toString());
        assertEquals("验证码将发送至138****5678",
                ((TextView) activity.findViewById(R.id.shop_verify_verify_code_hint)).getText().toString());
    }
}
