/*
 * Runs the HuaShi balance query doChaXunYuE for a CardInfo on a background thread. Any exception,
 * including a wrong params type, is turned into a TradingItem whose RespCode holds the exception
 * class and up to four stack frames, so the task still returns a result to AsyncTaskPos instead of
 * throwing.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * POS查询余额
 */
public class AsyncTaskPosHuaShiBalance extends AsyncTaskPos {
	public AsyncTaskPosHuaShiBalance(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		System.out.println("====开始查余==========================");
		TradingItem result = null;
		try {
			// params order here is CardInfo first, then HuaShi, the reverse of most sibling tasks.
			CardInfo info=(CardInfo) params[0];
			HuaShi h= (HuaShi) params[1];
			result = h.doChaXunYuE(info);
			System.out.println("查询余额:"+result.isOK+" "+result.respCode+" "+
					result.result);
		} catch (Exception e) {
			result = new TradingItem(7);
			StringBuilder builder = new StringBuilder();
			builder.append("FF:C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			if(stackTraceElements!=null){
				for(int i =0;i<4&&i<stackTraceElements.length;i++){
					builder.append("类").append(stackTraceElements[i].getClassName()).append(" ")
							.append("行").append(stackTraceElements[i].getLineNumber()).append("\n");
				}
			}
			// Uses the same report format that AsyncTaskPos builds when a listener throws.
			result.respCode = new RespCode(builder.toString());
		}
		return result;
	}
}
