package com.youzan.cashier.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.youzan.cashier.base.widget.item.VerifyCodeView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.MOBILE;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopVerifyChooseActivityTest {

    /** Follows the route from {@code from} and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, String route, Class<T> screen) {
        new Navigator.Builder(from).build().navigate(route);
        return next(from, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void theRequestLeadsToChoosingAndTheCompanyFormSendsTheCodeAndWantsTheLicenceFirst() throws Exception {
        CashierServer server = signIn();
        ShopInfo shop = new ShopInfo();
        shop.setYouzanAccount(MOBILE);
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ShopVerifyRequestActivity request = open(host, "//shop/verify_request", ShopVerifyRequestActivity.class);
        request.findViewById(R.id.verify_request_go).performClick();
        ShopVerifyChooseActivity choose = next(request, ShopVerifyChooseActivity.class);
        choose.findViewById(R.id.verify_choose_company).performClick();
        CompanyActivity company = next(choose, CompanyActivity.class);
        assertEquals("企业认证", company.getTitle().toString());

        VerifyCodeView code = company.findViewById(R.id.shop_verify_company_verify_code_view);
        code.findViewById(R.id.verify_code_request_code).performClick();
        waitFor(() -> server.certificateCodeSentTo(MOBILE) != null);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码将发送至138****0000",
                ((android.widget.TextView) company.findViewById(R.id.shop_verify_company_verify_code_hint)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        company.findViewById(R.id.shop_verify_save).performClick();
        assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIndividualChoiceOpensTheIndividualForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopVerifyChooseActivity choose = open(host, "//shop/verify_choose", ShopVerifyChooseActivity.class);
        choose.findViewById(R.id.verify_choose_individual).performClick();
        assertEquals(IndividualActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }
}
