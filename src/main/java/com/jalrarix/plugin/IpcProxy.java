/*
 * Creates dynamic proxies that turn each interface method call into a Cmd sent over an ICmdBridge.
 * The proxy returns the first argument of the reply, or throws the reply's exception when its code
 * is negative. Each proxy gets its own log name and connects lazily before every call. It keeps
 * the last init command so that command can be replayed on a fresh connection. An IOException
 * disconnects the bridge, so the next call reconnects.
 */
package com.jalrarix.plugin;

import android.util.Log;

import com.jalrarix.poscore.Cmd;
import com.jalrarix.poscore.ICmdBridge;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class IpcProxy {
    private static volatile int instanceCounter = 1;

    public static <T> T newInstance(String name, Class<T> clazz, ICmdBridge bridge) {
        // The counter suffix keeps log names apart, e.g. "pos" becomes "pos.1", then "pos.2" for
        // the next proxy.
        name = name + "." + (instanceCounter++);
        MyInvocationHandler h = new MyInvocationHandler(name, bridge);
        Log.i(name, "as instance");
        return (T) Proxy.newProxyInstance(IpcProxy.class.getClassLoader(), new Class[]{clazz}, h);
    }

    static private class MyInvocationHandler implements InvocationHandler {

        private Cmd initCmd;
        private String instanceName;
        private final ICmdBridge bridge;

        public MyInvocationHandler(String name, ICmdBridge bridge) {
            this.instanceName = name;
            this.bridge = bridge;
        }

        /**
         * Runs under the handler's lock and does nothing while the bridge is already bound, so
         * only an unbound bridge is connected.
         */
        private synchronized void open() throws IOException {
            if (bridge.isBound()) return;
            bridge.connect();
            Log.i(instanceName, "open (" + initCmd + ")");
            // replay the last init call on a fresh connection
            if (this.initCmd != null) {
                bridge.send(this.initCmd);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                open();
                String method_name = method.getName();
                final Cmd cmd = new Cmd(10000, method_name, args);
                Log.i(instanceName, "call " + method_name);
                // Stored before sending, so even a failed init call is the one replayed after a
                // reconnect.
                if ("init".equals(method_name)) {
                    initCmd = cmd;
                }
                final Cmd r = bridge.send(cmd);
                if (r.code < 0) {
                    System.out.println("r.cmdType=" + r.code);
                    throw r.toException();
                }
                // A reply with no arguments, as from a void method, yields null.
                return r.args != null && r.args.length > 0 ? r.args[0] : null;
            } catch (IOException e) {
                // Disconnects under the same lock as open, so the next call's open finds the
                // bridge unbound and reconnects with the init replay.
                synchronized (this) {
                    bridge.disconnect();
                    throw e;
                }
            }
        }
    }
}
