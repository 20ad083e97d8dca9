package com.youzan.cashier.core.share;

import android.app.Activity;
import android.content.Intent;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void smsCarriesTheLinkAndMissingWeChatIsReported() {
        try {
            AppHolder.getInstance();
        } catch (IllegalStateException e) {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtil shareUtil = new ShareUtil(activity);

        shareUtil.shareBySms("有赞小店", "新品上架", "https://shop.example.com/1");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("有赞小店新品上架\nhttps://shop.example.com/1", sms.getStringExtra("sms_body"));

        shareUtil.shareToWxSession("有赞小店", "新品上架", "https://shop.example.com/1", "https://img.example.com/a.png");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(com.youzan.cashier.core.R.string.weixin_client_not_installed_msg),
                ShadowToast.getTextOfLatestToast());
    }
}
