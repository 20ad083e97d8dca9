package com.youzan.fringe.method;

/**
 * 网页通过 JS 桥发起的一次调用：方法名与 JSON 参数
 */
public class JsMethodCompat {

    private final String methodName;
    private final String params;

    public JsMethodCompat(String methodName, String params) {
        this.methodName = methodName;
        this.params = params;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getParams() {
        return params;
    }
}
