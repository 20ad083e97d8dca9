/*
 * Base class for background exchanges with the POS server: subclasses supply doInBackground
 * returning a TradingItem. onPostExecute then routes it by isOK to the OnActionResultListener on
 * the UI thread. If the listener's success or fail throws, a new TradingItem of the same type is
 * built whose respCode describes the exception, and it is delivered through fail.
 */
package cn.zenvavan.pos.action;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;

/**
 * 此类采用异步的方式与pos服务端交互，并返回交易结果
 *
 */
@TargetApi(3)
public abstract class AsyncTaskPos extends AsyncTask<Object, String, TradingItem> {

    /**
     * Taken from the runtime class, so each subclass gets its own name as TAG.
     */
    protected String TAG = this.getClass().getName();
    /**
     * 结果的监听器
     */
    protected OnActionResultListener onActionResultListener;

    /**
     * 构造函数
     * @param actionResultListener 结果的监听器
     */
    public AsyncTaskPos(OnActionResultListener actionResultListener) {
        this.onActionResultListener = actionResultListener;
    }

    @Override
    protected void onPostExecute(TradingItem result) {
        try {
            if (result.isOK) {
                onActionResultListener.success(result);
            } else {
                onActionResultListener.fail(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TradingItem t = new TradingItem(result.type);
            // Builds text such as "FF:C:java.lang.NullPointerException\n" followed by one
            // "类<class> 行<line>" line per stack frame.
            StringBuilder respCode = new StringBuilder();
            respCode.append("FF:");
            respCode.append("C:");
            String clzName = e.getClass().getName();
            respCode.append(clzName).append("\n");
            StackTraceElement[] stack = e.getStackTrace();
            if (stack != null) {
                // At most four frames are added; a shorter stack adds only as many as it has.
                for (int i = 0; i < 4 && i < stack.length; i++) {
                    String str = "类" + stack[i].getClassName() + " 行" + stack[i].getLineNumber() + "\n";
                    respCode.append(str);
                }
            }
            t.respCode = new RespCode(respCode.toString());
            // This second fail call is outside the try, so an exception thrown by it is not caught
            // here.
            onActionResultListener.fail(t);
        }
    }

    /**
     * 结果的监听器接口
     */
    public interface OnActionResultListener {
        public void success(TradingItem obj);

        public void fail(TradingItem msg);
    }
}
