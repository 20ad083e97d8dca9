package com.landicorp.pinpad;

public class MkSkCfg
{
}
