/*
 * Keeps one process-wide connection to the UI service and reports its lifecycle to a listener on
 * the main thread. init first looks the service up by name through ServiceManager via reflection
 * and connects directly. If that fails, it binds by intent, and when binding is refused it retries
 * up to five times with growing delays. state is 0 when disconnected, 1 while binding and 2 when
 * connected; connectService, resetConnection and the death recipient change it, and
 * ensureConnected checks the connection and reconnects on demand. Errors and successful
 * connections are posted as messages 0 and 1 and delivered in handleMessage.
 */
package com.jalrarix.poscore.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalrarix.poscore.cmdbridge.TIWeiposService;

import java.lang.reflect.Method;

// 连接UI服务
public class TWeiposImpl implements Handler.Callback
{
    
	private static TWeiposImpl instance = null;    
	private static Method serviceManagerGetService = null;
	private static String modelTag = "WPOS-3";
	private static String productNameProperty = "ro.product.name";
	private Handler handler = null;
	private TIWeiposService service;
	/**
	 * Volatile so that reads outside the synchronized blocks see the latest value.
	 */
	private volatile int state = 0;
	private OnInitListener listener;
	private Context context;
	private String packageName;
	/**
	 * True only when the named lookup found nothing, the sole case in which bindUiService tries
	 * the intent bind.
	 */
	private boolean bindPending = false;
	private int retryCount = 0;

	
	private TWeiposImpl()
	{
		// Main-looper handler, so listener callbacks and retries run on the main thread whichever
		// thread triggers them.
		handler =new Handler(Looper.getMainLooper(), this);
	}

	public final static TWeiposImpl getInstance()
	{
		if (instance == null)
		{
			instance = new TWeiposImpl();
		}
		return instance;
	}

	private Runnable retryRunnable = new Runnable() {

		@Override
		public void run() {
			// Skips the retry if a bind or connection started in the meantime.
			if (state == 0) {
				init(context, listener);
			}
		}
	};
	// 连接UI服务
	private void connectService(IBinder binder) {
		synchronized (this) {
			Log.d("Weipos_SDK", "connectedWeiposService:" + state);
			if (state == 2) {
				return;
			}
			try {
				// Death notifications lead to resetConnection and a new init; a failed link is
				// only logged, and the connection still proceeds.
				binder.linkToDeath(deathRecipient, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			service = TIWeiposService.Stub.asInterface(binder);
			synchronized (this) {
				// State becomes 2 only when a proxy was obtained.
				this.state = service != null ? 2 : 0;
			}

			this.handler.sendEmptyMessage(1);
		}

	}

	private IBinder getServiceBinder(String name) {
		IBinder binder = null;
		try {
			// ServiceManager is a hidden platform class, so it is reached by reflection; any
			// failure returns null, which makes init fall back to the intent bind.
			binder = (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class).invoke(null, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return binder;
	}

	private void bindUiService() {
		try {
			// Binds only when the direct lookup failed and nothing is connecting or connected.
			if (bindPending && state==0) {
				// 内置服务不存在时，尝试绑定UI服务
				Intent intent = new Intent("cn.zenvavan.action.bizservice");
				intent.setPackage("cn.zenvavan.service");
				boolean willBind = context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
				Log.d("Weipos_SDK", "willBind:" + willBind);
				if (willBind) {
					// 尝试绑定,等待服务器
					synchronized (this) {
					// State 1 makes later init and ensureConnected calls wait for
					// onServiceConnected instead of binding again.
					state = 1;
					}
				} else {
					// 如果没有绑定成功,设置一个稍后重试的任务
					scheduleRetry();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
	}

	private void scheduleRetry() {
		if (retryCount < 5) {
			retryCount ++;
			 // Delays grow linearly: 30 s, 60 s, 90 s, 120 s, then 150 s for retries one to five;
			 // the next failure reports an error instead.
			 handler.postDelayed(retryRunnable, retryCount * 30 * 1000);		
		}else{
			notifyError("连接旺UI服务失败，请重启设备后重试，如果还不行则请联系技术支持！");
		}
	}

	private void resetConnection()
	{
		// The listener is told synchronously on the calling thread, unlike errors and connections,
		// which go through the handler.
		this.service = null;
		if (this.listener != null) {
			this.listener.onDisconnected();
		}
		synchronized (this) {
			this.state = 0;
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("Weipos_SDK", "onServiceDisconnected:" + name);
			resetConnection();
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			Log.d("Weipos_SDK", "onServiceConnected:" + binder);
			connectService(binder);
		}
	};
    
    public void init(Context context, OnInitListener listener)
    {
        Log.d("Weipos_SDK", "init:" + context);
        this.listener = listener;
        // The listener is stored before this check, so it still receives the error.
        if (context == null) {
            notifyError("Context 不能为空，请传入正确的参数！");
            return;
        }
        // Keeps the application context so that the singleton holds no shorter-lived context.
        this.context = context.getApplicationContext();        
        
        Log.d("Weipos_SDK", "current state:" + state);

        if (state == 2) {
            Log.w("Weipos_SDK", "旺UI服务已经启动！");
            return;
        }

        if (state == 1) {
            Log.w("Weipos_SDK", "正在连接旺UI服务，请等待！");
            return;
        }
        packageName = this.context.getPackageName();        
        
        IBinder binder = getServiceBinder("WeiposService");

        Log.d("Weipos_SDK", "find WUI service:" + binder);

        bindPending = binder == null; // 表示是否需要兼容连接UI服务的方式

        if (binder != null) {
            connectService(binder);
        } else {
            bindUiService();
        }
        
    }

	/**
	 * <br>
	 * <b>功能：</b>返回UI服务
	 * <br>
	 * <b>用法：</b>
	 * 
	 * <pre>
	 *  TIWeiposService wps = this.getService();
	 * </pre>
	 * 
	 * @return 返回UI服务
	 */
	public TIWeiposService getService()
	{
		return this.service;
	}
	
	//连接错误通知
	void notifyError(String msg) 
	{
		this.handler.sendMessage(handler.obtainMessage(0, msg));
	}

	public interface OnInitListener
	{
		
		/**
		 * <br>
		 * <b>功能：</b>连接UI服务成功回调方法
		 */
		public void onConnected();
		/**
		 * <br>
		 * <b>功能：</b>连接UI服务错误回调方法
		 * 
		 * @param msg 回调错误信息
		 */
		public void onError(String msg);
		/**
		 * <br>
		 * <b>功能：</b>断开UI服务回调方法
		 */
		public void onDisconnected();
	}

	/**
	 * 返回当前是否连接成功。
	 * @return 连接成功返回true
	 */
	public boolean isConnected() {
		// All checks must pass; a dead remote process fails isBinderAlive or pingBinder even while
		// the proxy is still set.
		return service != null && service.asBinder() != null && service.asBinder().isBinderAlive() && service.asBinder().pingBinder();
	}

	/**
	 * 确保连接已经正确建立，请在需要的地方前调用！ 如果遇到不正确的连接，将会自动修复。
	 */
	public boolean ensureConnected() {
		if (isConnected()) {
			// 正常情况直接返回
			return true;
		} else {
			// 重新连接
			if (state == 1) {
				// 已经正在连通中
				Log.d("Weipos_SDK", "SDK CONNECTTING");
			} else {
				synchronized (this) {
					// Forcing state 0 lets init redo the whole lookup even after a stale connected
					// state.
					state = 0;
				}
				// A direct lookup connects synchronously, so isConnected can be true right away;
				// an intent bind completes later, so this call then returns false and posts an
				// error.
				init(context, listener);
				boolean isConnected = isConnected();
				if (!isConnected) {
					Log.e("Weipos_SDK", "can not found wui service!");
					notifyError("旺UI服务未完成初始化，请稍后重试！");
				}
				return isConnected;
			}
		}
		// Reached only while a bind is pending; the caller gets false and must try again later.
		return false;
	}

	// 服务进程死亡时重置连接并重新初始化
	private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			Log.e("Weipos_SDK", "binderDied!restart bind Service!");
			// Runs on a binder thread, so the listener's onDisconnected is called there.
			resetConnection();
			init(context, listener);
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// With no listener set, errors and connection notices are dropped.
		if (listener != null) {
			switch (msg.what) {
			case 0://错误
				listener.onError((String) msg.obj);
				break;
			case 1://连接成功
				listener.onConnected();
				break;
			}
		}
		return false;
	}
	
}
