package sunmi.ds;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DataPacket;

/**
 * Stand-in for the Sunmi dual-screen (DS) SDK kernel. There is no DS service here, so the kernel is an in-process
 * channel: packets and commands for this app's own package go to the receive callbacks registered in this process;
 * those for any other package (the DS launcher, other apps) have no receiver and fail.
 */
public class DSKernel {

    private static final List<IReceiveCallback> receivers = new CopyOnWriteArrayList<>();

    private static long lastTaskId;

    private String packageName;

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    public void init(Context context, IConnectionCallback callback) {
        packageName = context.getPackageName();
    }

    public void addReceiveCallback(IReceiveCallback callback) {
        receivers.add(callback);
    }

    public void sendData(DataPacket packet) {
        deliver(packet.getRecPackName(), packet.getDataType(), packet.getData(), packet.getCallback());
    }

    public void sendCMD(String recPackName, String cmd, long fileId, ISendCallback callback) {
        deliver(recPackName, DSData.DataType.CMD, cmd, callback);
    }

    private void deliver(String recPackName, DSData.DataType type, String content, ISendCallback callback) {
        long taskId;
        synchronized (DSKernel.class) {
            taskId = ++lastTaskId;
        }
        if (packageName == null || !packageName.equals(recPackName)) {
            if (callback != null) {
                callback.onSendFail(-1, "no receiver " + recPackName);
            }
            return;
        }
        DSData data = new DSData();
        data.taskId = taskId;
        data.sender = packageName;
        data.dataType = type;
        data.data = content;
        for (IReceiveCallback receiver : receivers) {
            if (type == DSData.DataType.CMD) {
                receiver.onReceiveCMD(data);
            } else {
                receiver.onReceiveData(data);
            }
        }
        if (callback != null) {
            callback.onSendSuccess(taskId);
        }
    }
}
