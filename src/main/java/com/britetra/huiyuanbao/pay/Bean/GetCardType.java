package com.britetra.huiyuanbao.pay.Bean;

/**
 * 获取用户卡数据的方式
 */
public enum GetCardType {
	// 刷卡
	swipe,
	// 接触式 IC卡
	contactIC,
	// 非接触式 IC卡 (Radio Frequency 射频)
	contactlessIC,
	// 手 输
	handInput
}
