package com.landicorp.pinpad;

public class KeyCfg
{
}
