package com.youzan.ovulaovum.model;

public class SMSInfo extends ShareInfo {
}
