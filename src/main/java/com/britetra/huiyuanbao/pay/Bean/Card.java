package com.britetra.huiyuanbao.pay.Bean;

/**
 * 卡片枚举
 */
public enum Card {
	// 磁条卡
	SwipeCard,
	// 插IC卡
	ICCard
}
