package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK: told when the synthesizer engine is ready (0 = success).
 */
public interface InitListener {

    void onInit(int code);
}
