package com.youzan.ovulaovum.model;

public class QQShareInfo extends ShareInfo {
}
