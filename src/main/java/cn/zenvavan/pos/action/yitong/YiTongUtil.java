/*
 * Exposes the YiTong channel's card operations as static entry points: balance query, sale and
 * sale reversal for magnetic-stripe and IC cards, sign-in, sign-out and master-key download. Each
 * one builds its own task, bound to the caller's listener, and passes the inputs to that task's
 * execute. Results therefore reach the caller only through the listener, never as a return value.
 * setupTMK is the only method that instead calls the device directly and returns its TradingItem.
 * Depending on the method, the listener is either the huashi OnActionResultListener or
 * AsyncTaskPos.OnActionResultListener.
 */
package cn.zenvavan.pos.action.yitong;

import android.annotation.TargetApi;
import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

/**
 * 易通通道客户端接口，集中了该通道的交易接口
 *
 */
@TargetApi(3)
public class YiTongUtil {

	// 服务器配置
	public final static String YiTongConf ="Channel=YiTong\n"
			+"Server = 203.0.113.10:6665\n";



	// 余额查询(磁条卡)(得到TradingItem)
	public static void searchBalanceByMC(final YiTong posDevice,
			String password, String iccardNo, final IPos iPos,
			final OnActionResultListener listener) {
		// The task holds the listener, so this method reports nothing itself.
		AsyncTaskYiTongBalanceByMC task = new AsyncTaskYiTongBalanceByMC(
				listener);
		// The task gets the card number before the password, which is the reverse of this method's
		// parameter order, and the IPos comes last.
		task.execute(posDevice, iccardNo, password, iPos);
	}

	// 余额查询(IC卡)(得到TradingItem)
	public static void searchBalanceByIC(IPos posDevice,
			final YiTong posDevice2, String iccardNo, String password,
			OnActionResultListener listener) {
		AsyncTaskYiTongBalanceByIC task = new AsyncTaskYiTongBalanceByIC(
				listener);
		// Both device objects are passed with the IPos first, followed by the card number and
		// password.
		task.execute(posDevice, posDevice2, iccardNo, password);

	}

	/**
	 * 撤销消费(磁条卡) 拿磁卡走的撤消接口
	 */
	public static void cheXiaoByMC(String inputTrack,
			String pin, IPos iPos,
			final YiTong posDevice, byte[] trackData,
			OnActionResultListener listener) {
		AsyncTaskYiTongCheXiaoByMC task = new AsyncTaskYiTongCheXiaoByMC(
				listener);
		// The typed track string and the track byte array are both forwarded, in the same order as
		// the parameters.
		task.execute(inputTrack, pin, iPos, posDevice,
				trackData);
	}

	// 消费(磁条卡)（得到TradingItem） 拿磁卡走的消费接口
	public static void consumeByMC(IPos iPos, final YiTong posDevice,
			String cardNo, String password, String consumeAmount,
			OnActionResultListener listener) {
		AsyncTaskYiTongConsumeByMC task = new AsyncTaskYiTongConsumeByMC(
				listener);
		// The amount string is forwarded as given, with no parsing or check here.
		task.execute(iPos, posDevice, cardNo, password, consumeAmount);
	}

	/**
	 * 撤销消费(IC卡) 拿IC卡走的撤销接口
	 */
	public static void cheXiaoByIC(IPos iPos,
			final YiTong posDevice, String icCardData,
			String pin, byte[] code,
			OnActionResultListener listener) {
		AsyncTaskYiTongCheXiaoByIC task = new AsyncTaskYiTongCheXiaoByIC(
				listener);
		// The IC card data and the code byte array are forwarded unchanged after the PIN.
		task.execute(iPos, posDevice, icCardData, pin,
				code);
	}

	// 消费(IC卡) （得到TradingItem）拿IC卡走的消费接口
	public static void consumeByIC(IPos iPos, final YiTong posDevice,
			String cardNo, String password, String consumeAmount,
			OnActionResultListener listener) {
		AsyncTaskYiTongConsumeByIC task = new AsyncTaskYiTongConsumeByIC(
				listener);
		task.execute(iPos, posDevice, cardNo, password, consumeAmount);
	}

	/*
	 * ========================系统接口=====================================
	 */

	// 签到(不需要卡) （得到TradingItem）
	public static void sign(final YiTong posDevice, String cardId,
			final AsyncTaskPos.OnActionResultListener listener) {
		// This method takes the AsyncTaskPos listener type, unlike signOut, which takes the huashi
		// listener.
		AsyncTaskYiTongSign task = new AsyncTaskYiTongSign(listener);
		task.execute(posDevice, cardId);
	}

	// 签退(不需要卡)（得到TradingItem）
	public static void signOut(final YiTong posDevice, String cardId,
			final OnActionResultListener listener) {
		AsyncTaskYiTongSignOut task = new AsyncTaskYiTongSignOut(listener);
		task.execute(posDevice, cardId);
	}


	// 下载密钥(NFC卡内获取)（得到TradingItem）
	@Deprecated
	public static void downTMKByNFC(YiTong posDevice, IsoDep iso, String boCha, String password,String amount,final AsyncTaskPos.OnActionResultListener listener){
		// This method is marked deprecated; downTMKByCardId takes the same inputs except the
		// IsoDep.
		AsyncTaskYiTongDownLoadTMK task = new AsyncTaskYiTongDownLoadTMK(listener);
		task.execute(posDevice, iso, boCha, password, amount);
	}
	
	// 下载密钥(按卡号)（得到TradingItem）
	public static void downTMKByCardId(YiTong posDevice, String boCha, String password,String amount,final AsyncTaskPos.OnActionResultListener listener){
		AsyncTaskYiTongDownLoadTMKByCardId task = new AsyncTaskYiTongDownLoadTMKByCardId(listener);
		task.execute(posDevice, boCha, password, amount);
	}
	
	// 设置密钥
	public static TradingItem setupTMK(YiTong posDevice,final IsoDep iso, String boCha) {
		// No task or listener is involved here: the device call runs on the caller's thread and
		// its TradingItem is returned directly.
		return posDevice.setupTMK(iso, boCha);
	}
}
