/*
 * Holds two lists of image strings, one for full-screen and one for half-screen use. Both stay
 * null until set, and @Keep keeps the class when code is shrunk.
 */
package com.youzan.cashier.core.data.info;

import android.support.annotation.Keep;

import java.util.List;

@SuppressWarnings("unused")
@Keep
public class SubImageInfo {
    private List<String> allScreenImgs;
    private List<String> halfScreenImgs;

    public List<String> getAllScreenImgs() {
        return allScreenImgs;
    }

    public List<String> getHalfScreenImgs() {
        return halfScreenImgs;
    }

    public void setAllScreenImgs(List<String> allScreenImgs) {
        this.allScreenImgs = allScreenImgs;
    }

    public void setHalfScreenImgs(List<String> halfScreenImgs) {
        this.halfScreenImgs = halfScreenImgs;
    }
}
