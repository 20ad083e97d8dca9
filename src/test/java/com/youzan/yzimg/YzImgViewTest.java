package com.youzan.yzimg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once YzImg is initialised, the view loads a url through Fresco with the CDN's size, format and quality. */
@RunWith(RobolectricTestRunner.class)
public class YzImgViewTest {

    @Test
    public void loadsProtocolRelativeCdnUrlResized() {
        Context context = RuntimeEnvironment.getApplication();
        YzImg.createLoaderManager().init(context);

        YzImgView view = new YzImgView(context);
        view.setResize(100, 80);
        view.loadUrl("//img.yzcdn.cn/upload/logo.png");

        assertNotNull(view.getHierarchy());
        String request = String.valueOf(view.getController());
        assertTrue(request, request.contains("https://img.yzcdn.cn/upload/logo.png?imageView2/1/w/100/h/80/format/jpeg/q/85"));
    }
}
