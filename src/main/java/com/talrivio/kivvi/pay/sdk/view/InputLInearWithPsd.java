package com.talrivio.kivvi.pay.sdk.view;

public class InputLInearWithPsd extends InputLinear {

}
