package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CouponListEntity2CouponClosure extends TypeToken<ArrayList<String>> {
		}
