/*
 * Polls HuaShi.checkResult for an order, sleeping before each query, until the result reports
 * isSuccess, the delay table runs out, or finish() is called. The last result obtained is returned
 * for AsyncTaskPos to route.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

public class AsyncTaskPosHuaShiCheckResult extends AsyncTaskPos {

	private int pull2RequestCount = 0;//第n次查询
	/**
	 * Sleep in ms before each query: 15 entries totalling 180 seconds, so there are at most 15
	 * queries.
	 */
	public static long[] delaye2Byte = new long[]{20*1000,10*1000,10*1000,10*1000,10*1000,20*1000,
	10*1000,10*1000,10*1000,10*1000,20*1000,
	10*1000,10*1000,10*1000,10*1000
	};
	/**
	 * Long.MAX_VALUE means no time limit; finish() sets it to 0, so the loop exits on its next
	 * wake-up without querying again.
	 */
	private long timeOut = Long.MAX_VALUE;

	public AsyncTaskPosHuaShiCheckResult(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		// Returned as is if finish() ends the loop before any query runs.
		TradingItem result = new TradingItem(7);
		long start = System.currentTimeMillis();

		String oriOrderNo = (String) params[0];
		String timePaid = (String) params[1];
		HuaShi h = (HuaShi) params[2];
		String amount = String.valueOf(params[3]);

		boolean run_out = false;
		while (!run_out) {
			try {
				Thread.sleep(delaye2Byte[pull2RequestCount]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			//finish() 后跳出
			if (System.currentTimeMillis() - start > timeOut) {
				run_out = true;
			} else {
				result = h.checkResult(amount, oriOrderNo);
				// Example: if no query succeeds, the count reaches 15 after the 15th query and the
				// loop ends, so the index never goes past 14.
				if (result.isSuccess || ++pull2RequestCount == delaye2Byte.length) {
					run_out = true;
				}
			}
		}
		return result;
	}

	public void finish() {
		timeOut = 0;
	}
}
