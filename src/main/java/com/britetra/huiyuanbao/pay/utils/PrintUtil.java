/*
 * Drives the eptapi printer to produce two kinds of slip: a transaction receipt built from a
 * PrintInfo, and a settlement summary built from a PrintSettleInfo plus a list of per-type record
 * maps. Each print method first stores its arguments in instance fields, then starts an anonymous
 * Printer.Progress. Its doPrint lays out the text, its onFinish reacts to the result code, and its
 * onCrash logs back in to DeviceService. A result of 0 posts a PrintEvent on the default EventBus,
 * and 240 opens a non-cancelable dialog that either reprints with the same data or finishes the
 * activity. If starting a job throws RequestException, the login is retried with the activity
 * stored last.
 */
package com.britetra.huiyuanbao.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Bean.PrintEvent;
import com.britetra.huiyuanbao.pay.Bean.PrintInfo;
import com.britetra.huiyuanbao.pay.Bean.PrintSettleInfo;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrintUtil {
    /**
     * Receipt data from the latest printReceipt call.
     */
    private PrintInfo printInfo;
    /**
     * Activity from the latest print call. initDeviceService logs in with it, so it is null until
     * one of the print methods has run.
     */
    private Activity activity;
    /**
     * Settlement data from the latest printSettleReport call. The settlement layout and its
     * reprint button read this field rather than the method parameter, so they print whatever the
     * most recent call stored.
     */
    private PrintSettleInfo settleInfo;
    /**
     * Per-type rows for the settlement report; the layout reads the keys type, tradeNumber,
     * revokeNumber, tradeMoney and revokeMoney from each map.
     */
    private List<HashMap<String,String>> records;
    /**
     * Slip type from the latest printReceipt call: 1 selects the merchant stub and any other value
     * the cardholder stub. printSettleReport posts this value in its success event, so it is 0
     * until this instance has printed a receipt.
     */
    private int printType;

/**
 * Used by both print methods after a failed start; it only delegates to initDeviceService, which
 * logs in with the stored activity.
 */
public void reinitDeviceService(){
    initDeviceService();
}
    /**
     * 交易打印凭条
     *
     */
    public void printReceipt(PrintInfo printInfo, final Activity activity, final int slipType) {
        // Fields are set before the job starts so that reinitDeviceService in the catch below has
        // an activity to log in with.
        this.printType = slipType;
        this.activity = activity;
        this.printInfo = printInfo;
        try {
            // The anonymous Progress carries the whole job: doPrint lays out the slip, onFinish
            // handles the result and onCrash restores the login. start() at the end launches it
            // and may throw RequestException, which is caught at the bottom of this method.
            new Printer.Progress() {
                @Override
                public void onCrash() {
                    try {
                        // Logs back in with the captured activity when the print service crashes;
                        // every failure is only printed, and the job is not restarted here.
                        DeviceService.login(activity);
                    } catch (ServiceOccupiedException e) {
                        e.printStackTrace();
                    } catch (ReloginException e) {
                        e.printStackTrace();
                    } catch (UnsupportMultiProcess unsupportMultiProcess) {
                        unsupportMultiProcess.printStackTrace();
                    } catch (RequestException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish(int resultCode) {
                    // 0 is success and 240 is the paper-out case named in the comment below; any
                    // other code falls to default, so no event is posted and no dialog is shown.
                    switch (resultCode) {
                        case 0:
                            // Success is broadcast together with the slip type, e.g.
                            // PrintEvent(true, 1) after the merchant stub.
                            EventBus.getDefault().post(new PrintEvent(true, slipType));
                            break;
                        case 240: {
                            //缺纸，提示换纸后重打印
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("打印缺纸，请换纸重打印");
                            builder.setTitle("提示");
                            builder.setPositiveButton("重打印", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Restarts the whole receipt with the same captured data and
                                    // slip type; each retry builds a new Progress, so repeated
                                    // paper-outs come back to this same dialog.
                                    PrintUtil.this.printReceipt(printInfo, activity, slipType);
                                }
                            });
                            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
                                    // Declining to reprint closes the calling activity without
                                    // posting any PrintEvent.
                                    activity.finish();
                                }
                            });
                            // Non-cancelable, so back or outside taps do nothing and the operator
                            // must press one of the two buttons.
                            builder.setCancelable(false);
                            builder.create().show();
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void doPrint(Printer printer) throws Exception {
                    // The Format object is changed in place and only takes effect when passed to
                    // setFormat or to printText(format, ...), so every section below sets its
                    // sizes and styles again before printing.
                    printer.setGray(2);
                    Printer.Format format = new Printer.Format();
                    format.setStyle(Printer.Format.a);
                    format.setStyle(Printer.Format.h);
                    format.setStyle(Printer.Format.y);
                    printer.setSpeedMode(Printer.SpeedMode.SLOWMODE);
                    printer.setFormat(format);
                    printer.printText("  POS签购单   \n");
                    printer.printText("-----------------------------------\n");
                    format.setStyle(Printer.Format.u);
                    format.setHzSize(Printer.Format.HzSize.DOT24x24);
                    printer.setFormat(format);
                    // slipType 1 prints the merchant stub title; 2 or any other value prints the
                    // cardholder stub title.
                    if (slipType == 1) {
                        printer.printText("                 商户存根\n");
                    } else {
                        printer.printText("                 持卡人存根\n");
                    }

                    //商户名称
                    format.setStyle(Printer.Format.u);
                    format.setStyle(Printer.Format.g);
                    format.setAscSize(Printer.Format.AscSize.DOT16x8);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    printer.printText(format, "商户名称(MERCHANT NAME):\n");
                    // getLine1 is the merchant name; getLine2 and getLine3 below are the merchant
                    // and terminal numbers, printed together on one line.
                    printer.printText(format, printInfo.getLine1() + "\n");
                    //商户编号
                    printer.printText(format, "商户编号(MERCHANT NO)       终端编号(TERMINAL NO)\n");
                    format.setAscSize(Printer.Format.AscSize.DOT24x12);
                    format.setStyle(Printer.Format.g);
                    printer.setFormat(format);
                    // Values are separated by a fixed run of spaces to sit under the two header
                    // columns, so a longer merchant number pushes the terminal number to the
                    // right.
                    printer.printText(printInfo.getLine2() + "        " + printInfo.getLine3() + "\n");
                    //卡号
                    if (printInfo.getLine4() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "卡号(CARD NUMBER):\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        //根据卡的类型，打印卡后面的类型区分
                        //磁条卡打印到/S，芯片卡打印/I，BC/C
                        if (!printInfo.isReprint()) {//如果不是重打印，才需要打印/S /I /C信息
                            // On a reprint the card header prints but no number line follows,
                            // because each number line carries its /S, /I or /C suffix.
                            // getCardType must be non-null here, since switching on a null enum
                            // throws NullPointerException and aborts doPrint. A card type not
                            // listed prints no number line.
                            switch (printInfo.getCardType()) {
                                case swipe:
                                    printer.printText(printInfo.getLine4() + "  /S\n");
                                    break;
                                case contactIC:
                                    printer.printText(printInfo.getLine4() + "  /I\n");
                                    break;
                                case contactlessIC:
                                    printer.printText(printInfo.getLine4() + "  /C\n");
                                    break;
                            }
                        }
                    }
                    //发卡行 收单行号 判断是否为空
                    if (printInfo.getLine16() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "发卡行(ISSUER)         收单行号(ACQ NO)\n");
                        format.setStyle(Printer.Format.g);
                        format.setStyle(Printer.Format.c);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine16() + "    " + printInfo.getLine17() + "\n");
                    }
                    //交易类型
                    printer.printText(format, "交易类型(TRANS TYPE):\n");
                    format.setStyle(Printer.Format.y);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    // The same getLine5 text is compared with 消费(SALE) further down to decide
                    // whether chip data is printed.
                    printer.printText(printInfo.getLine5() + "\n");
                    //批次号
                    format.setStyle(Printer.Format.u);
                    format.setStyle(Printer.Format.g);
                    format.setAscSize(Printer.Format.AscSize.DOT16x8);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    printer.printText(format, "批次号(BATCH NO)         凭证号(VOUCHER NO)\n");
                    format.setAscSize(Printer.Format.AscSize.DOT24x12);
                    format.setStyle(Printer.Format.g);
                    printer.setFormat(format);
                    // Batch number from getLine6 and voucher number from getLine7, printed under
                    // the two header columns.
                    printer.printText(printInfo.getLine6() + "         " + printInfo.getLine7() + "\n");
                    //授权码
                    if (printInfo.getLine13() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "授权码（AUTH NO）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setStyle(Printer.Format.l);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine13() + "\n");
                    }
                    // Date and time are printed on every slip; a null getLine8 prints as null.
                    format.setStyle(Printer.Format.u);
                    format.setStyle(Printer.Format.g);
                    format.setAscSize(Printer.Format.AscSize.DOT16x8);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    printer.printText(format, "日期/时间（DATE/TIME）\n");
                    format.setAscSize(Printer.Format.AscSize.DOT24x12);
                    format.setStyle(Printer.Format.g);
                    printer.setFormat(format);
                    printer.printText(printInfo.getLine8() + "\n");
                    //检索参考号
                    if (printInfo.getLine9() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "检索参考号(REFERNO)         有效期(MOUNT)\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        if (printInfo.getLine10() == null) {
                            printer.printText(printInfo.getLine9() + "\n");
                        } else {
                            printer.printText(printInfo.getLine9() + "     " + printInfo.getLine10() + "\n");
                        }
                    }
                    //交易金额
                    if (printInfo.getLine11() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "交易金额(MOUNT):\n");
                        format.setStyle(Printer.Format.l);
                        format.setStyle(Printer.Format.c);
                        printer.setFormat(format);
                        printer.printText("RMB:" + printInfo.getLine11() + "\n");
                    }
                    //退款金额
                    if (printInfo.getLine18() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "退款金额(VOID MOUNT):\n");
                        format.setStyle(Printer.Format.l);
                        format.setStyle(Printer.Format.c);
                        printer.setFormat(format);
                        printer.printText("RMB:" + printInfo.getLine18() + "\n");
                    }
                    // Total amount from getLine19, printed like the two amounts above and only
                    // when non-null.
                    if (printInfo.getLine19() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "总金额(VOID MOUNT):\n");
                        format.setStyle(Printer.Format.l);
                        format.setStyle(Printer.Format.c);
                        printer.setFormat(format);
                        printer.printText("RMB:" + printInfo.getLine19() + "\n");
                    }
                    //支付订单号
                    if (printInfo.getLine14() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "支付订单号（PAYORDER NO）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine14() + "\n");
                    }
                    //商户订单号
                    if (printInfo.getLine15() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "商户订单号（PAYORDER NO）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine15() + "\n");
                    }
                    //原订单号
                    if (printInfo.getLine20() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "原订单号（PREMERORDER NO）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine20() + "\n");
                    }
                    //微信退款单号
                    if (printInfo.getLine22() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "微信退款订单号（WHCHATTREF NO）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine22() + "\n");
                    }
                    //商户退款单号
                    if (printInfo.getLine23() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "商户退款订单号（MERCREF NO）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine23() + "\n");
                    }
                    //IC卡消费时打印芯片交易信息
                    if (printInfo.getCardType() != null) {
                        switch (printInfo.getCardType()) {
                            case contactIC:
                            case contactlessIC:
                                if (printInfo.getLine5().equals("消费(SALE)")) {
                                    //ARQC
                                    format.setAscSize(Printer.Format.AscSize.DOT16x8);
                                    format.setStyle(Printer.Format.g);
                                    printer.setFormat(format);
                                    // The six tags print one per line in one format: getLine24 to
                                    // getLine29 supply ARQC, AID, TVR, TSI, ATC and card sequence
                                    // number, and a null value prints as null.
                                    printer.printText("ARQC:" + printInfo.getLine24() + "\n");

                                    //AID
                                    printer.printText("AID:" + printInfo.getLine25() + "\n");

                                    //TVR
                                    printer.printText("TVR:" + printInfo.getLine26() + "\n");

                                    //TSI
                                    printer.printText("TSI:" + printInfo.getLine27() + "\n");

                                    //ATC
                                    printer.printText("ATC:" + printInfo.getLine28() + "\n");

                                    //卡片序列号
                                    printer.printText("PAN SN:" + printInfo.getLine29() + "\n");
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    //备注
                    format.setStyle(Printer.Format.u);
                    format.setStyle(Printer.Format.g);
                    format.setAscSize(Printer.Format.AscSize.DOT16x8);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    // The operator number from getLine12 is printed on the remark header line
                    // itself; no separate remark value follows.
                    printer.printText(format, "备注(REFERENCE)       操作员号:" + printInfo.getLine12() + "\n");
                    //重打印交易，需要打印重打印交易
                    format.setStyle(Printer.Format.u);
                    format.setHzSize(Printer.Format.HzSize.DOT24x24);
                    printer.setFormat(format);
                    // The reprint marker appears only when isReprint is true, the same flag that
                    // dropped the card number line above.
                    if (printInfo.isReprint()) {
                        printer.printText("重打印交易凭条\n");
                    }
                    //原凭证号
                    if (printInfo.getLine21() != null) {
                        format.setStyle(Printer.Format.u);
                        format.setStyle(Printer.Format.g);
                        format.setAscSize(Printer.Format.AscSize.DOT16x8);
                        format.setHzSize(Printer.Format.HzSize.DOT16x16);
                        printer.setFormat(format);
                        printer.printText(format, "原凭证号（PREVOUCHER）\n");
                        format.setAscSize(Printer.Format.AscSize.DOT24x12);
                        format.setStyle(Printer.Format.g);
                        printer.setFormat(format);
                        printer.printText(printInfo.getLine21() + "\n");
                    }
                    //持卡人签名
                    format.setStyle(Printer.Format.u);
                    format.setHzSize(Printer.Format.HzSize.DOT24x24);
                    printer.setFormat(format);
                    // The two extra newlines leave blank space on the slip for the handwritten
                    // signature.
                    printer.printText("持卡人签名:\n\n\n");


                    printer.printText("-----------------------------------\n");
                    format.setStyle(Printer.Format.u);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    printer.printText("本人确认以上交易，同意记入本卡账户\n");
                    printer.feedLine(5);
                }
            }.start();
        } catch (RequestException e) {
            // Only a RequestException thrown while starting the job reaches here. The login is
            // retried and the message logged, but the print itself is not retried and no
            // PrintEvent is posted.
            e.printStackTrace();
            reinitDeviceService();
            Log.e("test-exception", e.getMessage());
        }
    }

    /**
     * Prints the settlement summary along the same start, callback and error path as printReceipt,
     * but leaves printType untouched and reads the settlement data from the field.
     */
    public void printSettleReport(PrintSettleInfo settleInfo, final Activity activity, final List<HashMap<String,String>> records){
        this.activity = activity;
        this.settleInfo = settleInfo;
        this.records = records;
        try {
            new Printer.Progress() {
                @Override
                public void onCrash() {
                    try {
                        // Same crash handling as the receipt job: log back in and only print any
                        // failure.
                        DeviceService.login(activity);
                    } catch (ServiceOccupiedException e) {
                        e.printStackTrace();
                    } catch (ReloginException e) {
                        e.printStackTrace();
                    } catch (UnsupportMultiProcess unsupportMultiProcess) {
                        unsupportMultiProcess.printStackTrace();
                    } catch (RequestException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish(int resultCode) {
                    switch (resultCode) {
                        case 0:
                            // Success reuses printType from the last receipt, so the event carries
                            // 0 if this instance never printed a receipt, and that receipt's slip
                            // type otherwise.
                            EventBus.getDefault().post(new PrintEvent(true, PrintUtil.this.printType));
                            break;
                        case 240: {
                            //缺纸，提示换纸后重打印
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("打印缺纸，请换纸重打印");
                            builder.setTitle("提示");
                            builder.setPositiveButton("重打印", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reprint passes settleInfo from the field and the captured
                                    // records, so it prints whatever settlement data the latest
                                    // call stored.
                                    PrintUtil.this.printSettleReport(PrintUtil.this.settleInfo, activity, records);
                                }
                            });
                            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
                                    // Declining closes the activity without posting any
                                    // PrintEvent.
                                    activity.finish();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void doPrint(Printer printer) throws Exception {
                    printer.setGray(2);
                    Printer.Format format = new Printer.Format();
                    format.setStyle(Printer.Format.a);
                    format.setStyle(Printer.Format.h);
                    format.setStyle(Printer.Format.u);
                    format.setStyle(Printer.Format.r);
                    printer.setSpeedMode(Printer.SpeedMode.SLOWMODE);
                    printer.setFormat(format);
                    // The title string has no newline of its own; the separate printText that
                    // follows ends the line.
                    printer.printCenteredText("结算总计单");
                    printer.printText("\n");
                    printer.printText("------------------------------------------------\n");
                    format.setStyle(Printer.Format.u);
                    format.setStyle(Printer.Format.g);
                    format.setAscSize(Printer.Format.AscSize.DOT16x8);
                    format.setHzSize(Printer.Format.HzSize.DOT16x16);
                    printer.setFormat(format);
                    printer.printText(format, "商户名称(MERCHANT NAME):\n");
                    // Each settlement field prints as a header line followed by its value line in
                    // the same format; a null getter result prints as null.
                    printer.printText(format,PrintUtil.this.settleInfo.getMerchantName()+"\n");
                    printer.printText(format,"网点名称(NET NAME):\n");
                    printer.printText(format,PrintUtil.this.settleInfo.getNetName()+"\n");
                    printer.printText(format,"柜员编号(OPR NUM):\n");
                    printer.printText(format,PrintUtil.this.settleInfo.getOperatorNo()+"\n");
                    printer.printText(format,"开始时间(BIG TIME):\n");
                    printer.printText(format,PrintUtil.this.settleInfo.getStartTime()+"\n");
                    printer.printText(format,"结束时间(END TIME):\n");
                    printer.printText(format,PrintUtil.this.settleInfo.getEndTime()+"\n");
                    printer.printText("-------------------------------------------------\n");
                    printer.printCenteredText("交易总计/TXN ALL\n");
                    printer.printText("类型  消费笔数  撤销笔数  消费金额  撤销金额\n");
                    printer.printText("-------------------------------------------------\n");
                    // One row per record, in list order. For example, the map {type=2,
                    // tradeNumber=3, revokeNumber=0, tradeMoney=30.00, revokeMoney=0.00} prints "2
                    // 3    0    30.00   0.00". An empty list prints only the column header, and a
                    // missing key prints null in its column.
                    for (int i=0;i<records.size();i++){
                        HashMap<String,String> map = records.get(i);
                        printer.printText(map.get("type")+"    "+map.get("tradeNumber")+"    "+map.get("revokeNumber")+"    "+map.get("tradeMoney")+"   "+map.get("revokeMoney")+"\n");
                    }
                    printer.printText("消费总笔数  撤销总笔数  消费总金额  撤销总金额\n");
                    // Totals come from settleInfo, not from summing the rows above, and are spaced
                    // with fixed gaps under their header.
                    printer.printText(PrintUtil.this.settleInfo.getSaleCount()+"           "+PrintUtil.this.settleInfo.getVoidCount()+"       "+PrintUtil.this.settleInfo.getSaleAmount()+"           "+PrintUtil.this.settleInfo.getVoidAmount()+"\n");
                    // The legend lists the numeric codes used in the type column. It has no
                    // trailing newline, so feedLine follows directly after it.
                    printer.printText("交易类型(TRANS TYPE):1-银行卡,2-微信,3-支付宝,4-微乐付,5-会员卡");
                    printer.feedLine(5);
                }
            }.start();
        } catch (RequestException e) {
            // As in printReceipt: the login is retried and the message logged, but the report is
            // not reprinted.
            e.printStackTrace();
            reinitDeviceService();
            Log.e("test-exception", e.getMessage());
        }
    }
    /**
     * Does nothing; all fields stay null or 0 until a print method sets them.
     */
    public PrintUtil() {

    }
    /**
     * Logs in to DeviceService with the activity stored by the latest print method, and is also
     * reached through reinitDeviceService. Every login failure is only printed to the stack trace,
     * so callers get no sign of whether the login worked.
     */
    public void initDeviceService(){
        try {
            DeviceService.login(activity);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
        }
    }

}
