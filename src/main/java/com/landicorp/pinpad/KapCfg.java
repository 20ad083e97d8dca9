package com.landicorp.pinpad;

public class KapCfg
{
}
