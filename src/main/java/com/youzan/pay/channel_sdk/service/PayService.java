/*
 * Exposes one lazily created instance with operations that run on the caller's thread. checkIn
 * builds a channel-specific 8583 logon message, exchanges it over a socket with the stored host
 * and port, and parses the reply. On success it saves three work keys from field 62, the check-in
 * status and the merchant data from fields 42 and 43, reporting through handler codes 0 to 4.
 * savePayResult turns a PayResult into a QueryResult, Java-serializes it, Base64-encodes it and
 * hands it to FileUtil. queryTL reads that form back to find an order. queryTermAndMchIdBySN posts
 * to an HTTP gateway and parses the reply with Gson, with a manual JSON fallback.
 */
package com.youzan.pay.channel_sdk.service;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.mobile.zannet.ServerHost;
import cn.zenvavan.util.data.HEX;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk._8583.ISO8583Util;
import com.youzan.pay.channel_sdk._8583.TLISO8583Request;
import com.youzan.pay.channel_sdk._8583.YMISO8583Request;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.CheckInRequest;
import com.youzan.pay.channel_sdk.bean.MerchantQueryResult;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.bean.QueryResult;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.Base64;
import com.youzan.pay.channel_sdk.utils.FileUtil;
import com.youzan.pay.channel_sdk.utils.HttpSend;
import com.youzan.pay.channel_sdk.utils.JSONUtils;
import com.youzan.pay.channel_sdk.utils.LangUtil;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.SocketUtil;
import com.youzan.pay.channel_sdk.utils.StringUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * POS 通道SDK 对外的一个service接口
 */

@Keep
public class PayService {

    /**
     * Created on first call to getInstance.
     */
    private static PayService service;

    private POSRepository posRepository;

    private PayService() {
        posRepository = POSRepository.getInstance();
    }

    /**
     * Hands the three byte arrays straight to the repository; no transformation happens here.
     */
    private void decodeWorkKeyAndSave(Context context, byte[] pikBytes, byte[] mikBytes, byte[] trkBytes) {
        posRepository.saveWorkKeys(context, pikBytes, mikBytes, trkBytes);
    }

    /**
     * Reverses savePayResult: Base64 text to bytes, then Java deserialization. Any failure,
     * including a bad cast, is logged and yields null, which queryTL treats as a non-matching
     * record.
     */
    private QueryResult bytesToObject(String s) {
        byte[] res = Base64.decode(s);
        QueryResult queryResult = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            bis = new ByteArrayInputStream(res);
            ois = new ObjectInputStream(bis);
            queryResult = (QueryResult) ois.readObject();
        } catch (Exception e) {
            LogUtil.log("字节数组转对象失败", e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return queryResult;
    }


    /**
     * Double-checked locking: the second null test stops two threads that passed the first test
     * from each building an instance.
     */
    public static PayService getInstance() {
        if (service == null) {
            synchronized (PayService.class) {
                if (service == null) {
                    service = new PayService();
                }
            }
        }
        return service;
    }

    /**
     * Handler codes: 0 is success, 1 means keys or merchant data could not be stored, 2 carries
     * another response code, 3 means an exception with a text message, and 4 carries response code
     * D1 or E2.
     */
    public void checkIn(Context context, CheckInRequest checkInRequest, Handler handler) {
        String base64MchId = checkInRequest.getMchId();
        String base64Terminal = checkInRequest.getTermId();
        try {
            // The exception is thrown inside the try block. The final catch reports it as code 3
            // with the network-failure text.
            if (base64MchId == null
                    || base64Terminal == null) {
                LogUtil.log("商户号[" + base64MchId + "]终端号[" + base64Terminal + "]不能为空");
                throw LangUtil.newException("商户号[" + base64MchId + "]终端号[" + base64Terminal + "]不能为空");
            }

            //1.获取签到请求8583报文
            byte[] data;
            // The TL channel uses its own request builder; every other channel type takes the
            // other builder.
            if (ChannelType.TL.equals(checkInRequest.getChannelType())) {
                data = TLISO8583Request.buildNetworkRequest(base64Terminal, base64MchId);
            } else {
                data = YMISO8583Request.buildLogonRequest(base64Terminal, base64MchId);
            }
            //2.通过网络发送签到请求
            String serverAddr = POSRepository.getInstance().getServerHost(context);
            int serverPort = POSRepository.getInstance().getServerPort(context);
            SocketUtil socketUtil = new SocketUtil(serverAddr, serverPort);

            byte[] retData = socketUtil.sendAndReceive(data);
            String recvData = Utils.bytesToHex(retData);
            LogUtil.info("channel-pos", "retData:" + recvData);

            //3.解析8583签到应答报文

            HashMap<Integer, String> hashMap;
            // The reply is parsed with the parser that matches the channel used to build the
            // request.
            if (ChannelType.TL.equals(checkInRequest.getChannelType())) {
                hashMap = ISO8583Util.parseSecondaryBitmapAlt(recvData);
            } else {
                hashMap = ISO8583Util.parseMessageBitmap(recvData);
            }

            LogUtil.info("channel-pos", "hashMap:" + hashMap.toString());
            ISO8583Response iso8583Response = new ISO8583Response();
            iso8583Response.setFields(hashMap);
            if (iso8583Response.success) {
                //4.保存工作密钥



                String keyAndSecret = iso8583Response.getFields().get(62);
                LogUtil.info("channel-pos", keyAndSecret);
                // Drops a prefix of 6 hex characters for TL or 4 otherwise. The rest is split into
                // three 40-character slices: characters 0 to 39 for the PIN key, 40 to 79 for the
                // MAC key and 80 to 119 for the track key. A shorter field throws and ends as code
                // 3.
                if (ChannelType.TL.equals(checkInRequest.getChannelType())) {
                    keyAndSecret = keyAndSecret.substring(6, keyAndSecret.length());
                } else {
                    keyAndSecret = keyAndSecret.substring(4, keyAndSecret.length());
                }
                String pinWorkKey = keyAndSecret.substring(0, 40);
                String macWorkKey = keyAndSecret.substring(40, 80);
                String trkWorkKey = keyAndSecret.substring(80, 120);
                // PIN key: the first 32 hex characters become 16 bytes. MAC key: the first 16
                // characters, repeated, become 16 bytes. Track key: the ASCII bytes of its first
                // 32 characters go through packHex. The last 8 characters of each slice are not
                // used.
                byte[] pikBytes = HEX.hexToBytes(pinWorkKey.substring(0, 32));
                byte[] mikBytes = Utils.hexToBytes(macWorkKey.substring(0, 16) + macWorkKey.substring(0, 16));
                byte[] trkBytes = Utils.packHex(trkWorkKey.substring(0, 32).getBytes());

                LogUtil.log("channel-pos", "pin key 密文[" + pinWorkKey + "]");
                LogUtil.log("channel-pos", "mac key 密文[" + macWorkKey + "]");
                LogUtil.log("channel-pos", "trk key 密文[" + trkWorkKey + "]");
                // 此后的异常只上报签到结果失败
                try {
                    try {
                        decodeWorkKeyAndSave(context, pikBytes, mikBytes, trkBytes);
                        posRepository.saveCheckInStatus(context, "01");
                        LogUtil.log("工作秘钥保存成功");
                    } catch (Exception e) {
                        LogUtil.log("工作秘钥保存失败");
                        handler.sendMessage(handler.obtainMessage(1));
                        return;
                    }
                    //返回商户名和商户号
                    //分割,字符串解析。
                    String len56Data = new String(Utils.hexToBytes(iso8583Response.getFields().get(42)));
                    String len58Data = iso8583Response.getFields().get(43);
                    // Without field 43, the merchant name already stored by the repository is
                    // kept.
                    if (len58Data == null) {
                        //取本地保存的信息
                        posRepository.saveMerchantInfo(context, base64Terminal, len56Data, POSRepository.getInstance().getMerchantName(context));
                        handler.sendMessage(handler.obtainMessage(0));
                        return;
                    }
                    // The first four hex characters, packed and read as a decimal number, give the
                    // name length in bytes. The content then takes twice that many hex characters,
                    // so a length of 10 takes characters 4 to 23.
                    String lengthData = len58Data.substring(0, 4);
                    int length = Integer.parseInt(new String(Utils.packHex(lengthData.getBytes())));
                    String contentData = len58Data.substring(4, 4 + length * 2);
                    byte[] contentBytes = Utils.packHex(contentData.getBytes());
                    // GBK decoding; a String built this way is never null, so the check below acts
                    // on empty only.
                    String merchantName = new String(contentBytes, "gbk");

                    LogUtil.log("test-签到下发的商户名和商户号:[" + len56Data + ":" + merchantName + "]");

                    if (merchantName == null || merchantName.isEmpty()) {
                        //note :商户名为空时，直接读取SDK本地的信息
                        merchantName = POSRepository.getInstance().getMerchantName(context);
                    }
                    posRepository.saveMerchantInfo(context, base64Terminal, len56Data, merchantName);
                    handler.sendMessage(handler.obtainMessage(0));
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(1));
                }

            } else {
                // If the response carries no code, equals throws here and the outer catch sends
                // code 3.
                if (iso8583Response.getResponseCode().equals("D1") || iso8583Response.getResponseCode().equals("E2")) {
                    handler.sendMessage(handler.obtainMessage(4, iso8583Response.getResponseCode()));

                } else {
                    handler.sendMessage(handler.obtainMessage(2, iso8583Response.getResponseCode()));
                }
            }
        } catch (Exception e) {
            LogUtil.log("channel-pos", "请求签到失败:" + e.getMessage(), e);
            handler.sendMessage(handler.obtainMessage(3, "网络异常,请求签到失败"));
            e.printStackTrace();
        }
    }

    public PayResult pay(Context context, PayRequest payRequest) {
        PayResult payResult = new PayResult();


        return payResult;
    }


    /**
     * Scans the records stored for mchId and returns the first whose serial number equals
     * outTradeNO, with query code set to "00". Only IOException is caught; other runtime
     * exceptions reach the caller.
     */
    public QueryResult queryTL(String outTradeNO, String mchId) {

        try {
            QueryResult queryResult = null;
            LogUtil.log("query TL orderNo:" + outTradeNO + "\tmchid:" + mchId);
            List<String> contents = FileUtil.readRecords(mchId);
            for (String data : contents) {
                if (data == null || data.isEmpty()) continue;

                queryResult = bytesToObject(data);
                if (queryResult != null && outTradeNO.equals(queryResult.getSerialNum())) {
                    LogUtil.log("查询到签购单结果");
                    queryResult.setQueryCode("00");
                    return queryResult;
                }
            }
        } catch (IOException e) {
            LogUtil.log("查询异常", e);
        }
        LogUtil.log("未查询到orderNo[" + outTradeNO + "]对应的支付结果");
        return null;
    }


    /**
     * Posts payNo as the body and returns null when the reply is empty or has no usable merchant
     * and terminal.
     */
    public MerchantQueryResult queryTermAndMchIdBySN(String payNo) {
        String url = ServerHost.resolve("http://open.payment.example/gw/payment/pay.merchant/1.0.0/retrieve");
        String rst = HttpSend.getInstance().post(url, payNo);

        Gson gson = new Gson();
        LogUtil.debug("返回报文:" + rst);
        MerchantQueryResult merchantQueryResult = null;
        try {
            merchantQueryResult = gson.fromJson(rst, MerchantQueryResult.class);
            // Gson yields null for empty input, so hashCode then throws. The generic catch logs it
            // and the result stays null.
            LogUtil.info("通过渠道查询商户信息,查询结果:" + merchantQueryResult + "|" + merchantQueryResult.hashCode());
        } catch (JsonSyntaxException e) {
            LogUtil.log("json 格式转换失败", e);
        } catch (Exception e) {
            LogUtil.log("未知错误", e);
        }
        // Fallback when Gson produced nothing: re-reads the "data" object and its mch_id, mch_name
        // and terminal keys.
        if (null == merchantQueryResult) {
            if (StringUtil.isEmpty(rst)) {
                return merchantQueryResult;
            } else {
                LogUtil.log("第一次转换失败,再转一次");
                // json格式整理
                try {
                    MerchantQueryResult.DataBean dataBean = null;
                    String data = JSONUtils.getString(rst, "data", "");
                    if (StringUtil.isEmpty(data)) {
                        return null;
                    }

                    String merchantId = JSONUtils.getString(data, "mch_id", "");
                    String merchantName = JSONUtils.getString(data, "mch_name", "");
                    String termId = JSONUtils.getString(data, "terminal", "");

                    // A result is built only when both mch_id and terminal are non-empty; an empty
                    // name is accepted.
                    if (!StringUtil.isEmpty(merchantId) && !StringUtil.isEmpty(termId)) {
                        dataBean = new MerchantQueryResult.DataBean();
                        dataBean.setMch_id(merchantId);
                        dataBean.setTerminal(termId);
                        dataBean.setMch_name(merchantName);
                        merchantQueryResult = new MerchantQueryResult();
                        merchantQueryResult.setData(dataBean);
                    } else {
                        merchantQueryResult = null;
                    }
                } catch (Exception e) {
                    LogUtil.log("兜底json处理，未知错误", e);
                }
            }
        }
        return merchantQueryResult;
    }

    /**
     * 存储支付结果
     *
     * @return true 存储成功
     * false 存储失败
     */
    public boolean savePayResult(final PayResult payResult, String filePath) {
        QueryResult queryResult = new QueryResult();
        queryResult.setVoucher(payResult.getVoucher());
        queryResult.setCardNum(payResult.getCardNum());
        queryResult.setPrintInfo(payResult.getPrintInfo());
        queryResult.setSerialNum(payResult.getOrderNum());
        queryResult.setTime(payResult.getDateAndTime());
        queryResult.setType(payResult.getCardType());


        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(queryResult);
            byte[] data = baos.toByteArray();
            //字节数组，进行base64转
            String base64Result = Base64.encode(data);
            //将base64字符串写入文件

            FileUtil.writeRecord(base64Result, filePath);
            LogUtil.log("记录签购单成功");
        } catch (Exception e) {
            LogUtil.info("订单信息记录失败");
            // The finally block still closes both streams before false is returned.
            return false;
        } finally {
            if (baos != null) {

                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
