package com.youzan.router;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 可以通过路由调用的方法（@Call）
 */
public class MethodHolder {

    private final Method method;

    public MethodHolder(Method method) {
        this.method = method;
        method.setAccessible(true);
    }

    Class<?>[] getParameterTypes() {
        return method.getParameterTypes();
    }

    public boolean isStatic() {
        return Modifier.isStatic(method.getModifiers());
    }

    public Object invoke(Object[] args) {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
