/*
 * Sets out the operations that each test channel provides to Client. make methods build request
 * bytes, decode parses a reply into a Msg, getWorkKey pulls the key material that
 * Config_test.setWorkKey consumes, and printData returns a Body whose fields Client copies into
 * its map.
 */
package cn.zenvavan.pay.UnionPay.test_ch;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.iso8583.Body;

import java.util.HashMap;

public interface IChannel_test {
	Msg decode(byte[] data) throws PayException ;
	Config_test getConfig();
	byte[] getWorkKey(Msg msg);

	byte[] makeChaXunYuE(CardInfo card) throws PayException;
	byte[] makeParamDownload() throws PayException;
	
	byte[] makeQianDao() throws PayException;
	byte[] makeQianTui() throws PayException;
	
	byte[] makeXiaoFei(CardInfo card,String billingNumber, HashMap<Integer,String> map) throws PayException;
	byte[] makeXiaoFeiCheXiao(HashMap<Integer,String> map) throws PayException;
	byte[] makeXiaoFeiChongZheng(HashMap<Integer,String> map) throws PayException;
	
	Body printData( byte[] data) throws PayException;
}
