/*
 * Single-method converter from a value of type F to one of type T.
 */
package com.youzan.bizperm.http;

public interface IConverter<F, T> {
    T convert(F from);
}
