/*
 * Implements the card operations of PBOCService around one engine obtained from the factory. Each
 * public operation first stops any running card check, then either starts card detection with a
 * listener or starts an engine transaction directly with a handler, and those helpers call back
 * into this object. Handlers store the engine's online bundle, the encrypted track 2 and the PIN
 * in package fields. A background thread builds an ISO 8583 request from them, sends it, and for
 * sales feeds the host reply back to the engine. Threads report progress and errors to the main
 * thread through mHandler messages.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.MacException;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.pbocengine.PBOCEngine;
import com.landicorp.pbocengine.PBOCFactory;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 这个类实现 PBOC/Ecash 的交易
 * 
 * 思路: 使用 factory 类的 工厂方法 获取 engine 对象，
 * 通过 engine 检卡、读卡，并在子线程中发起联机交易。
 */
public class PBOCBusiness implements PBOCService {
	// 主线程的消息句柄，子线程通过它发送消息
	private Handler mHandler;

	/**
	 * Shared pinpad: the handlers use it to encrypt track 2, and the threads pass it when building
	 * requests.
	 */
	Pinpad mPinpad;
	
	/**
	 * Bundle from the engine's online-process callback. The threads read PAN, CARD_SN and ARQC_TLV
	 * from it, so it must be set before a thread starts.
	 */
	Bundle mExtras;
	/**
	 * Used for toasts, dialogs and the socket connection; the constructor sets it after the
	 * instance initializer has already run.
	 */
	Context mContext;
	/**
	 * Each message 1 or 2 replaces this dialog, and message -1 dismisses only the latest one.
	 */
	private ProgressDialog progressDialog;
	// 联机交易的应答
	private ISO8583Response response;
	/**
	 * Single engine shared with all listeners and handlers, which reach it through this field.
	 */
	PBOCEngine engine;

	
	// 二磁加密后的最终结果
	String encrypted2Track;
	// 定具返回的 pin码
	String mPin;
	
	// 初始化数据
	{
		// The instance initializer runs before the constructor body, so mContext is still null
		// here; the handler reads it only later, when a message arrives.
		mPinpad = new Pinpad(1, "IPP");
		// new Handler() binds to the looper of the constructing thread, so this object must be
		// created on a thread that has a looper, normally the main thread. Messages posted by
		// worker threads are then handled there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes: 1 or 2 show a non-cancelable progress dialog with obj as its
				// text, 0 or 3 show obj in a long toast, and -1 dismisses the dialog. For the
				// first two groups, obj must be a String.
				switch (msg.what) {
				case 2:
				case 1:
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setCancelable(false);
					progressDialog.setMessage((String) msg.obj);
					progressDialog.show();
					break;
				case 3:
				case 0:
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case -1:
					if (progressDialog != null)
						progressDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		engine = PBOCFactory.getEngine();
	}

	public PBOCBusiness(Context context) {
		mContext = context;
	}

	static class CardBuilder{
		public CardBuilder() {}
	}
	
	
	/**
	 * 查卡交易辅助类。
	 * 
	 */
	static class PBOCBuilder {
		/**
		 * Only cardType, supportEC and supportQ have setters here; the other fields go into the
		 * bundle with their initial values.
		 */
		private int cardType = 0; // 卡类型
		private int authAmount = 0; // 授权金额
		private boolean supportEC; // 是否支持电子现金
		private boolean supportQ; // 是否支持闪付
		private boolean supportPBOCFirst; // 是否支持闪付优先PBOC应用
		private boolean supportSM; // 是否支持国密算法
		private boolean qpbocForceOnline;// 闪付强制联机
		private String terminalId = "67000008"; // 终端号
		private String merchantId = "123456789012345"; // 商戶号
		private String merchantName = "Demo Merchant"; // 商戶名

		public PBOCBuilder() {}

		public PBOCBuilder setCardType(int cardType) {
			this.cardType = cardType;
			return this;
		}

		/**
		 * 是否支持PBOC 电子现金
		 * 
		 * @return PBOCBuilder
		 */
		public PBOCBuilder enableEC() {
			supportEC = true;
			return this;
		}

		public PBOCBuilder enableQPBOC() {
			supportQ = true;
			return this;
		}

		/**
		 * Every build writes all ten keys, so a bare new PBOCBuilder().build() still gives
		 * cardType 0, authAmount 0 and all flags false.
		 */
		public Bundle build() {
			Bundle bundle = new Bundle();
			bundle.putInt("cardType", cardType);
			bundle.putInt("authAmount", authAmount);
			bundle.putBoolean("isSupportEC", supportEC);
			bundle.putBoolean("isSupportQ", supportQ);
			bundle.putBoolean("isSupportPBOCFirst", supportPBOCFirst);
			bundle.putBoolean("isSupportSM", supportSM);
			bundle.putBoolean("isQPBOCForceOnline", qpbocForceOnline);
			bundle.putString("merchantName", merchantName);
			bundle.putString("merchantId", merchantId);
			bundle.putString("terminalId", terminalId);
			return bundle;
		}
	}

	/**
	 * 余额查询
	 **/	     
	public void getBalance() {
		// 清除输密码界面缓存数据
		engine.stopCheckCard();
		// The handler is wired to this object before startPBOC so that its callbacks can reach the
		// engine and the shared fields.
		BalanceHandler balanceHandler = new BalanceHandler();
		balanceHandler.business = this;
		engine.startPBOC(9, new PBOCBuilder().build(), balanceHandler); // 9: 余额查询
	}

	
	/**
	 * Background balance request. It shows the progress dialog, sends a query built from the
	 * stored online bundle, encrypted track and PIN, and reports either a non-00 response code or
	 * a local error code by toast.
	 */
	class OnlineBalanceThread extends Thread{
		@Override
		public void run() {
			super.run();
			try{
				
				mHandler.sendMessage(mHandler.obtainMessage(2, "交易进行中，请稍候..."));
				

	           	SimpleDateFormat format=new SimpleDateFormat("MMdd");
	           	Date d=new Date();
	           	
	           	mExtras.getString("TRACK2");
	           	String pan=mExtras.getString("PAN");
	           	String processCode="0200",description="6000000000600000000000";

	           		byte[] req =	ISO8583Request.buildQueryRequest(mPinpad,pan, processCode, description, "123456789012345", "67000008", format.format(d), encrypted2Track, null, mPin, null,
						mExtras.getString("CARD_SN"), mExtras.getString("ARQC_TLV"),false, true);
	           	
		            // Connection, MAC and timeout failures arrive as exceptions caught below, and
		            // each one maps to its own negative code string.
		            response=SocketUtil.connect(mContext).sendRequest(req);

		            String pay_retCode=response.getResponseCode();
		            
		            Log.e("pay_retCode", pay_retCode);

		            // Only response code 00 counts as success; a successful balance query is just
		            // logged and sends no message to the user.
		            if("00".equals(pay_retCode))
		            {
		            	Log.e("PBOCactivity", "IC卡查询  --交易成功，PBOC");
		            }
		            else
		            {
		            	//需返回错误码，通知交易失败
		            	mHandler.sendMessage(mHandler.obtainMessage(3, pay_retCode));		            	
		            }

				
			} catch (ConnectException e) {
				e.printStackTrace();
				//终端连接错误
				mHandler.sendMessage(mHandler.obtainMessage(3, "-11"));
			} catch (MacException e) {
				Log.e("终端mac验证错误","22");
				//报文mac验证错误
				mHandler.sendMessage(mHandler.obtainMessage(3,"-17"));
			}
			catch (SocketTimeoutException e) {
				e.printStackTrace();
				//交易超时
				Log.e("交易超时","22");
				mHandler.sendMessage(mHandler.obtainMessage(3, "-15"));
			}
			catch (Exception e) {
				// Any other failure ends here as -12, for example a NullPointerException when
				// mExtras was never set.
				e.printStackTrace();
				Log.e("位置2","22");
				Log.e("test-exception" , String.valueOf(e.getMessage()));
				mHandler.sendMessage(mHandler.obtainMessage(3, "-12"));				
			} finally {
				// This runs on every path, so the dialog shown at the start is always dismissed,
				// even after an error toast.
				mHandler.sendEmptyMessage(-1);

			}
			
		}
		
	}
	
	/**
	 * 网络请求（用于IC卡消费）
	 */
	class OnlineSaleThread extends Thread{
		/**
		 * Same flow as the balance thread, but it builds a secure sale request with a fixed amount
		 * and, on 00, hands the host reply back to the engine for the card's final check.
		 */
		@Override
		public void run() {
			super.run();
			try{
				
				mHandler.sendMessage(mHandler.obtainMessage(2, "交易进行中，请稍候..."));
				
				DecimalFormat totalAmountFmt = new DecimalFormat("000000000000");
	           	// Formats 100 as twelve zero-padded digits, giving 000000000100.
	           	String totalAmount=totalAmountFmt.format(100);
	           	SimpleDateFormat format=new SimpleDateFormat("MMdd");
	           	Date d=new Date();
	           	
	           	String pan=mExtras.getString("PAN");
	           	String processCode="0200",description="6000000000600000000000";
	           	byte[] req =	ISO8583Request.buildSecureRequest(mPinpad,
						pan, 
						totalAmount, 
						processCode,
						description, 
						"123456789012345",
						"67000008", 
						format.format(d), 
						encrypted2Track,
						null, 
						mPin, 
						null, 
						mExtras.getString("CARD_SN"),
						mExtras.getString("ARQC_TLV"),
						false, 
						true,
						new Date(), 
						"0000000000000000000");
	           	
		            response=SocketUtil.connect(mContext).sendRequest(req);

		            String pay_retCode=response.getResponseCode();
		            
		            Log.e("pay_retCode", pay_retCode);

		            if("00".equals(pay_retCode))
		            {
		            	// Fields 38 and 55 of the reply become authCode and field55 in the bundle
		            	// that is passed to importOnlineResult.
		            	String field38 = (String) response.getFields().get(38);
						String field55 = (String) response.getFields().get(55);
						Bundle data = new Bundle();
						data.putBoolean("isOnline", true);
						data.putString("respCode", pay_retCode);
						data.putString("authCode", field38);
						data.putString("field55", field55);
						
						PBOCEngine.OnlineResultHandler onlineResultHandler = new PBOCEngine.OnlineResultHandler() {
							@Override
							public void onProcessResult(int result, Bundle data) {
								// Result 0 is reported as success; every other value is reported
								// as a card authentication failure.
								if (result == 0) {
									Log.e("PBOCactivity", "IC卡消费  --交易成功，PBOC");
									Toast.makeText(mContext, "IC卡消费交易成功", Toast.LENGTH_SHORT).show();
								} else {
									Log.e("卡片认证失败", data.toString());
									Toast.makeText(mContext, "卡片认证失败", Toast.LENGTH_SHORT).show();
								}
							}

						};
						// Unlike the error path, success sends no mHandler message; the outcome is
						// shown only by the callback's toast.
						engine.importOnlineResult(data, onlineResultHandler);
		            	
		            }
		            else
		            {
		            	//需返回错误码，通知交易失败
		            	mHandler.sendMessage(mHandler.obtainMessage(3, pay_retCode));		            	
		            }

				
			} catch (ConnectException e) {
				e.printStackTrace();
				//终端连接错误
				mHandler.sendMessage(mHandler.obtainMessage(3, "-11"));
			} catch (MacException e) {
				Log.e("终端mac验证错误","22");
				//报文mac验证错误
				mHandler.sendMessage(mHandler.obtainMessage(3,"-17"));
			}
			catch (SocketTimeoutException e) {
				e.printStackTrace();
				//交易超时
				Log.e("交易超时","22");
				mHandler.sendMessage(mHandler.obtainMessage(3, "-15"));
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e("位置2","22");
				Log.e("test-exception" , String.valueOf(e.getMessage()));
				mHandler.sendMessage(mHandler.obtainMessage(3, "-12"));				
			} finally {
				mHandler.sendEmptyMessage(-1);

			}
			
		}
		
	}
	
	
	
	/**
	 * QuickSaleHandler starts this thread when the engine asks for online processing; its flow
	 * matches OnlineSaleThread.
	 */
	class OnlineQuickSaleThread extends Thread{
		@Override
		public void run() {
			super.run();
			try{
				
				mHandler.sendMessage(mHandler.obtainMessage(2, "交易进行中，请稍候..."));
				
				DecimalFormat totalAmountFmt = new DecimalFormat("000000000000");
	           	// The amount is fixed at 100, formatted as 000000000100, which matches the 100
	           	// imported by QuickSaleHandler.onRequestAmount.
	           	String totalAmount=totalAmountFmt.format(100);
	           	SimpleDateFormat format=new SimpleDateFormat("MMdd");
	           	Date d=new Date();
	           	
	           	String pan=mExtras.getString("PAN");
	           	String processCode="0200",description="6000000000600000000000";

	           	byte[] req =	ISO8583Request.buildSecureRequest(mPinpad, pan, totalAmount, processCode, description, "123456789012345", "67000008", format.format(d), encrypted2Track, null, mPin, null, 
	           			mExtras.getString("CARD_SN"), mExtras.getString("ARQC_TLV"), false, true,new Date(),"0000000000000000");
	           	
		            response=SocketUtil.connect(mContext).sendRequest(req);

		            String pay_retCode=response.getResponseCode();
		            
		            Log.e("pay_retCode", pay_retCode);

		            if("00".equals(pay_retCode))
		            {
		            	String field38 = (String) response.getFields().get(38);
						String field55 = (String) response.getFields().get(55);
						Bundle data = new Bundle();
						data.putBoolean("isOnline", true);
						data.putString("respCode", pay_retCode);
						data.putString("authCode", field38);
						data.putString("field55", field55);
						
						PBOCEngine.OnlineResultHandler onlineResultHandler = new PBOCEngine.OnlineResultHandler() {
							@Override
							public void onProcessResult(int result, Bundle data) {
								if (result == 0) {
									Log.e("PBOCactivity", "IC卡闪付联机消费  --交易成功，PBOC");
									Toast.makeText(mContext, "闪付交易成功", Toast.LENGTH_SHORT).show();
								} else {
									Log.e("卡片认证失败", data.toString());
									Toast.makeText(mContext, "卡片认证失败", Toast.LENGTH_SHORT).show();
								}
							}

						};
						// The reply bundle goes back to the engine, which reports its verdict
						// through onProcessResult.
						engine.importOnlineResult(data, onlineResultHandler);
		            }
		            else
		            {
		            	//需返回错误码，通知交易失败
		            	mHandler.sendMessage(mHandler.obtainMessage(3, pay_retCode));		            	
		            }

				
			} catch (ConnectException e) {
				e.printStackTrace();
				//终端连接错误
				mHandler.sendMessage(mHandler.obtainMessage(3, "-11"));
			} catch (MacException e) {
				Log.e("终端mac验证错误","22");
				//报文mac验证错误
				mHandler.sendMessage(mHandler.obtainMessage(3,"-17"));
			}
			catch (SocketTimeoutException e) {
				e.printStackTrace();
				//交易超时
				Log.e("交易超时","22");
				mHandler.sendMessage(mHandler.obtainMessage(3, "-15"));
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e("位置2","22");
				Log.e("test-exception" , String.valueOf(e.getMessage()));
				mHandler.sendMessage(mHandler.obtainMessage(3, "-12"));				
			} finally {
				mHandler.sendEmptyMessage(-1);

			}
			
		}
		
	}

	@Override
	public void readMagcard(PBOCService.CheckMagcardListener listener) {
	
		// Stops any card check already running so the new listener replaces it; each operation
		// below does the same first.
		engine.stopCheckCard();
		// 设置 engine 监听
		MagcardCheckListener magcardCheckListener = new MagcardCheckListener();
		magcardCheckListener.listener = listener;
		magcardCheckListener.business = this;
		// The listener forwards swipe data, errors and the timeout to the caller's listener.
		engine.startCheckCard(PBOCConstant.PBOC_MCR, 30, magcardCheckListener);
	}

	@Override
	public void readIcCard(PBOCService.ReadCardListener listener) {
		engine.stopCheckCard();
		
		// Both helpers share the caller's listener. The check listener reports insert, tap, error
		// and timeout and starts the engine transaction with the handler, and the handler reports
		// the read result.
		ReadCardHandler readCardHandler = new ReadCardHandler();
		readCardHandler.listener = listener;
		readCardHandler.business = this;
		ReadCardCheckListener readCardMagcardListener = new ReadCardCheckListener();
		readCardMagcardListener.listener = listener;
		readCardMagcardListener.handler = readCardHandler;
		readCardMagcardListener.business = this;
		engine.startCheckCard(PBOCConstant.PBOC_TYPECARD_IC, 30, readCardMagcardListener);
		
	}

	@Override
	public void getEcashBalance() {
		engine.stopCheckCard();
		
		EcBalanceHandler handler = new EcBalanceHandler();
		handler.business = this;
		// Starts the engine directly with EC enabled and no separate card-check step; the handler
		// shows the balance.
		engine.startPBOC(1, new PBOCBuilder().enableEC().build(), handler);
		
	}

	@Override
	public void quickSale(String merchantName, String merchantId, String terminalId, String amount) {
		
	
		engine.stopCheckCard();
		
		// Once a card is inserted or tapped, the check listener starts the engine with this
		// quick-sale handler.
		IcCardCheckListener icCardCheckListener = new IcCardCheckListener();
		QuickSaleHandler quickSaleHandler = new QuickSaleHandler();
		quickSaleHandler.business = this;
		icCardCheckListener.handler = quickSaleHandler;
		icCardCheckListener.business = this;
		engine.startCheckCard(PBOCConstant.PBOC_TYPECARD_IC, 30, icCardCheckListener);
		
		
	}


}
