/*
 * Polls the magnetic reader on a background thread up to 50 times, 700 ms apart, until a read
 * passes CardUtil.isBankCardDecodeData. It then reports the decoded data, or a fixed timeout
 * message, through OnGetCardNo on the UI thread. finish() ends polling early by pushing the shared
 * counter past the loop limit, so the next loop check fails.
 */
package cn.zenvavan.pos.action.huashi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import cn.zenvavan.pos.action.util.CardUtil;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/**
 * 获取磁卡信息
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class AsyncTaskGetBankCardInfo extends
        AsyncTask<Object, String, AsyncTaskGetBankCardInfo.Result> {
    private static final String Tag = "AsyncTaskGetBankCardInfo";

    /**
     * A single Result is filled during the run; it starts with isSuccess false and info null.
     */
    private Result result;

    private OnGetCardNo onGetCardNo;
    Activity context;
    /**
     * Attempt counter: doInBackground resets it to 0, and finish() sets it to 100 so that ++count
     * < 50 fails at the next loop check.
     */
    int count;
    String cardDecodeData;

    public interface OnGetCardNo {
        void onSuccess(String cardNo);

        void onFail(String failMsg);
    }

    public class Result {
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

    public AsyncTaskGetBankCardInfo(final OnGetCardNo onGetCardNo) {
        super();
        this.onGetCardNo = onGetCardNo;
        this.result = new Result();
    }

    @Override
    protected Result doInBackground(Object... params) {
        this.context = (Activity) params[0];
        this.count = 0;

        MagneticReader m = WeiposImpl.as().openMagneticReader();
        cardDecodeData = m.getCardDecodeData();
        do {
            cardDecodeData = m.getCardDecodeData();
            if (!TextUtils.isEmpty(cardDecodeData)) {

            }
            // The null check keeps null away from isBankCardDecodeData; on a match the loop breaks
            // before sleeping.
            if (cardDecodeData != null && CardUtil.isBankCardDecodeData(cardDecodeData)) {
                result.isSuccess = true;
                result.info = cardDecodeData;
                break;
            }
            try {
                // An interrupt is ignored, so it does not stop polling; the loop simply moves to
                // the next attempt.
                Thread.sleep(700);
            } catch (InterruptedException e1) {
            }
        } while (++count < 50);

        if (!result.isSuccess) {
            result.info = "刷卡超时!";
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        // Runs on the UI thread, so the callbacks may touch views.
        if (result.isSuccess) {
            onGetCardNo.onSuccess(result.info);
        } else {
            onGetCardNo.onFail(result.info);
        }
    }

    public void finish() {
        count = 100;
    }
}
