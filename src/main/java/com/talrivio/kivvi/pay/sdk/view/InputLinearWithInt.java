package com.talrivio.kivvi.pay.sdk.view;

public class InputLinearWithInt extends InputLinear {

}
