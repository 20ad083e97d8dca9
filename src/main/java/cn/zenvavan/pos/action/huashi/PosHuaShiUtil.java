package cn.zenvavan.pos.action.huashi;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.pos.vo.HuaShiData;
import cn.zenvavan.util.LocalLogger;

import java.text.DecimalFormat;

/**
 * 关于具体的刷卡交易 由各个AsyncTask构成
 */
@TargetApi(3)
public class PosHuaShiUtil {

	@Deprecated
	public final static String HuaShiConf = "Channel=HuaShi\nServer = 203.0.113.10:10004\n";
	
	public final static String HuaShiConf_Proxy = "Channel=HuaShi\nServer = 192.168.1.42:4000\n";
	public final static String HuaShiConf_Test = "Channel=HuaShi\nServer = 203.0.113.10:10004\n";
	
	public final static String HuaShiConf_Production = "Channel=HuaShi\nServer = 203.0.113.20:40004\n";
	
	/**
	 * 查询交易结果
	 * @param orderNo
	 * @param BatchNumber
	 * @param hs
	 * @param amount 交易金额
	 * @param listener
	 * @return
	 */
	public static AsyncTaskPosHuaShiCheckResult checkResult(String orderNo,String BatchNumber,
			HuaShi hs,long amount,final OnActionResultListener listener) {
		AsyncTaskPosHuaShiCheckResult aTask = new AsyncTaskPosHuaShiCheckResult(listener);
		aTask.execute(orderNo,BatchNumber,hs,amount);
		return aTask;
	}
	
	/**
	 * 查询交易订单 仅仅查询一次
	 * @param orderNo
	 * @param BatchNumber
	 * @param hs
	 * @param amount 交易金额
	 * @param listener
	 */
	public static void checkResultOnce(String orderNo,String BatchNumber,HuaShi hs,long amount,final OnActionResultListener listener){
		AsyncTaskPosHuaShiCheckResultOnce aTask = new AsyncTaskPosHuaShiCheckResultOnce(listener);
		aTask.execute(orderNo,BatchNumber,hs,amount);
	}

	/**
	 * 执行冲正操作
	 * @param hs
	 * @param listener
	 */
	public static void chongzhengOnce(HuaShi hs,final AsyncTaskPosChongZhengOnce.OnChongZhengResult listener){
		AsyncTaskPosChongZhengOnce aTask = new AsyncTaskPosChongZhengOnce(listener);
		aTask.execute(hs);
	}
	
	/**
	 * 执行冲正第二次操作
	 * @param hs
	 * @param listener
	 */
	public static void chongzhengTwice(HuaShi hs,final AsyncTaskPosChongZhengTwice.OnChongZhengResult listener){
		AsyncTaskPosChongZhengTwice aTask = new AsyncTaskPosChongZhengTwice(listener);
		aTask.execute(hs);
	}
	

	/**
	 *  预授权
	 * @param ct
	 * @param orderNo
	 * @param hs
	 * @param listener
	 */
	public static void preAuth(CardInfo ct,String orderNo,HuaShi hs,OnActionResultListener listener){
		new AsyncTaskPosHuaShiPreAuth(listener).execute(ct,orderNo,hs);
	}
	
	/**
	 * 预授权完成交易
	 * @param hs
	 * @param hst
	 * @param b
	 * @param cardinfo
	 * @param listener
	 */
	public static void preAuthFinish(HuaShi hs,HuaShiData hst,Bundle b,
			CardInfo cardinfo,OnActionResultListener listener){
		new AsyncPosHuaShiPreAuthFinish(listener).execute(hs,hst,b ,cardinfo);
	}
	
	/**
	 * 签到
	 * @param hs
	 * @param operator
	 * @param listener
	 */
	public static void sign(HuaShi hs,String operator,OnActionResultListener listener){
		new AsyncTaskPosHuaShiSign(listener).execute( hs,operator); 
	}
	
	/**
	 * 签退
	 * @param hs
	 * @param operator
	 * @param listener
	 */
	public static void  signOut(HuaShi hs,String operator,OnActionResultListener listener){
		new AsyncTaskPosHuaShiSignOut(listener).execute( hs, operator);
	}
	/**
	 * 消费
	 * @param cardInfo
	 * @param hs
	 * @param consume_money
	 * @param listener
	 */
	public static void consume(CardInfo cardInfo,HuaShi hs,String consume_money,final OnActionResultListener listener) {
		new AsyncTaskPosHuaShiConsume(listener).execute(cardInfo,hs,consume_money);
	}
	
	/**
	 * 下载终端主密钥
	 * @param hs
	 * @param operator
	 * @param listener
	 */
	public static void downTMK(HuaShi hs,String operator,final OnActionResultListener listener){
		new AsyncTaskHuaShiPosDownTMK(listener).execute(hs, operator,null);
	}
	
	/**
	 * 查询余额
	 * @param cardInfo
	 * @param hs
	 * @param listener
	 */
	public static void searchBalance(final CardInfo cardInfo,HuaShi hs,final OnActionResultListener listener) {
		new AsyncTaskPosHuaShiBalance(listener).execute(cardInfo,hs);
	}
	
	public static void searchBalanceByIC(IPos mpos,HuaShi hs,String icCardData,String pin,
			final OnActionResultListener listener){
		new AsyncTaskPosHuaShiBalanceByIC(listener).execute(mpos, hs, icCardData, pin);
	}
	
	
	
	
	/**
	 * 华视二维码 消费
	 * @param authCode
	 * @param consume_money
	 * @param hs
	 * @param listener
	 */
	public static void doXiaoFeiByScanCode(String authCode,int consume_money,HuaShi hs,final OnActionResultListener listener) {
		new AsyncTaskPosHuaShiXiaoFeiByScanCode(listener).execute(authCode,consume_money,hs);
	}
	/**
	 * 支付宝或微信支付
	 * @param authCode
	 * @param random
	 * @param hs
	 * @param listener
	 */
	public static void doXiaoFeiByZhiFuBaoOrWeiXinCode(String authCode,String random,HuaShi hs, OnActionResultListener listener){
		new AsyncTaskPosHuaShiPayByZhiFuBaoOrWeiXin(listener).execute(authCode, random,hs);
	}
	
	/**
	 * 消费撤销
	 * @param ct 
	 * @param hs
	 * @param field_55
	 * @param listener
	 */
	public static void chexiao(CardInfo ct,HuaShi hs,byte[] field_55,OnActionResultListener listener){
		new AsyncTaskPosHuaShiCheXiao(listener).execute(ct,hs,field_55);
	}
	
	/**
	 * 退款
	 * @param orderno_old
	 * @param orderno
	 * @param hs
	 * @param listener
	 */
	public static void refund(String orderno_old,String orderno,HuaShi hs,final OnActionResultListener listener) {
		new AsyncTaskPosHuaShiRefund(listener).execute(orderno_old,orderno,hs);
	}

	private static DecimalFormat doubleDF = new DecimalFormat("#0.00");

	private static String fen2yuan(final long fen) {
		return doubleDF.format(fen / 100.0);
	}

	/**
	 * 打印冲正故障单
	 * @param msg
	 * @param transType 7-消费；8-消费撤销
	 * @param err 失败原因，为空时不打印
	 */
	public static void printChongZhengError(Msg msg,int transType,RespCode err) {
		try{
			String track2 = msg.body.get(2);
			StringBuilder sb = new StringBuilder();
			
			sb.append("           冲正故障单\n\n");
			sb.append("卡号:").append(track2.substring(0, 6)).append("******")
			.append(track2.substring(track2.length() - 4)).append("\n");
			if(transType == 7){
				sb.append("交易类型:").append("消费").append("\n");
			}else if(transType == 8){
				sb.append("交易类型:").append("消费撤销").append("\n");
			}
			long value = Long.parseLong(msg.body.get(4));
			sb.append("交易金额:").append(fen2yuan(value)).append("\n");
			sb.append("凭证号:").append(msg.body.get(11)).append("\n");
			if (!TextUtils.isEmpty(msg.body.get(12))) {
				sb.append("交易时间:").append(msg.body.get(12))
				.append("\n");
			}
			if (!TextUtils.isEmpty(msg.body.get(13))) {
				sb.append("交易日期:").append(msg.body.get(13))
				.append("\n");
			}
			if (!TextUtils.isEmpty(msg.body.get(32))) {
				sb.append("受理机构标识码:").append(msg.body.get(32))
						.append("\n");
			}
			if (!TextUtils.isEmpty(msg.body.get(37))) {
				sb.append("参考号:").append(msg.body.get(37))
						.append("\n");
			}
			sb.append("终端号:").append(msg.body.get(41)).append("\n");
			sb.append("商户号:").append(msg.body.get(42)).append("\n");
			if(err != null){
				sb.append("失败原因:").append(err).append("\n\n");
			}
			sb.append("该笔交易冲正失败,请联系客服进行处理").append("\n");
			
			sb.append("\n\n\n\n");
			
			LatticePrinter printer = WeiposImpl
					.as().openLatticePrinter();
			printer.printText(sb.toString(),
					LatticePrinter.FontFamily.SONG, LatticePrinter.FontSize.MEDIUM,
					LatticePrinter.FontStyle.NORMAL);
			
			printer.submitPrint();
			LocalLogger.e("460", "chongZheng printChongZhengError-->" + sb);
		}catch(Exception e){
			e.printStackTrace();
			LocalLogger.e("460", "chongZheng printChongZhengError Exception-->" + e.getLocalizedMessage());
		}
	}
}
