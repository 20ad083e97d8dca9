/*
 * Serves method calls carried in Cmd objects. The constructor indexes the implementation's methods
 * by "name@argCount". dispatch reads the method name and argument array from a Cmd, invokes the
 * matching method on the target and wraps the result in a reply with code 200. An exception thrown
 * while invoking becomes a reply with code -12 and the exception message. An unknown method throws
 * IOException instead. A built-in getSuportMethods call with no arguments returns every collected
 * method name.
 */
package com.jalrarix.plugin;

import com.jalrarix.poscore.Cmd;
import com.jalrarix.poscore.util.VM;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class IpcProxyServer {

    // keyed by "name@argCount"
    private final HashMap<String, Method> methodMap = new HashMap<String, Method>();
    private final Object target;
    private final String[] methodNames;

    public IpcProxyServer(Object impl, Class<?> apiClass) {
        this.target = impl;
        VM.collectMethods(methodMap, impl.getClass(), APosPlugin.class);

        try {
            Method getSuportMethods = this.getClass().getMethod("getSuportMethods");
            if (getSuportMethods != null) {
                methodMap.put(getSuportMethods.getName() + "@0", getSuportMethods);
            }
        } catch (Exception e) {
        }
        final Set<String> methodNamesSet = new HashSet<String>();
        // Strips the "@count" suffix, so overloads with different arities share one name; the key
        // "pay@2" contributes "pay".
        for (String key : methodMap.keySet()) {
            int idx = key.indexOf('@');
            // Skips keys with no '@' or with '@' at the start, which carry no name.
            if (idx > 0) {
                methodNamesSet.add(key.substring(0, idx));
            }
        }
        this.methodNames = methodNamesSet.toArray(new String[0]);

    }


    public Cmd dispatch(final Cmd c) throws Exception {
        final String method_name = (String) c.args[0];
        final Object[] method_args = (Object[]) c.args[1];
        // A null argument array counts as zero arguments, so a no-arg call matches "name@0".
        final int narg = method_args == null ? 0 : method_args.length;
        final String method_key = method_name + '@' + narg;

        Cmd r = null;

        // Answered before the map lookup, so it succeeds whatever methodMap holds for that key.
        if ("getSuportMethods@0".equals(method_key)) {
            r = new Cmd();
            r.code = 200;
            r.args = new Object[]{this.methodNames};
            return r;
        }

        Method method = methodMap.get(method_key);
        if (method == null) {
            throw new IOException("not fount method: " + method_key);
        }
        try {
            Object result = method.invoke(target, method_args);
            r = new Cmd();
            r.code = 200;
            r.args = new Object[]{result};
        } catch (Exception e) {
            // Unwraps the reflection wrapper so the reply carries the method's own message; a
            // thrown Error stays wrapped.
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ee = (InvocationTargetException) e;
                if (ee.getTargetException() instanceof Exception)
                    e = (Exception) ee.getTargetException();
            }
            e.printStackTrace();
            r = new Cmd();
            r.code = -12;
            // Appending "" makes a null message the text "null", so the reply always holds a
            // String.
            r.args = new Object[]{e.getMessage() + ""};
        }
        return r;
    }
}
