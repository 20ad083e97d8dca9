/*
 * Binds to a remote Android service and exchanges parcels with its binder, serving as an
 * ICmdBridge command channel. connect() starts the bind and then blocks in waitForService() until
 * the ServiceConnection callback stores the binder under the shared lock, or until 20 seconds
 * pass. disconnect() clears the binder and unbinds. send() and request() write a three-int header
 * (a fixed flag, the session id, the task id) and a length-prefixed byte array from Cmd, then
 * check the flag echoed in the reply before rebuilding a Cmd from the returned bytes. transact()
 * uses the same header to hand a callback binder to the service under code 10001.
 */
package com.jalrarix.poscore.cmdbridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.jalrarix.poscore.Cmd;
import com.jalrarix.poscore.ICmdBridge;

import java.io.IOException;

public class BinderCommClient implements ICmdBridge {
    /**
     * Monitor shared by waitForService(), the connection callbacks and disconnect(). A blocked
     * connect() sleeps on it, and the callbacks call notifyAll on it so that thread wakes as soon
     * as the binder arrives or is lost.
     */
    final Object lock = new Object();
    private final String packageName;
    private final String serviceClass;
    /**
     * Transaction code that send() passes to request(); the shorter constructors set it to 100.
     */
    protected final int transactCode;
    /**
     * Written after the flag in every outgoing header; set through setTid().
     */
    protected int taskId;
    /**
     * Written second in every outgoing header; set through setSid() and also overwritten by each
     * transact() call.
     */
    protected int sessionId;
    private final String logTag;
    private Context context;
    private ServiceConnection connection;
    /**
     * Binder of the bound service, or null while unbound. It is volatile so reads outside the
     * lock, as in isBound() and request(), see the value the callbacks write.
     */
    protected volatile IBinder serviceBinder;

    public BinderCommClient(String logTag, Context context) {
        this(logTag, context, 100);
    }

    public BinderCommClient(String logTag, Context context, int transactionCode) {
        this(logTag, context, "com.jalrarix.cashiercoreapp", ".services.CoreAppService", transactionCode);
    }

    /**
     * A serviceClass starting with '.' is taken as relative to packageName: with packageName "a.b"
     * and ".svc.S" the component class becomes "a.b.svc.S". A null, empty or fully qualified name
     * is kept as given.
     */
    public BinderCommClient(String logTag, Context context, String packageName, String serviceClass, int transactionCode) {
        this.logTag = logTag;
        this.context = context;
        this.packageName = packageName;
        if (serviceClass!=null && serviceClass.length()>0 && serviceClass.charAt(0)=='.'){
            serviceClass = packageName + serviceClass;
        }
        this.serviceClass = serviceClass;
        this.transactCode = transactionCode;
    }

    /**
     * Returns the bound binder, waiting on lock in 500 ms slices for up to 20 seconds. It throws
     * at once when no bind is in progress (connection null) and returns at once when the binder is
     * already set. An interrupt ends the wait early. Because lock.wait releases the monitor, the
     * connection callback can enter its synchronized block and notifyAll while this thread waits.
     */
    private IBinder waitForService() throws IOException {

        synchronized (lock) {
            //wait connect service
            if (connection == null){
                throw new IOException("服务连接失败.");
            }
            if (serviceBinder!=null){
                return this.serviceBinder;
            }
            long timeoutMills = 20000;
            long waitTime = 500;
            // The deadline is absolute, so an early wakeup only re-checks the binder and the time
            // left. For example, starting at t=0 the loop stops once t reaches 20000 ms, after
            // about 40 slices.
            long end = System.currentTimeMillis()+timeoutMills;

            while (serviceBinder==null){
                if (System.currentTimeMillis()>=end){
                    break;
                }
                try {
                    lock.wait(waitTime);
                } catch (InterruptedException e) {
                    //ignore
                    break;
                }
            }
        }
        // Checked again here because a timeout or an interrupt leaves the loop with the binder
        // possibly still null.
        if (serviceBinder==null){
            throw new IOException("服务连接断开了.");
        }
        return serviceBinder;
    }

    /**
     * Registers the callback binder cb with the service. It writes the header with the given
     * session id, which is also kept for later requests, then the binder, and sends code 10001.
     * The reply must echo the flag and the same session id, or an IOException follows; the third
     * reply int is read and discarded. Returns null on success, and both parcels are recycled in
     * finally on every path.
     */
    @Override
    public Cmd transact(int sessionId, Binder cb) throws IOException {
        this.sessionId = sessionId;
        if (serviceBinder==null && serviceBinder==null){
            throw new IOException("服务连接断开了.");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // header: magic flag, session id, task id
            data.writeInt(0x12345678);
            data.writeInt(sessionId);
            data.writeInt(this.taskId);

            data.writeStrongBinder(cb);

            try {
                // Any failure of the binder call, including a dead remote, is reported as an
                // IOException, so callers handle one exception type.
                serviceBinder.transact(10001, data, reply, 0);
            } catch (Exception e) {
                throw new IOException("服务通信失败");
            }
            if (0x12345678 != reply.readInt()) {
                throw new IOException("服务通信失败");
            } else {
                int sid = reply.readInt();
                reply.readInt();
                if (sid != sessionId){
                    throw new IOException("Session错误");
                }
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return null;
    }


    /**
     * Sends the bytes of cmd under the given transaction code and returns the Cmd decoded from the
     * reply. The request holds the flag, sessionId, taskId, a byte count and the byte array. The
     * reply holds the flag, two ints that are skipped, a byte count and the byte array.
     */
    @Override
    public Cmd request(int method, Cmd cmd) throws IOException {
        if (serviceBinder==null && serviceBinder==null){
            throw new IOException("服务连接断开了.");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(0x12345678);
            data.writeInt(sessionId);
            data.writeInt(this.taskId);

            byte[] bytes = cmd.toBytes();
            data.writeInt(bytes.length);
            data.writeByteArray(bytes);

            try {
                    serviceBinder.transact(method, data, reply, 0);
            } catch (Exception e) {
                throw new IOException("服务通信失败");
            }
            if (0x12345678 != reply.readInt()) {
                throw new IOException("服务通信失败");
            } else {
                reply.readInt();
                reply.readInt();
                int rLength = reply.readInt();
                // Lengths outside 1..30000 are refused before the buffer is allocated, so a zero,
                // negative or oversized count from the reply never creates an array. For example,
                // 30001 fails and 30000 passes.
                if (rLength <= 0 || rLength > 30000) {
                    throw new IOException("服务通信异常,数据长度异常:" + rLength);
                } else {
                    byte[] rData = new byte[rLength];
                    // readByteArray needs an array whose length matches the one Parcel stored with
                    // the bytes, so rLength must agree with it.
                    reply.readByteArray(rData);
                    cmd = new Cmd(rData);
                    return cmd;
                }
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Shortcut for request() with the transaction code fixed at construction.
     */
    @Override
    public Cmd send(Cmd cmd) throws IOException {
        return request(transactCode, cmd);
    }

    /**
     * Creates a fresh ServiceConnection, binds with BIND_AUTO_CREATE and then blocks in
     * waitForService(). connect() returns only once the binder is set. It throws when binding is
     * refused, when the wait times out, or when the service disconnects first.
     */
    @Override
    public void connect() throws IOException {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.i(logTag, "BinderCommClient=======onServiceConnected=");
                synchronized (lock) {
                    // Setting the binder and notifying under the same lock prevents a lost wakeup:
                    // the waiter either sees the binder before it waits or is woken by this
                    // notifyAll.
                    BinderCommClient.this.serviceBinder = service;
                    lock.notifyAll();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(logTag, "BinderCommClient=======onServiceDisconnected=");
                synchronized (lock) {
                    // disconnect() takes lock again, which works because Java monitors are
                    // reentrant. It clears the binder and unbinds, so a waiting connect() wakes
                    // and throws.
                    disconnect();
                    lock.notifyAll();
                }
            }
        };
        Intent intent = new Intent();
        Log.i(logTag, "do bind " + packageName + "/" + serviceClass);
        intent.setComponent(new ComponentName(packageName, serviceClass));

        final boolean bindService = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Log.i(logTag, "bindService======" + bindService);
        // Clearing connection means a later disconnect() has nothing to unbind.
        if (!bindService) {
            connection = null;
            throw new IOException("服务连接失败.");
        }
        waitForService();
    }

    /**
     * Synchronizes on this object rather than on lock, so it never contends with the connection
     * callbacks.
     */
    @Override
    public synchronized void setTid(int tid) {
        System.out.println("setTaskID:"+tid);
        this.taskId = tid;
    }

    /**
     * Later calls only clear the binder again, because connection is nulled after the first
     * unbind; errors from unbindService are swallowed.
     */
    @Override
    public void disconnect() {
        synchronized (lock) {
            serviceBinder = null;
            if (connection != null) {
                    try {
                        context.unbindService(connection);
                    } catch (Exception e) {
                        //ignore
                    }
                connection = null;
            }
        }
    }

    @Override
    public synchronized void setSid(int sid) {
        System.out.println("setSessionID:"+sid);
        this.sessionId = sid;
    }

    /**
     * Reports only whether a binder is currently held; it stays true until onServiceDisconnected
     * or disconnect() clears it.
     */
    @Override
    public boolean isBound() {
        return serviceBinder!=null;
    }
}
