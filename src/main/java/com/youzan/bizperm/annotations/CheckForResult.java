/*
 * Runtime-retained method marker holding the permission ids to check and an int code, which
 * defaults to 0.
 */
package com.youzan.bizperm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解要检查的权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckForResult {

    long[] value();

    int code() default 0;

}
