/*
 * Builds SubEntity messages and broadcasts each as JSON through the SubManager singleton.
 */
package com.youzan.cashier.core.sub;

import com.google.gson.Gson;
import com.youzan.normandy.zansub.SubManager;

public class SubSender {

    /**
     * Serializes once per send with a new Gson and sends the same JSON to two routes,
     * CommRouter.INNER.COMM and "//sub/main".
     */
    private static void sendEntity(SubEntity entity) {
        SubManager.getInstance().sendSubData(CommRouter.INNER.COMM, new Gson().toJson(entity));
        SubManager.getInstance().sendSubData("//sub/main", new Gson().toJson(entity));
    }

    /**
     * Only title and qrCode are filled besides the action, so every other field goes out empty.
     */
    public static void sendQrCode(String title, String code) {
        SubEntity entity = new SubEntity();
        // action 11: show a QR code
        entity.action = 11;
        entity.title = title;
        entity.qrCode = code;
        sendEntity(entity);
    }
}
