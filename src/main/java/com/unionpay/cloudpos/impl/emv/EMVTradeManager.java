/*
 * Static helpers that run contactless card operations over an IsoDep through the card library:
 * reading card data, consuming and loading electronic cash, querying the balance, and applying an
 * online response (ARPC). Card data strings are split into tag/value pairs, and each pair is saved
 * as a TLV parameter through a shared static EMVStoreManager. getCardInfo keeps the last card-data
 * string in static state, and doArpc and loadEcash send it back to the card. So a card read must
 * come before either of those calls in the same process.
 */
package com.unionpay.cloudpos.impl.emv;

import android.nfc.tech.IsoDep;
import android.util.Log;

import cn.zenvavan.nfc.cpu.AdpuDevIsoDep;
import cn.zenvavan.nfc.cpu.CpuCardException;
import cn.zenvavan.nfc.cpu.UnionPayCard;
import cn.zenvavan.nfc.cpu.UnionPayCard_ec;
import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pos.sdk.PiccManager;

import com.unionpay.cloudpos.impl.POSTerminalImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EMVTradeManager {
    /**
     * Set only by a getCardInfo call whose read returns data. It stays null until then.
     */
    private static String m55ConsumeResult;

    private PiccManager mPiccManager;

    /**
     * Each constructor call replaces this store. The static methods create one themselves when
     * none exists yet.
     */
    private static EMVStoreManager mEmvStoreManager;

    public EMVTradeManager() {
        super();
        mEmvStoreManager = new EMVStoreManager();
    }

    /**
     * 将联机返回数据交给卡片处理
     */
    public static boolean doArpc(IsoDep tag, String actionResult, String recvField39, String recvFieldScriptResult) {
        boolean done = false;
        // Sends back the card data kept by the last successful getCardInfo.
        String arqc = m55ConsumeResult;
        Log.i(POSTerminalImpl.TAG, "loadEcash  m55ConsumeResult:" + m55ConsumeResult);
        if (mEmvStoreManager == null) {
            mEmvStoreManager = new EMVStoreManager();
        }
        if (tag != null) {
            try {
                AdpuDevIsoDep isoDep = new AdpuDevIsoDep(tag);
                // The card's reply is not used. done becomes true whenever the call returns
                // without throwing, and a null tag gives false.
                String result = UnionPayCard.doARPC(isoDep, arqc, recvField39, recvFieldScriptResult);
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return done;
    }

    public static boolean econsume(IsoDep tag, String ammount, String termId, String merchId) {
        boolean done = false;
        // The 9F5D entry first gets a fixed value. The balance replaces it only when the consume
        // call returns data.
        if (mEmvStoreManager == null) {
            mEmvStoreManager = new EMVStoreManager();
        }
        if (tag != null) {
            AdpuDevIsoDep isoDep;
            try {
                isoDep = new AdpuDevIsoDep(tag);
                mEmvStoreManager.setTLVParam(0x9f5d, CommonUtil.constructTLV("9F5D", "000000000000"));
                // The consume call takes the raw tag, and the balance is then read through the
                // wrapper. Both run before the result is checked.
                String data = UnionPayCard_ec.xiaofei(tag, ammount, termId, merchId);
                String balance = UnionPayCard_ec.getBalance(isoDep);

                CardInfo info = new CardInfo();
                // With null data, done stays false and only the initial 9F5D entry has been
                // written.
                if (data != null) {
                    mEmvStoreManager.setTLVParam(0x9f5d, CommonUtil.constructTLV("9F5D", balance));
                    info.setIcCardData(data);
                    Map<String, String> map = info.getIcCardDataMap(data);
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String tagString = entry.getKey();
                        String value = entry.getValue();
                        // Each tag name is parsed as hex to form the storage key. For example,
                        // "9F26" becomes 40742, stored as TLVParam40742. A key that is not hex
                        // throws NumberFormatException, which these catch blocks do not handle.
                        int valueInt = Integer.parseInt(tagString, 16);

                        mEmvStoreManager.setTLVParam(valueInt, CommonUtil.constructTLV(tagString, value));
                    }
                    done = true;
                }
            } catch (PayException e) {
                e.printStackTrace();
            } catch (CpuCardException e) {
                e.printStackTrace();
            }
        }

        return done;
    }

    /*
     * 将磁道的"="转换成"D"
     */
    private static CardInfo encrypt12(CardInfo cardInfo) {
        // Works on a clone and replaces each '=' with 'D' in the track 2, track 3 and PAN fields,
        // leaving null fields alone. For example, "1234=5678" becomes "1234D5678".
        CardInfo newCardInfo = cardInfo.clone();
        if (newCardInfo.magneticCardData2 != null) {
            newCardInfo.magneticCardData2 = newCardInfo.magneticCardData2.replace('=', 'D');
        }
        if (newCardInfo.magneticCardData3 != null) {
            newCardInfo.magneticCardData3 = newCardInfo.magneticCardData3.replace('=', 'D');
        }
        if (newCardInfo.pan != null) {
            newCardInfo.pan = newCardInfo.pan.replace('=', 'D');
        }
        return newCardInfo;
    }

    public static String getBalance(IsoDep tag) {
        String balance = null;
        // Returns null when there is no tag or when the card read throws CpuCardException.
        if (tag != null) {
            AdpuDevIsoDep isoDep = new AdpuDevIsoDep(tag);
            try {
                balance = UnionPayCard_ec.getBalance(isoDep);
            } catch (CpuCardException e) {
                e.printStackTrace();
            }
        }
        Log.i(POSTerminalImpl.TAG, "getBalance:" + balance);
        return balance;
    }

    /**
     * 获取卡信息
     * 
     * @param tag
     *            nfc tag标签
     * @param amount
     *            交易金额数据
     * @param termId
     *            终端号
     * @param merchId
     *            商户号
     * @return 芯片TLV数据 + 芯片卡或射频卡基本信息，读卡失败时返回null
     */
    public static Map<String, String> getCardInfo(IsoDep tag, String amount, String termId, String merchId)
            throws PayException {
        // Returns an empty map for a null tag and null when both read attempts fail. Otherwise the
        // map holds the card type and the parsed card fields.
        Map<String, String> retData = null;
        if (mEmvStoreManager == null) {
            mEmvStoreManager = new EMVStoreManager();
        }
        retData = new HashMap<String, String>();
        if (tag != null) {
            AdpuDevIsoDep isoDep = new AdpuDevIsoDep(tag);
            String result = null;
            // The route is chosen by id length in bytes. Ids of 10 bytes or more take the contact
            // path, which tries PBOC and then qPBOC. Shorter ids try qPBOC first, so a 4-byte id
            // takes the PICC path.
            byte[] gps = tag.getTag().getId();

            if (gps != null && gps.length >= 10) {
                // 接触式IC
                retData.put("type", "ICC");

                try {
                    Log.i(POSTerminalImpl.TAG, "readBankCardInfo_PBOC ICC");
                    result = UnionPayCard.readBankCardInfo_PBOC(isoDep, amount, termId, merchId);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        result = UnionPayCard.readBankCardInfo_qPBOC(isoDep, amount, termId, merchId);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                retData.put("type", "PICC");
                try {
                    Log.i(POSTerminalImpl.TAG, "readBankCardInfo_qPBOC PICC");
                    result = UnionPayCard.readBankCardInfo_qPBOC(isoDep, amount, termId, merchId);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        result = UnionPayCard.readBankCardInfo_PBOC(isoDep, amount, termId, merchId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            CardInfo info = new CardInfo();
            if (result != null) {
                // Kept for the later doArpc or loadEcash call.
                m55ConsumeResult = result;
            } else {
                return null;
            }
            info.setIcCardData(result);
            Map<String, String> map = info.getIcCardDataMap(result);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String tag1 = entry.getKey();
                String value = entry.getValue();
                int valueInt = Integer.parseInt(tag1, 16);
                mEmvStoreManager.setTLVParam(valueInt, CommonUtil.constructTLV(tag1, value));
            }

            // These fixed entries are written after the card's own pairs, so they overwrite any
            // same tags parsed from the card.
            mEmvStoreManager.setTLVParam(0x9f41, CommonUtil.constructTLV("9F41", "00000012")); // 交易序列计数器
            // 卡产品标识信息(UnionPay Card ProductID)
            mEmvStoreManager.setTLVParam(0x9f63, CommonUtil.constructTLV("9F63", "30333130303030300000000000000000"));

            CardInfo cardInfo = encrypt12(info);
            int i;
            // encrypt12 has already turned every '=' in the PAN into 'D', so the cut usually falls
            // at the first 'D'. For example, "1234D5678" becomes "1234".
            if ((i = cardInfo.pan.indexOf('=')) < 0) {
                i = cardInfo.pan.indexOf('D');
            }
            if (i >= 0) {
                cardInfo.pan = cardInfo.pan.substring(0, i);
            }

            // process passes cardNo to onConfirmCardNo, and it reports the whole map as text on
            // success.
            retData.put("icCardData", cardInfo.icCardData);
            retData.put("cardNo", cardInfo.pan);
            retData.put("cardSerialNumber", cardInfo.cardSerialNumber);
            retData.put("magneticCardData2", cardInfo.magneticCardData2);
            retData.put("magneticCardData3", cardInfo.magneticCardData3);
            retData.put("tsi", cardInfo.tsi);
            retData.put("aid", cardInfo.aid);
        }
        return retData;
    }

    public static boolean loadEcash(IsoDep tag, String actionResult, String recvField39, String recvFieldScriptResult) {
        boolean done = false;
        // Like doArpc, but it also parses the card's reply into TLV parameters and refreshes 9F5D
        // with the balance read afterwards.
        String arqc = m55ConsumeResult;
        Log.i(POSTerminalImpl.TAG, "loadEcash  m55ConsumeResult:" + m55ConsumeResult);
        if (mEmvStoreManager == null) {
            mEmvStoreManager = new EMVStoreManager();
        }
        if (tag != null) {
            try {
                AdpuDevIsoDep isoDep = new AdpuDevIsoDep(tag);
                String result = UnionPayCard.doARPC(isoDep, arqc, recvField39, recvFieldScriptResult);
                CardInfo info = new CardInfo();
                Map<String, String> map = info.getIcCardDataMap(result);
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

                String balance = UnionPayCard_ec.getBalance(isoDep);
                mEmvStoreManager.setTLVParam(0x9f5d, CommonUtil.constructTLV("9F5D", balance));
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String tagString = entry.getKey();
                    String value = entry.getValue();
                    int valueInt = Integer.parseInt(tagString, 16);

                    mEmvStoreManager.setTLVParam(valueInt, CommonUtil.constructTLV(tagString, value));
                }
                // Any exception, including one from parsing the reply, leaves done false. TLV
                // entries written before the failure stay stored.
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i(POSTerminalImpl.TAG, "loadEcash  m55ConsumeResult over");
        return done;
    }
}
