package com.youzan.ovulaovum.model;

public enum ShareType {
    TEXT, WEB_PAGE
}
