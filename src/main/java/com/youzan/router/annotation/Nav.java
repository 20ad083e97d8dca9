/*
 * Runtime-retained annotation for types, carrying an array of strings that defaults to one empty
 * string.
 */
package com.youzan.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @title: Nav类注解
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Nav {
    String[] value() default {""};
}
