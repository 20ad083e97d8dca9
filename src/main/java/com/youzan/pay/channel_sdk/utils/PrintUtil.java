/*
 * Drives the UnionPay cloud POS printer: one method opens the printer only to read its status, and
 * the other lays out a sales slip from a PrintInfo, printing it line by line through four line
 * helpers. Both public entry points load the printer device and a fresh Format into the two
 * fields, and the helpers then use those fields, so a helper only works after one of those entry
 * points has run. After a full slip the printer is closed and a PrintEvent carrying the copy type
 * is posted on the default EventBus. When the status shows no paper or an error, a dialog that
 * cannot be cancelled lets the user rerun the whole print or give up, which posts a PrintEvent
 * with copy type -1.
 */
package com.youzan.pay.channel_sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.printer.Format;
import com.unionpay.cloudpos.printer.PrinterDevice;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PrintEvent;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import org.greenrobot.eventbus.EventBus;

public class PrintUtil {
    /**
     * Replaced on every queryPrinterStatus or printReceipt call; the line helpers print through
     * whichever device was loaded last.
     */
    private PrinterDevice printer;
    /**
     * Shared style object: each helper clears it and sets its own bold, size and align, so no
     * style carries over from the previous line.
     */
    private Format format;

    /**
     * 查询打印机设备状态
     *
     * @param context context
     * @return 打印机状态; 出现异常时返回 -1
     */
    public int queryPrinterStatus(Context context) {
        // Stays -1 when open or queryStatus throws DeviceException, because the assignment below
        // is skipped.
        int ret = -1;
        printer = (PrinterDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.printer");
        format = new Format();

        try {
            printer.open(); // 连接并初始化打印机
            ret = printer.queryStatus();
        } catch (DeviceException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so a status query never leaves the printer open.
            closePrinter();
        }

        return ret;
    }

    public void printReceipt(final PrintInfo info, final Activity activity, final int copyType) {
        printer = (PrinterDevice) POSTerminal.getInstance(activity).getDevice("cloudpos.device.printer");
        format = new Format();
        try {
            printer.open(); // 连接并初始化打印机
            int status = printer.queryStatus();
            // Status 1 prints the slip, -101 shows the out-of-paper dialog and -102 the error
            // dialog; any other status returns without printing, posting an event or showing a
            // dialog.
            if (status == 1) {
                format.setParameter("bold", String.valueOf(true));
                format.setParameter("size", "extra-large");
                format.setParameter("HRI-location",
                        "down");
                format.setParameter("align", "center");
                printer.printText(format, "POS签购单");
                printer.printText("\n");


                // 获取打印类型
                String typeString;
                // Only 1 selects the merchant copy; every other value, including -1, prints the
                // cardholder copy label, and the same copyType is echoed in the success event.
                if (copyType == 1) {
                    typeString = "商户存根";
                } else {
                    typeString = "持卡人存根";
                }
                // Clearing drops the title's bold, extra-large and centered settings before the
                // copy label is set to small, normal weight and right aligned.
                format.clear();
                format.setParameter("bold", String.valueOf(false));
                format.setParameter("size", "small");
                format.setParameter("align", "right");
                printer.printlnText(format, typeString);

                // 通用部分

                printExtraSmallLine("商户名称(MERCHANT NAME):", false);
                printSmallLine(info.getMerchantName(), false);
                printExtraSmallLine("商户编号(MERCHANT NO)      终端编号(TERMINAL NO)", false);
                printSmallLine(info.getMerchantNo() + "        " + info.getTerminalNo(), false);
                if (info.getCardNo() != null) {
                    printExtraSmallLine("卡号(CARD NUMBER):", false);
                    // A first print tags the card number with how it was read: /S swipe, /I
                    // contact IC, /C contactless. A null type prints the bare number, and a
                    // reprint always gets /X whatever the type.
                    if (!info.isReprint()) { // not reprint
                        GetCardType type = info.getCardType();
                        if (type == null) {
                            printSmallLine(info.getCardNo(), false);
                        } else switch (type) {
                            case swipe:
                                printSmallLine(info.getCardNo() + "  /S", false);
                                break;
                            case contactIC:
                                printSmallLine(info.getCardNo() + "  /I", false);
                                break;
                            case contactlessIC:
                                printSmallLine(info.getCardNo() + "  /C", false);
                                break;
                            // Any other card type prints no card-number line at all, only the
                            // heading above.
                            default:
                        }
                    } else {
                        printSmallLine(info.getCardNo() + "  /X", false);
                    }
                }
                if (info.getIssuerNo() != null) {
                    printExtraSmallLine("发卡行(ISSUER)         收单行号(ACQ NO)", false);
                    // Only the issuer is null-checked; a null acquirer number is concatenated as
                    // the text "null".
                    printSmallLine(info.getIssuerNo() + "    " + info.getAcquirerNo(), false);
                }
                printExtraSmallLine("交易类型(TRANS TYPE):", false);
                printMediumLine(info.getTransType(), true);
                printExtraSmallLine("批次号(BATCH NO)         凭证号(VOUCHER NO)", false);
                printSmallLine(info.getBatchNo() + "         " + info.getVoucherNo(), false);
                if (info.getAuthNo() != null) {
                    printExtraSmallLine("授权码（AUTH NO）", false);
                    printSmallLine(info.getAuthNo(), false);
                }
                printExtraSmallLine("日期/时间（DATE/TIME）", false);
                printSmallLine(info.getDateTime(), false);
                if (info.getReferNo() != null) {
                    printExtraSmallLine("检索参考号(REFERNO)         有效期(MOUNT)", false);
                    // With no expiry date only the reference number is printed under the
                    // two-column heading.
                    if (info.getExpiryDate() == null) {
                        printSmallLine(info.getReferNo(), false);
                    } else {
                        printSmallLine(info.getReferNo() + "     " + info.getExpiryDate(), false);
                    }
                }
                if (info.getAmount() != null) {
                    printExtraSmallLine("交易金额(MOUNT):", false);
                    printMediumLine("RMB:" + info.getAmount(), true);
                }
                if (info.getRefundAmount() != null) {
                    printExtraSmallLine("退款金额(VOID MOUNT):", false);
                    printMediumLine("RMB:" + info.getRefundAmount(), true);
                }
                if (info.getTotalAmount() != null) {
                    printExtraSmallLine("总金额(VOID MOUNT):", false);
                    printMediumLine("RMB:" + info.getTotalAmount(), true);
                }
                if (info.getPayOrderNo() != null) {
                    printExtraSmallLine("支付订单号（PAYORDER NO）", false);
                    printSmallLine(info.getPayOrderNo(), false);
                }
                if (info.getMerchantOrderNo() != null) {
                    printExtraSmallLine("商户订单号（PAYORDER NO）", false);
                    printSmallLine(info.getMerchantOrderNo(), false);
                }
                if (info.getOriginalOrderNo() != null) {
                    printExtraSmallLine("原订单号（PREMERORDER NO）", false);
                    printSmallLine(info.getOriginalOrderNo(), false);
                }
                if (info.getWechatRefundNo() != null) {
                    printExtraSmallLine("微信退款订单号（WHCHATTREF NO）", false);
                    printSmallLine(info.getWechatRefundNo(), false);
                }
                if (info.getMerchantRefundNo() != null) {
                    printExtraSmallLine("商户退款订单号（MERCREF NO）", false);
                    printSmallLine(info.getMerchantRefundNo(), false);
                }
                // The IC fields ARQC, AID, TVR, TSI, ATC and PAN SN are printed only for contact
                // or contactless cards and only when the transaction type equals "消费(SALE)"
                // exactly; swipe cards skip them.
                if (info.getCardType() != null) {
                    GetCardType type = info.getCardType();
                    switch (type) {
                        case swipe:
                            break;
                        case contactIC:
                        case contactlessIC:
                            if (info.getTransType().equals("消费(SALE)")) {
                                printFinePrintLine("ARQC:" + info.getArqc(), false);
                                printFinePrintLine("AID:" + info.getAid(), false);
                                printFinePrintLine("TVR:" + info.getTvr(), false);
                                printFinePrintLine("TSI:" + info.getTsi(), false);
                                printFinePrintLine("ATC:" + info.getAtc(), false);
                                printFinePrintLine("PAN SN:" + info.getPanSn(), false);
                            }

                            break;

                        default:
                    }
                }
                printExtraSmallLine("备注(REFERENCE)       操作员号:" + info.getOperatorNo(), false);
                // 特殊部分如果需要
                if (info.isReprint()) {
                    printSmallLine("重打印交易凭条", false);
                }
                if (info.getOriginalVoucherNo() != null) {
                    printExtraSmallLine("原凭证号（PREVOUCHER）", false);
                    printSmallLine(info.getOriginalVoucherNo(), false);
                }
                printSmallLine("持卡人签名:", false);
                // The blank lines leave room for the cardholder's signature above the dashed rule.
                printer.printText(format, "\n\n");

                printer.printText(format, "--------------------------------\n");
                printFinePrintLine("本人确认以上交易，同意记入本卡账户", false);
                // Feeds extra lines so the slip's end clears the tear bar.
                printer.printText(format, "\n\n\n\n");

                // The printer is closed before the success event is posted; if this close throws,
                // the catch below closes it again and no event is posted.
                printer.close();
                EventBus.getDefault().post(new PrintEvent(true, copyType));
            } else if (status == -101) {
                LogUtil.warn("youzan-pos", "----缺纸----");
                closePrinter();
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("打印缺纸，请换纸重打印");

                builder.setTitle("提示");

                builder.setPositiveButton("重打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reruns the full print with the same info and copy type, fetching the
                        // device and querying status again, so an empty tray loops back into this
                        // dialog.
                        printReceipt(info, activity, copyType);
                    }

                });

                builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        builder.create().dismiss();
                        // Copy type -1 tells listeners the user declined, even though the first
                        // flag is true as on success.
                        EventBus.getDefault().post(new PrintEvent(true, -1));
                    }
                });
                // The user must press one of the two buttons; back or an outside tap cannot
                // dismiss the dialog.
                builder.setCancelable(false);
                builder.create().show();
            } else if (status == -102) { //  | 打印出现异常
                // Same flow as the out-of-paper branch, but with the generic print-error message.
                closePrinter();
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("打印出现异常");

                builder.setTitle("提示");

                builder.setPositiveButton("重打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printReceipt(info, activity, copyType);
                    }

                });

                builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        builder.create().dismiss();
                        EventBus.getDefault().post(new PrintEvent(true, -1));
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        } catch (DeviceException re) {
            // A DeviceException anywhere in the layout ends the print here: the printer is closed
            // but no event is posted and no dialog is shown.
            re.printStackTrace();
            closePrinter();
        }

    }


    /**
     * Swallows DeviceException, so callers in finally and catch blocks can always call it.
     */
    private void closePrinter() {
        try {
            printer.close();
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared format, then prints one left-aligned extra-small line; printlnText ends
     * the line, and a failed line is only logged so the rest of the slip still prints.
     */
    public void printExtraSmallLine(String text, boolean bold) {
        format.clear();
        format.setParameter("bold", String.valueOf(bold));
        format.setParameter("size", "extra-small");
        format.setParameter("align", "left");
        try {
            printer.printlnText(format, text);
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as printExtraSmallLine with the small size, used here for field values under their
     * labels.
     */
    public void printSmallLine(String text, boolean bold) {
        format.clear();
        format.setParameter("bold", String.valueOf(bold));
        format.setParameter("size", "small");
        format.setParameter("align", "left");
        try {
            printer.printlnText(format, text);
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses exactly the settings of printExtraSmallLine; it is a separate entry point for IC data
     * and the footer text.
     */
    public void printFinePrintLine(String text, boolean bold) {
        format.clear();
        format.setParameter("bold", String.valueOf(bold));
        format.setParameter("size", "extra-small");
        format.setParameter("align", "left");
        try {
            printer.printlnText(format, text);
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow with the medium size, used here for the transaction type and amounts, which the
     * slip passes with bold on.
     */
    public void printMediumLine(String text, boolean bold) {
        format.clear();
        format.setParameter("bold", String.valueOf(bold));
        format.setParameter("size", "medium");
        format.setParameter("align", "left");
        try {
            printer.printlnText(format, text);
        } catch (DeviceException e) {
            e.printStackTrace();
        }
    }

}
