/*
 * Group request that adds the wanted QR code height and width. The one-argument constructor leaves
 * both at zero.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

@Keep
public class GroupQrCodeRequest extends GroupIdBase {
//CSOFF
    public int qrHeight;
    public int qrWidth;

    public GroupQrCodeRequest(int groupId) {
        super(groupId);
    }

    public GroupQrCodeRequest(int groupId, int qrHeight, int qrWidth) {
        super(groupId);
        this.qrHeight = qrHeight;
        this.qrWidth = qrWidth;
    }
//CHECKSTYLE:ON
}
