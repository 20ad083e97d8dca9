/*
 * Talks to a system binder service that it looks up by name through reflection on
 * android.os.ServiceManager, and wraps it as IKivviDevicesManager. Each instance picks a random
 * session id that goes with every remote call. send passes a command and a callback stub, then
 * maps the remote return value to a result code. Without a listener, send blocks on a lock
 * condition until the callback posts the final code. queryString, setParam and getParam wrap the
 * remote calls and turn a missing manager or a RemoteException into KvException.
 */
package com.talrivio.kivvidevicessdk;

import android.os.IBinder;
import android.os.RemoteException;

import com.talrivio.kivvi.device.aidl.IKivviDevicesManager;
import com.talrivio.kivvi.device.aidl.KivviDevicesRespListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class KivviDevice {

    private final String   serviceName   = "KivviDeviceService";
    private final String   errorMsg      = "KivviDevice Error";
    private final String   emptyValue    = "";
    /**
     * Stays 0 when no manager was found.
     */
    private       int      sessionId;
    private       IKivviDevicesManager manager       = null;
    /**
     * resultCode and done are shared by all sends on this instance and reset at the start of each
     * send.
     */
    private       int      resultCode    = 81;
    boolean done          = false;

    /**
     * manager is null when the lookup fails, and every public method then throws KvException.
     */
    public KivviDevice() {
        manager = connectManager();
        if (manager != null) {
            this.sessionId = new Random().nextInt();
        }
    }

    private IKivviDevicesManager connectManager() {
        IKivviDevicesManager manager = null;
        try {
            // ServiceManager is not part of the public SDK, so it is reached by reflection.
            Class<?> cls = Class.forName("android.os.ServiceManager");
            Method declaredMethod = cls.getMethod("getService", String.class);
            IBinder binder = null;
            try {
                // A failed invoke is ignored and leaves binder null, which yields a null manager.
                binder = (IBinder) declaredMethod.invoke(null, serviceName);
            }catch (Exception ignore) {
            }
            manager = binder == null ? null : IKivviDevicesManager.Stub.asInterface(binder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manager;
    }

    public class ERR {
    }

    /**
     * 发送指令
     *
     * @param cmd 命令指令字
     * @param l 设备所回调返回结果
     * @return 返回结果代码
     * @throws KvException
     */
    public int send(String cmd, final KivviDeviceRespListener l) throws KvException {
        if (manager == null)
            throw new KvException(errorMsg);

        done = false;
        resultCode = 81;
        // ret carries the final code from the callback to the waiting caller. The lock and
        // condition are new for each call.
        final HashMap<String, Object> ret = new HashMap<>();
        ReentrantLock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        KivviDevicesRespListener.Stub listener = new KivviDevicesRespListener.Stub() {
            @Override
            public void onComplete() {
                KivviDeviceResp resp = new KivviDeviceResp();
                // The code starts at 80. It keeps 80 if getParam for emptyValue throws or returns
                // anything but an Integer, such as a String.
                Object code = 80;
                try {
                    code = getParam(emptyValue);
                } catch (KvException ignore) {
                }
                if (code != null && code instanceof Integer)
                    resp.code = (int) code;
                else
                    resp.code = 80;

                // With no listener the code is published under the lock and the waiter is
                // signalled; otherwise the listener gets the response directly.
                if (l == null) {
                    lock.lock();
                    ret.put("code", resp.code);
                    condition.signal();
                    lock.unlock();
                }
                else
                    l.onResponse(resp);

                done = true;
            }
        };

        try {
            // Maps the remote return value to a result code: -2 to 33, 0 to 34, -1 to 81, and any
            // other value to 32. For example, 5 gives 32.
            int code = manager.send(sessionId, cmd, listener);
            if (code == -2)
                resultCode = 33;
            else if(code == 0)
                resultCode = 34;
            else if (code == -1)
                resultCode = 81;
            else
                resultCode = 32;
        } catch (RemoteException e) {
            throw new KvException(errorMsg);
        }
        // 没有监听器时同步等待回调结果
        if (resultCode == 34 && l == null) {
            // Only an accepted command (34) with no listener waits; every other code returns at
            // once.
            lock.lock();
            try {
                // The map is checked under the lock, so a callback that signalled before await
                // began is not missed, and a spurious wakeup just waits again.
                while (!ret.containsKey("code"))
                    condition.await();
                resultCode = (int) ret.get("code");
            } catch (InterruptedException e) {
                // On interrupt the trace is printed and the result stays 34.
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        return resultCode;
    }

    /**
     * 从pos底层获取一些信息
     *
     * @param key
     * @return 返回不同信息，需要处理空异常等
     * @throws KvException
     */
    public String queryString(String key) throws KvException {
        if (manager == null)
            throw new KvException(errorMsg);
        // This key returns an empty string without calling the service.
        if (key.equals("SdkVerison"))
            return "";
        try {
            return manager.query(sessionId, key);
        } catch (RemoteException e) {
            throw new KvException(errorMsg);
        }
    }

    /**
     * 设置一些SDK的相关参数
     *
     * @param key
     * @throws KvException
     */
    public void setParam(String key, Object value) throws KvException {
        if (manager == null)
            throw new KvException(errorMsg);
        Map<String, Object> map = new HashMap<>();
        // The value is sent wrapped in a map under "Value"; a false reply becomes a KvException
        // naming the key.
        map.put("Value", value);
        try {
            if (!manager.setParam(sessionId, key, map))
                throw new KvException(String.format("input %s param type error", key));
        } catch (RemoteException e) {
            throw new KvException(errorMsg);
        }
    }

    /**
     * 获取一些SDK的相关参数
     *
     * @param key
     * @throws KvException
     */
    public Object getParam(String key) throws KvException {
        if (manager == null)
            throw new KvException(errorMsg);
        Map<String, Object> map = new HashMap<>();
        try {
            map = manager.getParam(sessionId, key);
        } catch (RemoteException e) {
            throw new KvException(errorMsg);
        }
        // Integer, byte[] and String values are returned as they are. For any other or missing
        // value, the key "result" gets errorMsg and every other key gets null.
        Object r = map.get("Value");
        if (r instanceof Integer) {
            return (Integer)r;
        }
        else if (r instanceof byte[]) {
            return (byte[])r;
        }
        else if (r instanceof String) {
            return (String)r;
        }
        else if (key.equals("result")) {
            return errorMsg;
        }
        return null;
    }

    /**
     * 同步发送指令
     */
    public int sendSync(String cmd) throws KvException {
        // Blocks until the device callback when the service accepts the command.
        return send(cmd, null);
    }


}
