package com.jalrarix.cashiercoreapp.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.jalrarix.poscore.Cmd;

import java.util.HashMap;

/**
 * Stand-in for the card terminal's core app (package cn.zenvavan.cashier), the Binder peer of PosCore's
 * BinderCommClient: opens a session (10001), answers commands (transaction code 100) and reports progress back through
 * the session's callback binder (10000). A sale (4) reads the card laid on the reader with {@link #presentCard}; with
 * no card it fails as the terminal does (-12). Amount, trace and reference numbers come from the request and a counter.
 * A void (5) cancels the sale with the given trace number once; a query (3050, transaction code 10002) answers a trade by
 * its trace number, or the asked settings of the terminal.
 */
public class CoreAppService extends Service {

    private static final int FLAG = 0x12345678;

    private String cardNumber;
    private int trace;
    private IBinder session;
    private final HashMap<String, HashMap<String, String>> trades = new HashMap<>();
    /** the terminal's settings a query can read */
    public final HashMap<String, String> settings = new HashMap<>();

    /** Lays a card with this primary account number on the reader. */
    public void presentCard(String pan) {
        cardNumber = pan;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (data.readInt() != FLAG) {
                throw new RemoteException("flag error");
            }
            int sid = data.readInt();
            int tid = data.readInt();
            reply.writeInt(FLAG);
            reply.writeInt(sid);
            reply.writeInt(tid);
            if (code == 10001) {
                session = data.readStrongBinder();
                return true;
            }
            byte[] request = new byte[data.readInt()];
            data.readByteArray(request);
            byte[] answer = execute(new Cmd(request), sid, tid).toBytes();
            reply.writeInt(answer.length);
            reply.writeByteArray(answer);
            return true;
        }
    };

    private Cmd execute(Cmd cmd, int sid, int tid) throws RemoteException {
        switch (cmd.code) {
            case 1:
                return new Cmd(2);
            case 4:
                notifySession(sid, tid, "请刷卡");
                if (cardNumber == null) {
                    return new Cmd(-12, "未检测到银行卡");
                }
                HashMap<String, String> fields = new HashMap<>();
                fields.put("PrimaryAccountNumber", cardNumber);
                fields.put("AmounOfTransactions", (String) cmd.args[0]);
                fields.put("SystemTraceAuditNumber", String.format("%06d", ++trace));
                fields.put("RetrievalReferenceNumber", String.format("%012d", sid & 0x7fffffff).substring(0, 6)
                        + String.format("%06d", trace));
                cardNumber = null;
                trades.put(fields.get("SystemTraceAuditNumber"), fields);
                return new Cmd(2, fields);
            case 5: {
                HashMap<String, String> sale = trades.get((String) cmd.args[0]);
                if (sale == null || sale.containsKey("Voided")) {
                    return new Cmd(-25, sale == null ? "原交易不存在" : "原交易已撤销");
                }
                sale.put("Voided", "1");
                HashMap<String, String> cancel = new HashMap<>(sale);
                cancel.remove("Voided");
                cancel.put("SystemTraceAuditNumber", String.format("%06d", ++trace));
                cancel.put("OriginalTraceNumber", (String) cmd.args[0]);
                trades.put(cancel.get("SystemTraceAuditNumber"), cancel);
                return new Cmd(2, cancel);
            }
            case 3050: {
                HashMap<String, String> asked = (HashMap<String, String>) cmd.args[0];
                String number = asked.get("SystemTraceAuditNumber");
                if (number != null) {
                    return trades.containsKey(number) ? new Cmd(2, trades.get(number)) : new Cmd(-25, "原交易不存在");
                }
                HashMap<String, String> values = new HashMap<>();
                for (String key : asked.keySet()) {
                    if (settings.containsKey(key)) {
                        values.put(key, settings.get(key));
                    }
                }
                return new Cmd(2, values);
            }
            default:
                return new Cmd(-8, "不支持的交易:" + cmd.code);
        }
    }

    private void notifySession(int sid, int tid, String text) throws RemoteException {
        byte[] message = new Cmd(7, text).toBytes();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(FLAG);
            data.writeInt(sid);
            data.writeInt(tid);
            data.writeInt(message.length);
            data.writeByteArray(message);
            session.transact(10000, data, reply, 0);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
