package com.youzan.ovulaovum.model;

public enum ImageResource {
    LOCAL, REMOTE
}
