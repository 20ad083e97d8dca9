/*
 * Drives POS transactions over an ICmdBridge, one task at a time. Each public task builds a Cmd
 * with a transaction type and passes it to execute. execute marks the core busy, opens a session
 * on first use, bumps the transaction id, sends the request and parses the reply. Opening a
 * session picks a random session id, connects the bridge and registers a ServerBinder so the
 * service can push progress back. It then sends the config as the init command. The ServerBinder
 * forwards pushes that match the current session and transaction ids to the task's callback. query
 * takes a separate path without the busy guard.
 */
package com.jalrarix.poscore;

import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.jalrarix.poscore.e.PosInTaskException;
import com.jalrarix.poscore.e.PosTaskInfoException;
import com.jalrarix.poscore.util.RAN;

import java.io.IOException;
import java.util.HashMap;

public class PosCore {
	
	private final HashMap<String, String> config;
	private final ICmdBridge bridge;
	
	public PosCore(ICmdBridge bridge, HashMap<String, String> config) {
		this.bridge = bridge;
		this.config = config;
	}
	
	/**
	 * Receives progress pushes from the POS service while a task runs; the Context argument is
	 * ignored.
	 */
	private class ServerBinder extends Binder {
		
		ServerBinder(Context context) {
		}
		
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			int flag = data.readInt();
			if(flag != 0x12345678) 
				throw new RemoteException("flag error:"+flag);
			
			int sid = data.readInt();
			int tid = data.readInt();
			System.out.println(getClass()+".onTransact sid="+sid+" tid="+tid);
			
			// Only pushes for the current session and transaction are accepted, so a push tagged
			// with an earlier transaction id is refused.
			if((sid!=sessionId)||(tid!=transactionId)) 
				throw new RemoteException("session err:"+sid+":"+tid+" need:"+sessionId+":"+transactionId);
			
			int len = data.readInt();
			if((len<0) || (len>30000)) throw new RemoteException("len error:"+len);
			
			byte[] data1 = new byte[len];
			data.readByteArray(data1);

			if(code!=10000) throw new RemoteException("code err:"+code);
			
			byte[] data2;
			// An exception thrown by the callback is not rethrown; it is sent back as an error
			// Cmd, and a normal run replies with code 0.
			try {
				dispatch(code, new Cmd(data1));
				Cmd ack = new Cmd(0);
				data2 = ack.toBytes();
			} catch(Exception ex) {
				ex.printStackTrace();
				Cmd nack = new Cmd(ex);
				data2 = nack.toBytes();
			}
			
			reply.writeInt(0x12345678);
			reply.writeInt(data2.length);
			reply.writeByteArray(data2);
			
			return true;
		}

		/**
		 * Code 7 goes to onMessage with args[0] as text; any other code goes to onResponse. With
		 * no callback set, the push is dropped.
		 */
		protected void dispatch(int code, Cmd data) throws Exception {
			if(callback!=null) {
				if(data.code == 7) {
					callback.onMessage((String)data.args[0]);
				} else {
					callback.onResponse(data.code, data.args);
				}
			}
		}
		
	}
	
	/**
	 * markBusy runs first, so a second concurrent call fails before touching the session. The
	 * finally block always clears busy and the callback. A PosTaskException leaves the connection
	 * open. Communication and I/O errors disconnect first, and an I/O error is rethrown as a
	 * PosCommException.
	 */
	private HashMap<String, String> execute(Cmd cmd, IPosCallBack callback) throws PosTaskException, Exception {
		HashMap<String, String> errRsp;
		markBusy();
		try {
			startSession(callback);
			this.callback = callback;
			// Trace from a fresh core: startSession raises the transaction id from 0 to 1 for the
			// init command, and this line raises it to 2 for the task. The ServerBinder then
			// accepts only pushes tagged 2.
			bridge.setTid(++transactionId);
			Cmd ack = sendCmd(cmd);
			errRsp = parseResult(ack);
		} catch (PosTaskException pte) {
			throw pte;
		} catch (PosCommException pte) {
			disconnect();
			throw pte;
		} catch (IOException ioex) {
			disconnect();
			throw new PosCommException("POS服务通信失败,请重试.");
		} finally{
			markIdle();
			this.callback = null;
		}
		return errRsp;
	}

	private Cmd sendCmd(Cmd cmd) throws IOException {
		return bridge.send(cmd);
	}

	/**
	 * Errors while disconnecting are only printed, so they never replace the exception that led
	 * here.
	 */
	private void disconnect() {
		try {
			bridge.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final int CmdType_InitSession = 1;
	private static final int CmdType_Query = 3050;
	// --------------------------------
	private HashMap<String, String> parseResult(Cmd rawAck) throws Exception {
		if (rawAck.code == 2) {
			return (rawAck.args.length>0)&&(rawAck.args[0] instanceof HashMap)
					? (HashMap<String, String>) rawAck.args[0]
					: null;
		} else if (rawAck.code < 0) {
			throw rawAck.toException();
		} else {
			throw new PosCommException("通信格式异常");
		}
	}

	private volatile IPosCallBack callback;
	// --------------------------------
	private int sessionId = 0;
	private ServerBinder serverBinder;
	private int transactionId = 0;
	
	/**
	 * Static, so it is shared by every instance, and it stops rising at 3.
	 */
	private static volatile int connectCount = 0;
	
	private boolean busy;
	private synchronized void markIdle() {
		busy = false;
	}
	
	/**
	 * The check and the set happen under one lock, so only one caller can move the core from idle
	 * to busy.
	 */
	private synchronized void markBusy() throws PosTaskException {
		if (busy) {
			throw new PosInTaskException();
		}
		busy = true;
	}
	
	/**
	 * The main-thread check applies only when the bridge is unbound, because only that path
	 * connects. If any step of the setup fails, the bridge is disconnected before the exception
	 * propagates.
	 */
	private void startSession(IPosCallBack callback) throws Exception {
		if (!bridge.isBound()) {
			if(android.os.Looper.myLooper()==android.os.Looper.getMainLooper()) {
				throw new PosTaskInfoException("不能在主线程中调用");
			}
		}
		if (bridge.isBound()) {
			return;
		}
		try {
			if (connectCount < 3) {
				connectCount++;
			}
			// ----- init ----- 
			this.callback = callback;
			sessionId = RAN.randomInt();
			transactionId += 1;
			bridge.setSid(sessionId);
			bridge.setTid(transactionId);
			bridge.connect();
			serverBinder = new ServerBinder(null);
			// The session id is passed as the type so the service can tie the callback binder to
			// this session.
			bridge.transact(sessionId, serverBinder);
			Cmd ack = sendCmd(new Cmd(CmdType_InitSession, config));
			parseResult(ack);
		} catch (Exception e) {
			disconnect();
			throw e;
		}
	}

	// ================================
	public HashMap<String, String> query(HashMap<String, String> data) throws Exception {
		Cmd cmd = new Cmd(CmdType_Query, data);
		Cmd rsp = bridge.request(10002, cmd);
		if(rsp.code<0) throw rsp.toException();
		return (HashMap<String, String>)rsp.args[0];
	}

	public static class PosResult {
		public String cardNumber;
		public String amount;
		public String traceNumber;
		public String referenceNumber;
		public HashMap<String, String> fields;
		
		/**
		 * Copies four named entries into fields and keeps the whole map. A missing entry leaves
		 * its field null.
		 */
		public void parseFields(HashMap<String, String> data) {
			cardNumber = data.get("PrimaryAccountNumber");
			amount = data.get("AmounOfTransactions");
			traceNumber = data.get("SystemTraceAuditNumber");
			referenceNumber = data.get("RetrievalReferenceNumber");
			this.fields = data;
		}

		@Override
		public String toString() {
			return "卡号:" + cardNumber + "\n金额:" + amount + "\n凭证号:" + traceNumber + "\n参考号:" + referenceNumber;
		}
	}

	public static class RYuShouQuan extends PosResult {}

	// ----------------------------------------
	public static class RXiaoFei extends PosResult {}

	public static class RXiaoFei_WX_ZFB extends PosResult {
		public int orderStatus;

		@Override 
		public void parseFields(HashMap<String, String> data) {
			super.parseFields(data);
			// The key is read as spelled; a value that does not parse leaves orderStatus at 0.
			String v = data.get("orderStauts");
			if(v!=null) {
				try { orderStatus = Integer.parseInt(v); } catch(Exception e) { e.printStackTrace(); }
			}
		}
	}

	public static class RTuiHuo extends PosResult {
	}

	public static class RPiJieSua extends PosResult {
		public String totalAmount;
		public String[] detailLines;

		@Override
		public void parseFields(HashMap<String, String> data) {
			totalAmount = data.get("PiJieSuan_total");
			String list = data.get("PiJieSuan_list");
			if(list==null) list = "";
			detailLines = list.split("\n");
		}

		@Override
		public String toString() {
			return "";
		}
	}

	public static class RChaXunYuE extends PosResult {
		public String balance;
		public String balanceText;

		@Override
		public void parseFields(HashMap<String, String> data) {
			super.parseFields(data);
			this.balance = data.get("BalancAmount");
			this.balanceText = data.get("BalancAmount.str");
		}

		@Override
		public String toString() {
			// Returns the text form of the balance, which is null if the reply lacked it.
			return balanceText;
		};
	}
	
	public static class RXiaoFeiCheXiao extends PosResult {
	};
	
	public static class RYuShouQuanCheXiao extends PosResult {
	};
	
	public static class RYuShouQuanWanCheng extends PosResult {
	};
	
	public static class RYuShouQuanWanChengCheXiao extends PosResult {
	};
	
	// ================================
	private static void checkAmount(String amount) {
		long aa = -1;
		try { aa = Long.parseLong(amount); } catch(Exception e) {}
		if(aa<0) throw new RuntimeException("金额格式错误:"+amount);
	}
	
	// ================================
	// ================ 消费 ==================
	public static final int TransType_ImpSale = 4;

	/**
	 * The amount is validated before the device is touched, then sent with attr as type 4, and the
	 * reply map fills the result.
	 */
	public RXiaoFei consume(String amount, HashMap<String, String> attr, IPosCallBack callback) throws PosTaskException, Exception {
		checkAmount(amount);
		HashMap<String, String> errRsp = execute(new Cmd(TransType_ImpSale, amount, attr), callback);
		RXiaoFei ret = new RXiaoFei();
		ret.parseFields(errRsp);
		return ret;
	}
	
	// ================ 消费撤销 ==================
	public static final int TransType_CancelPream = 5;

	public RXiaoFeiCheXiao cancelConsume(String splitSeq, IPosCallBack callback) throws PosTaskException, Exception {
		HashMap<String, String> errRsp = execute(new Cmd(TransType_CancelPream, splitSeq), callback);
		RXiaoFeiCheXiao ret = new RXiaoFeiCheXiao();
		ret.parseFields(errRsp);
		return ret;
	}
	
	public static final int TransType_Shutdown = 99;

	/**
	 * Runs type 99 through the normal task path and ignores the returned map.
	 */
	public void shutdown(IPosCallBack callback) throws PosTaskException, Exception {
		execute(new Cmd(TransType_Shutdown), callback);
	}

}
