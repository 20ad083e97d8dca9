package com.youzan.mobile.zannet.internal;

/**
 * DNS
 */
public class DnsManger {
}
