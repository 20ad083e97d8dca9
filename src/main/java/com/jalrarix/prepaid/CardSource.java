package com.jalrarix.prepaid;

import java.util.HashMap;

/*
 预付卡信息, 在Cmd编码中按map传递
 */
public class CardSource {
    private final HashMap<String, String> data = new HashMap<String, String>();

    public CardSource(HashMap<String, String> map) {
        if (map != null) data.putAll(map);
    }

    public HashMap<String, String> toMap() {
        return new HashMap<String, String>(data);
    }
}
