package com.landicorp.pbocengine.data;

public enum TextColor {
    BLACK, BLUE, GREEN, RED, YELLOW
}
