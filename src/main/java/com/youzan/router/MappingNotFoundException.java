package com.youzan.router;

/**
 * 没有注册的路由
 */
public class MappingNotFoundException extends RuntimeException {

    public MappingNotFoundException() {
        super("mapping not found");
    }
}
