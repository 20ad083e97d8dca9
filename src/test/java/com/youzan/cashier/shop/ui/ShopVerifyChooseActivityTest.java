package com.youzan.cashier.shop.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.widget.item.VerifyCodeView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.task.ShopVerifyTask;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.MOBILE;
import static com.youzan.cashier.core.presenter.SignedInServer.await;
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
    public void theRequestLeadsToChoosingAndTheCompanyFormWantsTheLicenceFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopVerifyRequestActivity request = open(host, "//shop/verify_request", ShopVerifyRequestActivity.class);
        request.findViewById(R.id.verify_request_go).performClick();
        ShopVerifyChooseActivity choose = next(request, ShopVerifyChooseActivity.class);
        choose.findViewById(R.id.verify_choose_company).performClick();
        CompanyActivity company = next(choose, CompanyActivity.class);
        assertEquals("企业认证", company.getTitle().toString());

        company.findViewById(R.id.shop_verify_save).performClick();
        assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnedCertificateIsSentAgainAsACompanyOneWithTheCodeFromTheServer() throws Exception {
        CashierServer server = signIn().addShopCertificate(MOBILE, 2, 3); // returned, id 1
        ShopInfo shop = new ShopInfo();
        shop.setYouzanAccount(MOBILE);
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        ShopVerifyInfo info = new ShopVerifyInfo();
        info.id = 1;
        info.companyName = "Harbour Trading";
        info.licenseNo = "91330106MA2B1234X";
        info.idName = "张三";
        info.idNumber = "330106199001011234";
        info.areaCode = "330106";
        info.province = "浙江省";
        info.city = "杭州市";
        info.area = "西湖区";
        info.shopAddress = "Harbour Road 1";
        info.license = info.identityFront = info.identityBack = info.identityHold = "http://img.example/id.jpg";
        info.signboard = info.cashierImage = info.shopImages = "http://img.example/shop.jpg";
        Bundle extras = new Bundle();
        extras.putParcelable("ARGS_SHOP_VERIFY_INFO", info);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator.Builder(host).putExtras(extras).build().navigate("//shop/verify_company");
        CompanyActivity company = next(host, CompanyActivity.class);

        company.findViewById(R.id.shop_verify_next).performClick();
        VerifyCodeView code = company.findViewById(R.id.shop_verify_company_verify_code_view);
        assertEquals("验证码将发送至138****0000",
                ((TextView) company.findViewById(R.id.shop_verify_company_verify_code_hint)).getText().toString());
        code.findViewById(R.id.verify_code_request_code).performClick();
        waitFor(() -> server.certificateCodeSentTo(MOBILE) != null);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) code.findViewById(R.id.verify_code_input_edt)).setText(server.certificateCodeSentTo(MOBILE));
        shadowOf(Looper.getMainLooper()).idle();
        company.findViewById(R.id.shop_verify_save).performClick();
        waitFor(company::isFinishing);

        Map<String, Object> sent = server.certificatesOf(MOBILE).get(server.certificatesOf(MOBILE).size() - 1);
        assertEquals(2, ((Number) sent.get("type")).intValue());
        assertEquals("Harbour Trading", sent.get("companyName"));
        assertEquals("91330106MA2B1234X", sent.get("licenseNo"));
        assertEquals("http://img.example/shop.jpg", sent.get("signboard"));
        // the returned one is updated: under review, with its area's names for the form
        List<ShopVerifyInfo> certificates = await(new ShopVerifyTask().getVerifyInfos());
        assertEquals(1, certificates.size());
        assertEquals(2, certificates.get(0).status);
        assertEquals("浙江省 杭州市 西湖区", certificates.get(0).province + " " + certificates.get(0).city + " " + certificates.get(0).area);
    }

    @Test
    public void theIndividualChoiceOpensTheIndividualForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopVerifyChooseActivity choose = open(host, "//shop/verify_choose", ShopVerifyChooseActivity.class);
        choose.findViewById(R.id.verify_choose_individual).performClick();
        assertEquals(IndividualActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }
}
