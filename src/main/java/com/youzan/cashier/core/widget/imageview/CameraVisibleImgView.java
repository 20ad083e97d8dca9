/*
 * An ImageView subclass that declares no members of its own.
 */
package com.youzan.cashier.core.widget.imageview;

import android.widget.ImageView;

public class CameraVisibleImgView extends ImageView {

    protected CameraVisibleImgView() {
        super(null);
    }
}
