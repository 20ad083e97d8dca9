package com.youzan.ovulaovum.model;

public class QZoneShareInfo extends ShareInfo {
}
