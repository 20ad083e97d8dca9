package com.youzan.ovulaovum;

public interface OnPlatformNotInstalledCallback {
    void onPlatformNotInstalled();
}
