/*
 * Connects to the install service reached through the shared TWeiposImpl connection and relays
 * install results to the main thread. The constructor initialises only when ensureConnected
 * succeeds. init then fetches the binder named service_install, wraps it, creates a main-looper
 * handler and registers the inner binder callback. Each remote result is posted as a message
 * carrying file and level, and handleMessage passes it to callback when one is set.
 */
package com.jalrarix.poscore.install;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.jalrarix.poscore.cmdbridge.TIInstallCallback;
import com.jalrarix.poscore.cmdbridge.TIInstallService;
import com.jalrarix.poscore.cmdbridge.TIWeiposService;

public final class TInstallManagerImp  implements Handler.Callback
{
   
	private Handler handler = null;

	private TIInstallService installService;
	private IInstallCallbackImp callbackImp = new IInstallCallbackImp();
	private InstallCallback callback;
	private TWeiposImpl weipos=TWeiposImpl.getInstance();

	/**
	 * <br>
	 * <b>功能：</b>安装模块协助类构造方法
	 * <br>
	 * <b>用法：</b>
	 * 
	 * <pre>
	 *     TInstallManagerImp install = new TInstallManagerImp();
	 * </pre>
	 * 
	 */
	public TInstallManagerImp()
	{
	    Log.i("InstallManagerImpl", "create InstallManagerImpl");
		// If the UI service is not connected at this moment, init is skipped and this instance
		// keeps no install service.
		if (weipos.ensureConnected())
		{
			init();
		}
	}
	 
	 //初始化过程
    private void init() {
        Log.i("InstallManagerImpl", "init InstallManagerImp");
        TIWeiposService wps=weipos.getService();
        try {
            IBinder binder = wps.getService("service_install");
            Log.i("InstallManagerImpl", "binder:" + binder);
            if(binder!=null){
                installService = TIInstallService.Stub.asInterface(binder);
                // Created before registerCallback, so the first remote result already finds a
                // handler to post to.
                handler=new Handler(Looper.getMainLooper(),this);
                
                installService.registerCallback(callbackImp);
            }else{
                weipos.notifyError(String.format("不支持 %s能力！","InstallManager"));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            weipos.notifyError(e.getMessage());
        }
    }
	
	public interface InstallCallback {

		/**
		 * <br>
		 * <b>功能：</b>安装服务消息回调
		 * 
		 * @param file 回调传回的字符串
		 * @param level 回调传回的代码
		 */
		void onInstallMessage(String file, int level);
	}

	class IInstallCallbackImp extends TIInstallCallback.Stub {

		@Override
		public void onInstallResult(String file, int level) throws RemoteException {
			// Remote calls arrive on a binder thread; posting the result moves the user callback
			// onto the main thread, with level in arg1 and file in obj.
			if(handler!=null){
				Message msg=handler.obtainMessage(0);
				msg.arg1=level;
				msg.obj=file;
				handler.sendMessage(msg);
			}
		}
	}


	@Override
	public boolean handleMessage(Message msg) {
		if (callback != null) {
			callback.onInstallMessage((String) msg.obj, msg.arg1);
		}
		return false;
	}

}
