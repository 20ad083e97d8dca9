package cn.zenvavan.pay.UnionPay;

import cn.zenvavan.pay.PayException;

/*
 收单渠道
 */
public interface IChannel {

	Msg decode(byte[] message) throws PayException;

	/** 签到 */
	TradingItem doQianDao(String amount);

	/** 签退 */
	TradingItem doQianTui(String amount);

	/** 查询余额 */
	TradingItem doChaXunYuE(CardInfo cardInfo);

	/** 消费 */
	TradingItem doXiaoFei(CardInfo cardInfo, String amount);
}
