package com.youzan.ovulaovum.model;

public class WXShareInfo extends ShareInfo {
}
