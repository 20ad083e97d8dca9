/*
 * Performs the last-transaction query on a background thread. For channels other than TL, it
 * builds a query request with the PIN pad, sends it over a socket, and parses the ISO 8583 reply
 * into a QueryResult plus a PrintInfo for the receipt. For TL, it takes its result from
 * `PayService.queryTL`. When the reply code is "00", field 61 is decoded to find the transaction
 * type, which selects the amount and order numbers to read. Exceptions are mapped to error codes,
 * and the finally block closes the PIN pad and reports to the listener.
 */
package com.youzan.pay.channel_sdk.handle;

import android.content.Context;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk.utils.ErrorCodeUtil;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk._8583.ISO8583Util;
import com.youzan.pay.channel_sdk._8583.YMISO8583Request;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.pay.channel_sdk.bean.QueryRequest;
import com.youzan.pay.channel_sdk.bean.QueryResult;
import com.youzan.pay.channel_sdk.listener.QueryListener;
import com.youzan.pay.channel_sdk.service.PayService;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.SocketUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 *
 * 末笔查询线程
 *
 */

public class QueryThread extends Thread {
    private PINPadDevice pinPad;
    private QueryRequest request;
    private Context context;
    private QueryListener listener;
    private String voucherNo;
    private String transType;
    private PrintInfo printInfo;
    private String deviceSn;

    /**
     * @param listener 查询结果回调
     */
    public QueryThread(Context context, QueryListener listener, QueryRequest request) {
        this.context = context;
        this.listener = listener;
        this.request = request;
        POSTerminal pos = POSTerminal.getInstance(context);
        // The PIN pad is fetched here but opened only in `run`, because `buildQueryRequest` needs
        // an open device.
        pinPad = (PINPadDevice) pos.getDevice("cloudpos.device.pinpad");
        this.deviceSn = POSRepository.getInstance().getDeviceSn(context);
        printInfo = new PrintInfo();
    }

    @Override
    public void run() {
        super.run();
        ISO8583Response response = new ISO8583Response();
        QueryResult result = new QueryResult();
        // The channel is read when the thread runs, not when it is built.
        ChannelType channelType = POSRepository.getInstance().getChannelType(context);
        try {
            pinPad.open();
            if (!ChannelType.TL.equals(channelType)) {
                byte[] sendData = YMISO8583Request.buildQueryRequest(pinPad, request.getTermId(), request.getMchId(), request.getOrderNum());
                LogUtil.debug("pay_request", Utils.bytesToHex(sendData));
                POSRepository pos = POSRepository.getInstance();
                String serviceIP = pos.getServerHost(context);
                int servicePort = pos.getServerPort(context);
                byte[] retData = new SocketUtil(serviceIP, servicePort).sendAndReceive(sendData);
                String heString = Utils.bytesToHex(retData);
                LogUtil.debug("response", Utils.bytesToHex(retData));

                // Inside this branch the channel is never TL, so the plain message-bitmap parser
                // is the one used.
                HashMap<Integer, String> retHashMap = ChannelType.TL.equals(channelType) ? ISO8583Util.parseSecondaryBitmap(heString) : ISO8583Util.parseMessageBitmapPlain(heString);
                LogUtil.debug("youzan-pos", "hashMap:" + retHashMap.toString());
                response.setFields(retHashMap);
                String queryCode = response.getResponseCode();
                // The reply code is stored even when it is not "00", so the listener can see it.
                result.setQueryCode(queryCode);

                LogUtil.debug("test-交易码", queryCode);

                if ("00".equals(queryCode)) {
                    // Field 61 has its first 4 characters dropped, goes through `Utils.packHex`,
                    // and is decoded as GBK. A missing field 61 throws and ends in the generic
                    // catch with code "-21".
                    LogUtil.debug("Test,61域", new String(Utils.packHex(response.getFields().get(61).substring(4).getBytes()), "gbk"));
                    String string61 = new String(Utils.packHex(response.getFields().get(61).substring(4).getBytes()), "gbk");
                    if (!Utils.isEmptyString(string61)) {
                        transType = string61.substring(0, 4);
                        // `typeIdx` keeps -6 when no code matches, which selects the default
                        // label. The codes are distinct, so at most one index is set even though
                        // the loop does not break. For example, "G801" sets index 2.
                        String[] typeArr = {"D001", "D002", "G801", "G802", "G803", "G804", "G810", "G811", "G819"};
                        int typeIdx = -6;
                        for (int i = 0, length = typeArr.length; i < length; i++) {
                            if (transType.equals(typeArr[i])) {
                                typeIdx = i;
                            }
                        }
                        String tempCardNo;
                        double amount;
                        switch (typeIdx) {
                            case 0: // D001
                                transType = "消费(SALE)";
                                // SALE drops the first 2 characters of field 2, while VOID uses
                                // field 2 whole. Field 4 is divided by 100, so "000000012345"
                                // gives 123.45 and "000000000100" gives "1.0".
                                tempCardNo = response.getFields().get(2).substring(2);
                                printInfo.setCardNo(Utils.maskCardNumber(tempCardNo));
                                printInfo.setExpiryDate(""); // 设置有效期
                                amount = Double.parseDouble(response.getFields().get(4)) / 100D;
                                printInfo.setAmount(amount + "");
                                result.setCardNum(Utils.maskCardNumber(tempCardNo));
                                break;
                            case 1: // D002
                                transType = "消费撤销(VOID)";
                                tempCardNo = response.getFields().get(2);
                                result.setCardNum(tempCardNo);
                                voucherNo = string61.substring(4, 10);
                                printInfo.setCardNo(Utils.maskCardNumber(tempCardNo));
                                printInfo.setExpiryDate(""); // 设置有效期
                                printInfo.setOriginalVoucherNo(voucherNo);
                                amount = Double.parseDouble(response.getFields().get(4)) / 100D;
                                // The void amount is printed with a leading minus sign.
                                printInfo.setAmount("-" + amount);
                                break;
                            case 2: // G801
                                transType = "微信支付(PAYWECHAT)";
                                // The payment order number is characters 28 to 60 and the merchant
                                // order number 60 to 92, so field 61 must decode to at least 92
                                // characters.
                                printInfo.setPayOrderNo(string61.substring(28, 60));
                                printInfo.setMerchantOrderNo(string61.substring(60, 92));
                                amount = Double.parseDouble(response.getFields().get(4)) / 100D;
                                printInfo.setAmount(amount + "");
                                break;
                            case 3: // G802
                                transType = "微信撤销(VOIDWECHAT)";
                                // The original voucher number is the six characters 4 to 10. The
                                // two refund numbers follow at 10 to 42 and 42 to 74.
                                voucherNo = string61.substring(4, 10);
                                printInfo.setOriginalVoucherNo(voucherNo);
                                amount = Double.parseDouble(response.getFields().get(4)) / 100D;
                                printInfo.setOriginalAmount(amount + "");
                                printInfo.setRefundAmount(amount + "");
                                printInfo.setWechatRefundNo(string61.substring(10, 42));
                                printInfo.setMerchantRefundNo(string61.substring(42, 74));
                                break;
                            case 4: // G803
                                transType = "支付宝支付(PAYALIPAY)";
                                printInfo.setPayOrderNo(string61.substring(28, 60));
                                printInfo.setMerchantOrderNo(string61.substring(60, 92));
                                amount = Double.parseDouble(response.getFields().get(4)) / 100D;
                                printInfo.setAmount(amount + "");
                                break;
                            case 5: // G804
                                transType = "支付宝撤销(VOIDALIPAY)";

                                voucherNo = string61.substring(4, 10);
                                printInfo.setOriginalVoucherNo(voucherNo);
                                amount = Double.parseDouble(response.getFields().get(4)) / 100D;
                                printInfo.setOriginalAmount(amount + "");
                                printInfo.setRefundAmount(amount + "");
                                // Only one trade number is read here, at characters 10 to 42.
                                printInfo.setAlipayVoidTradeNo(string61.substring(10, 42));
                                break;
                            case 6: // G810
                                // These three types set only a label and read no amount.
                                transType = "优惠券消费";
                                break;
                            case 7: // G811
                                transType = "新会员卡消费";
                                break;
                            case 8: // G819
                                transType = "新会员卡消费撤销";
                                break;
                            default:
                                transType = "获得结果出错";
                                break;
                        }
                    }
                    // Field 44 is optional. When it is present, its first 2 characters are dropped
                    // and the rest becomes the result text via the same `packHex` and GBK step.
                    if (response.getFields().get(44) != null) {
                        result.setResult(new String(Utils.packHex(response.getFields().get(44).substring(2).getBytes()), "gbk"));
                    }
                    SimpleDateFormat transDataFmt = new SimpleDateFormat("hh:mm:ss");
                    // The year comes from the device clock, because the code reads month and day
                    // from field 13 (4 characters) and hour, minute and second from field 12 (6
                    // characters). Shorter fields throw.
                    String year = Calendar.getInstance().get(Calendar.YEAR)+"";
                    String time = response.getFields().get(12);
                    String date = response.getFields().get(13);
                    String dateString = year + "/" + date.substring(0, 2) + "/" + date.substring(2, 4) + " " + time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
                    result.setTime(dateString);
                    result.setSerialNum(request.getOrderNum());
                    result.setType(transType);

                    printInfo.setMerchantNo(request.getMchId());
                    printInfo.setMerchantName(request.getMchName());
                    printInfo.setTerminalNo(request.getTermId());
                    printInfo.setTransType(transType);
                    LogUtil.info("field61: " + string61);
                    // Every successful reply takes the voucher number from characters 4 to 10 of
                    // field 61. An empty field 61 therefore throws here and ends with code "-21".
                    printInfo.setVoucherNo(string61.substring(4, 10));
                    // The card number stored in the repository replaces whatever card number a
                    // type-specific case set above.
                    String cardNo = POSRepository.getInstance().getCardNo(context);
                    printInfo.setCardNo(cardNo);
                    printInfo.setDateTime(year + "/" + date.substring(0, 2) + "/" + date.substring(2, 4) + " " + String.format("%s:%s:%s", time.substring(0, 2),
                            time.substring(2, 4), time.substring(4, 6)));
                    printInfo.setDeviceSn(this.deviceSn);
                    printInfo.setSuccess(true);
                    result.setPrintInfo(printInfo);

                    pinPad.close();

                } else {
                    result.setSerialNum(request.getOrderNum());
                    // The error text is looked up from the reply code.
                    result.setResult(ErrorCodeUtil.getErrorMessage(queryCode));

                    pinPad.close();
                }


            } else {
                // For TL, the whole result object is replaced by the service's answer. The PIN pad
                // was opened but is not used, and the finally block closes it.
                result = PayService.getInstance().queryTL(request.getOrderNum(), POSRepository.getInstance().getMerchantNo(context));
            }

        } catch (DeviceException e) {
            // Device failures map to code "-21".
            LogUtil.info("设备异常", e);
            result.setQueryCode("-21");
            result.setResult(ErrorCodeUtil.getErrorMessage("-21"));
        } catch (SocketTimeoutException e) {
            // A socket timeout maps to code "-15".
            LogUtil.info("交易超时", "22", e);
            result.setQueryCode("-15");
            result.setResult(ErrorCodeUtil.getErrorMessage("-15"));
        } catch (Exception e) {
            LogUtil.info("Test-exception,末笔查询", e.getMessage(), e);
            // Any other exception also maps to "-21", but the result text is the raw exception
            // message.
            result.setQueryCode("-21");
            result.setResult(e.getMessage());
        } finally {
            try {
                // Closing again here covers every path, including exceptions thrown before the
                // branch-specific close calls.
                pinPad.close();
            } catch (DeviceException e) {
                LogUtil.info("设备异常", e);
            }
            // The listener is called exactly once per run, after success or failure, with the
            // partly filled result when an error occurred.
            listener.onQueryResult(result);
        }


    }
}
