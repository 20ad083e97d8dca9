package com.youzan.normandy.zansub.proxy;

/**
 * 商米T1 7寸副屏的通道，交给路由到的 {@link BaseSubComm}
 */
public class SunMi7Proxy {
}
