package com.youzan.ovulaovum;

public interface OnImageDownloadCallback {
    void onDownloadStart();

    void onDownloadFinish();
}
