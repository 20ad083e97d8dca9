package com.youzan.normandy.zansub.proxy;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;

import com.youzan.normandy.zansub.SubManager;
import com.youzan.router.Navigator;

/**
 * 商米T1 7寸副屏的通道，交给路由到的 {@link BaseSubComm}
 */
public class SunMi7Proxy {

    /**
     * 在副屏（演示屏）上打开路由对应的页面；没有副屏时在主屏打开
     */
    public void show(String path, Bundle extras) {
        Context context = SubManager.getInstance().getContext();
        Intent intent = new Intent(context, Navigator.lookupActivityClass(path))
                .putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Display[] displays = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays.length > 0 && Build.VERSION.SDK_INT >= 26) {
            context.startActivity(intent, ActivityOptions.makeBasic().setLaunchDisplayId(displays[0].getDisplayId()).toBundle());
        } else {
            context.startActivity(intent);
        }
    }
}
