/*
 * The type order matches IConverter, so one class can implement both interfaces with the same
 * parameters.
 */
package com.youzan.cashier.core.http.entity.converter;

//提供将本地Db保存的对象反向转换为HTTP协议层Entity对象
public interface IReverter<F, T> {
    F revert(T to);
}
