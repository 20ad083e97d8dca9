package com.youzan.cashier.shop.common.service;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

class ShopTaskClosure2 implements Func1<String, String> {

    int aid;

    @Override
    public String call(String s) {
        Map<String, Object> param = new HashMap<>();
        param.put("aid", aid);
        List<Map<String, Object>> pp = new ArrayList<>();
        pp.add(param);
        return new Gson().toJson(pp);
    }
}
