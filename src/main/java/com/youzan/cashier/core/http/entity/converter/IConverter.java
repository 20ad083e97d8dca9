/*
 * Every converter shown returns null when given null.
 */
package com.youzan.cashier.core.http.entity.converter;

//提供将HTTP协议层Entity对象单项转换为本地Db保存的对象
public interface IConverter<F, T> {
    T convert(F from);
}
