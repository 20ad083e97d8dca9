/*
 * Polls the terminal's magnetic stripe reader on a background thread until it returns data
 * CardUtil accepts as a bank card, or gives up. The caller runs execute with an Activity as the
 * first argument. doInBackground opens the reader through WeiposImpl, fills the shared Result, and
 * onPostExecute passes its info to OnGetCardNo.onSuccess or onFail on the UI thread.
 */
package cn.zenvavan.pos.action;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cn.zenvavan.pos.action.util.CardUtil;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/**
 *主要是采用异步的方式不断去获取磁条卡的数据
 *
 */
@TargetApi(3)
public class AsyncTaskGetBankCardInfo extends AsyncTask<Object, String, AsyncTaskGetBankCardInfo.Result> {
    private static final String Tag = "TaskGetBankCardInfo";

    /**
     * 结果 成功与否的标识 和 success 与 failed 时保存的信息
     */
    public class Result {
        /**
         * Stays false unless a valid read is seen; info then holds either the decoded track data
         * or the timeout message.
         */
        public boolean isSuccess;
        public String info;

        @Override
        public String toString() {
            return "Result{" +
                    "isSuccess=" + isSuccess +
                    ", info='" + info + '\'' +
                    '}';
        }
    }

    /**
     * 结果的监听器  接口  方便外部实现该接口
     */
    public interface OnGetCardNo {
        public void onSuccess(String cardno);
        public void onFail(String msg);
    }

    private Result result;
    Activity context;

    /**
     * Counts failed polls; finish overwrites it so the loop's limit check ends the polling early.
     */
    int count;

    private OnGetCardNo onGetCardNo;
    String cardDecodeData;

    /**
     * 构造函数
     * @param callback 结果的监听器
     */
    public AsyncTaskGetBankCardInfo(OnGetCardNo callback) {
        onGetCardNo = callback;
        result = new Result();
    }

    /**
     * 每隔600毫秒读取一次磁条卡数据，最多尝试50次
     *
     * @param activitys 第一个参数为 Activity
     * @return 读卡结果
     */
	@Override
	protected Result doInBackground(Object... activitys) {

		// The first argument must be an Activity, or the cast throws ClassCastException; calling
		// with no arguments throws ArrayIndexOutOfBoundsException.
		this.context = (Activity) activitys[0];
		count = 0;
		MagneticReader magneticReader = WeiposImpl.as()
				.openMagneticReader();
		cardDecodeData = magneticReader.getCardDecodeData();

		while (true) {
            cardDecodeData = magneticReader.getCardDecodeData();
            //判断cardDecodeData是否为一张有效而正确的银行卡
			if (cardDecodeData != null && CardUtil.isBankCardDecodeData(cardDecodeData)) {
				result.isSuccess = true;
				result.info = cardDecodeData;
				break;
			}
            // An interrupt is only logged; the loop keeps going, so only count ends it.
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                Log.i(Tag, "swpingCardTask "+this+" is finish");
            }
            ++count;
            // With 600 ms between reads, 50 failed polls give up after roughly 30 s.
            if (count >= 50) {
                break;
            }
        }

        // Also reached when finish stops polling, so that case reports the same timeout text.
        if (!result.isSuccess) {
            result.info = "刷卡超时!";
        }

        return result;
	}

    /**
     * Stops polling at the next limit check, not at once: after finish the counter becomes 101
     * after the current sleep, which passes 50.
     */
    public void finish() {
        // 执行中断
        count = 100;
    }

	@Override
	protected void onPostExecute(Result result) {

		// onGetCardNo comes from the constructor and must be non-null, or this throws on the UI
		// thread.
		if (result.isSuccess) {
			onGetCardNo.onSuccess(result.info);
		} else {
			onGetCardNo.onFail(result.info);// 此时result.info = "刷卡超时!"
		}
	}
}
