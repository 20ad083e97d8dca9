package com.youzan.ovulaovum;

import com.tencent.tauth.UiError;

public interface OnQQShareCallback {
    void onCancel();

    void onError(UiError error);

    void onComplete(Object response);
}
