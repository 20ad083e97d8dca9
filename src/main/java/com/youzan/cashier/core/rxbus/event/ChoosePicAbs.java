/*
 * Base class for picture-selection events: holds the chosen picture strings, which stay null until
 * setPictures is called.
 */
package com.youzan.cashier.core.rxbus.event;

import java.util.List;

/**
 * 照片选择照片获取字段抽象接口
 */

public abstract class ChoosePicAbs {

    private List<String> pictures;

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
