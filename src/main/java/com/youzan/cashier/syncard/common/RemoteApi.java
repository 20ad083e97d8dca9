/*
 * Exposes one static entry point, marked with the router's @Call annotation, that shows the
 * sync-card guide dialog on the given fragment manager.
 */
package com.youzan.cashier.syncard.common;

import android.support.v4.app.FragmentManager;

import com.youzan.cashier.syncard.common.ui.SyncCardGuideFragment;
import com.youzan.router.annotation.Call;

public class RemoteApi {

    @Call
    public static void syncCardShowGuide(FragmentManager fm) {
        SyncCardGuideFragment guideFragment = new SyncCardGuideFragment();
        guideFragment.show(fm, "SyncCardGuide");
    }

}
