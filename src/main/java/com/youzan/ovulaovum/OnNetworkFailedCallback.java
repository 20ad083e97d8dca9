package com.youzan.ovulaovum;

public interface OnNetworkFailedCallback {
    void onNetworkFailed();
}
