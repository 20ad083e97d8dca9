package com.youzan.ovulaovum.model;

public class WBShareInfo extends ShareInfo {
}
