/*
 * Keeps the parent's binding and waiting logic but uses a different header flag and serialises
 * payloads through Cmd.writeTo and the Cmd(Parcel) constructor instead of a length-prefixed byte
 * array. transact() also decodes a Cmd from the reply and turns a negative code into a thrown
 * IOException. request() returns whatever Cmd the reply holds.
 */
package com.jalrarix.poscore.cmdbridge;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import com.jalrarix.poscore.Cmd;

import java.io.IOException;

public class BinderCommClient2 extends BinderCommClient{
    public BinderCommClient2(String logTag, Context context, String packageName, String serviceClass, int transactionCode) {
        super(logTag, context, packageName, serviceClass, transactionCode);
    }

    /**
     * The callback binder is wrapped in a Cmd with code 1 before it is written. After the flag and
     * session checks, a reply Cmd with a code below zero is converted by toException(). A result
     * that is not an IOException is rewrapped with its message, so the method still throws only
     * IOException.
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
            data.writeInt(0x12345679);
            data.writeInt(sessionId);
            data.writeInt(this.taskId);

            // Cmd(reply) below must read back exactly what the service writes after the header, so
            // the payload format on both sides has to stay in step.
            new Cmd(1,cb).writeTo(data);

            try {
                serviceBinder.transact(10001, data, reply, 0);
            } catch (Exception e) {
                throw new IOException("服务通信失败");
            }
            if (0x12345679 != reply.readInt()) {
                throw new IOException("服务通信失败");
            } else {
                int sid = reply.readInt();
                reply.readInt();
                if (sid != sessionId){
                    throw new IOException("Session错误");
                }
                Cmd cres = new Cmd(reply);
                if (cres.code<0){
                    Exception exception = cres.toException();
                    if (!(exception instanceof IOException)){
                        throw new IOException(exception.getMessage());
                    }
                    throw (IOException) exception;
                }
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
        return null;
    }

    @Override
    public Cmd request(int method, Cmd cmd) throws IOException {
        if (serviceBinder==null && serviceBinder==null){
            throw new IOException("服务连接断开了.");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(0x12345679);
            data.writeInt(sessionId);
            data.writeInt(this.taskId);
            System.out.println("sendCmd:sid="+sessionId+" taskID="+this.taskId);
            cmd.writeTo(data);
            try {
                serviceBinder.transact(method, data, reply, 0);
            } catch (Exception e) {
                throw new IOException("服务通信失败");
            }
            // The received flag is kept so the error message can show it in hex. For example, a
            // reply carrying the parent class's flag reports 12345678.
            int hFlag = reply.readInt();
            if (0x12345679 != hFlag) {
                throw new IOException("服务通信失败:Flag err:"+Integer.toHexString(hFlag));
            } else {
                // The session and task ids echoed by the service are skipped without a check here,
                // unlike in transact().
                reply.readInt();
                reply.readInt();
                return new Cmd(reply);
            }
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Same as the parent's send(), but dispatches to this class's request().
     */
    @Override
    public Cmd send(Cmd cmd) throws IOException {
        return request(transactCode, cmd);
    }

}
