package com.youzan.cashier.push.common;

import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.iflytek.cloud.SpeechSynthesizer;
import com.igexin.sdk.PushManager;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.normandy.speak.SpeakManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TablecardCashHandlerTest {

    @Test
    public void tableCardCashPushSpeaksTheAmount() throws Exception {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the module-init broadcast sent by the app start, then the push SDK's registration
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // the app's synthesizer, speaking through this test's TextToSpeech
        SpeakManager.getInstance().setSynthesizer(SpeechSynthesizer.createSynthesizer(app, null));
        ShopInfo shop = new ShopInfo();
        shop.setNotifySetting(3);
        BaseSharedPreferences.getInstance().put("shop_info", shop);

        String push = "{\"uri\":30,\"title\":\"桌牌收款\",\"content\":\"顾客已付款\",\"params\":{\"money\":\"1250\"}}";
        assertTrue(PushManager.getInstance().deliverPayload(app, push.getBytes()));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        SignedInServer.waitFor(() -> shadowOf(tts).getLastSpokenText() != null);

        assertEquals("有赞收银收款12.50元", shadowOf(tts).getLastSpokenText());
    }
}
