package com.youzan.cashier.core.http.entity;

/**
 * @param <T> 需要得到的类型
 */
public class ItemCount<T> {
}
