package com.youzan.cashier.core.presenter.mine;

import android.content.Context;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShopVerifyPresenterTest {


    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn().addShopCertificate(SignedInServer.MOBILE, 2, 1);
    }

    @Test
    public void loadShopVerifyInfoShowsTheShopsCertificates() throws Exception {
        final List<ShopVerifyInfo>[] shown = new List[1];
        ShopVerifyPresenter presenter = new ShopVerifyPresenter();
        presenter.attachView(new IShopVerifyContract.IShopVerifyView() {
            @Override
            public void showShopVerifyInfo(List<ShopVerifyInfo> infoList) {
                shown[0] = infoList;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });

        presenter.loadShopVerifyInfo();
        SignedInServer.waitFor(() -> shown[0] != null);

        assertEquals(1, shown[0].size());
        assertEquals(2, shown[0].get(0).type);
        assertEquals(1, shown[0].get(0).status);
    }
}
