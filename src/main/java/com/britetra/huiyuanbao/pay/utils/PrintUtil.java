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
    private PrintInfo printInfo;
    private Activity activity;
    private PrintSettleInfo settleInfo;
    private List<HashMap<String,String>> records;
    private int printType;

public void reinitDeviceService(){
    initDeviceService();
}
    /**
     * 交易打印凭条
     *
     */
    public void printReceipt(PrintInfo printInfo, final Activity activity, final int slipType) {
        this.printType = slipType;
        this.activity = activity;
        this.printInfo = printInfo;
        try {
            new Printer.Progress() {
                @Override
                public void a() {
                    try {
                        DeviceService.a(activity);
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
                public void a(int resultCode) {
                    switch (resultCode) {
                        case 0:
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
                                    PrintUtil.this.printReceipt(printInfo, activity, slipType);
                                }
                            });
                            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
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
                public void a(Printer printer) throws Exception {
                    printer.b(2);
                    Printer.Format format = new Printer.Format();
                    format.a(Printer.Format.a);
                    format.a(Printer.Format.h);
                    format.a(Printer.Format.y);
                    printer.a(Printer.SpeedMode.SLOWMODE);
                    printer.a(format);
                    printer.a("  POS签购单   \n");
                    printer.a("-----------------------------------\n");
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.HzSize.DOT24x24);
                    printer.a(format);
                    if (slipType == 1) {
                        printer.a("                 商户存根\n");
                    } else {
                        printer.a("                 持卡人存根\n");
                    }

                    //商户名称
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.g);
                    format.a(Printer.Format.AscSize.DOT16x8);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a(format, "商户名称(MERCHANT NAME):\n");
                    printer.a(format, printInfo.getLine1() + "\n");
                    //商户编号
                    printer.a(format, "商户编号(MERCHANT NO)       终端编号(TERMINAL NO)\n");
                    format.a(Printer.Format.AscSize.DOT24x12);
                    format.a(Printer.Format.g);
                    printer.a(format);
                    printer.a(printInfo.getLine2() + "        " + printInfo.getLine3() + "\n");
                    //卡号
                    if (printInfo.getLine4() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "卡号(CARD NUMBER):\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        //根据卡的类型，打印卡后面的类型区分
                        //磁条卡打印到/S，芯片卡打印/I，BC/C
                        if (!printInfo.isReprint()) {//如果不是重打印，才需要打印/S /I /C信息
                            switch (printInfo.getCardType()) {
                                case swipe:
                                    printer.a(printInfo.getLine4() + "  /S\n");
                                    break;
                                case contactIC:
                                    printer.a(printInfo.getLine4() + "  /I\n");
                                    break;
                                case contactlessIC:
                                    printer.a(printInfo.getLine4() + "  /C\n");
                                    break;
                            }
                        }
                    }
                    //发卡行 收单行号 判断是否为空
                    if (printInfo.getLine16() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "发卡行(ISSUER)         收单行号(ACQ NO)\n");
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.c);
                        printer.a(format);
                        printer.a(printInfo.getLine16() + "    " + printInfo.getLine17() + "\n");
                    }
                    //交易类型
                    printer.a(format, "交易类型(TRANS TYPE):\n");
                    format.a(Printer.Format.y);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a(printInfo.getLine5() + "\n");
                    //批次号
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.g);
                    format.a(Printer.Format.AscSize.DOT16x8);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a(format, "批次号(BATCH NO)         凭证号(VOUCHER NO)\n");
                    format.a(Printer.Format.AscSize.DOT24x12);
                    format.a(Printer.Format.g);
                    printer.a(format);
                    printer.a(printInfo.getLine6() + "         " + printInfo.getLine7() + "\n");
                    //授权码
                    if (printInfo.getLine13() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "授权码（AUTH NO）\n");
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.l);
                        printer.a(format);
                        printer.a(printInfo.getLine13() + "\n");
                    }
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.g);
                    format.a(Printer.Format.AscSize.DOT16x8);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a(format, "日期/时间（DATE/TIME）\n");
                    format.a(Printer.Format.AscSize.DOT24x12);
                    format.a(Printer.Format.g);
                    printer.a(format);
                    printer.a(printInfo.getLine8() + "\n");
                    //检索参考号
                    if (printInfo.getLine9() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "检索参考号(REFERNO)         有效期(MOUNT)\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        if (printInfo.getLine10() == null) {
                            printer.a(printInfo.getLine9() + "\n");
                        } else {
                            printer.a(printInfo.getLine9() + "     " + printInfo.getLine10() + "\n");
                        }
                    }
                    //交易金额
                    if (printInfo.getLine11() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "交易金额(MOUNT):\n");
                        format.a(Printer.Format.l);
                        format.a(Printer.Format.c);
                        printer.a(format);
                        printer.a("RMB:" + printInfo.getLine11() + "\n");
                    }
                    //退款金额
                    if (printInfo.getLine18() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "退款金额(VOID MOUNT):\n");
                        format.a(Printer.Format.l);
                        format.a(Printer.Format.c);
                        printer.a(format);
                        printer.a("RMB:" + printInfo.getLine18() + "\n");
                    }
                    if (printInfo.getLine19() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "总金额(VOID MOUNT):\n");
                        format.a(Printer.Format.l);
                        format.a(Printer.Format.c);
                        printer.a(format);
                        printer.a("RMB:" + printInfo.getLine19() + "\n");
                    }
                    //支付订单号
                    if (printInfo.getLine14() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "支付订单号（PAYORDER NO）\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        printer.a(printInfo.getLine14() + "\n");
                    }
                    //商户订单号
                    if (printInfo.getLine15() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "商户订单号（PAYORDER NO）\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        printer.a(printInfo.getLine15() + "\n");
                    }
                    //原订单号
                    if (printInfo.getLine20() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "原订单号（PREMERORDER NO）\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        printer.a(printInfo.getLine20() + "\n");
                    }
                    //微信退款单号
                    if (printInfo.getLine22() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "微信退款订单号（WHCHATTREF NO）\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        printer.a(printInfo.getLine22() + "\n");
                    }
                    //商户退款单号
                    if (printInfo.getLine23() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "商户退款订单号（MERCREF NO）\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        printer.a(printInfo.getLine23() + "\n");
                    }
                    //IC卡消费时打印芯片交易信息
                    if (printInfo.getCardType() != null) {
                        switch (printInfo.getCardType()) {
                            case contactIC:
                            case contactlessIC:
                                if (printInfo.getLine5().equals("消费(SALE)")) {
                                    //ARQC
                                    format.a(Printer.Format.AscSize.DOT16x8);
                                    format.a(Printer.Format.g);
                                    printer.a(format);
                                    printer.a("ARQC:" + printInfo.getLine24() + "\n");

                                    //AID
                                    printer.a("AID:" + printInfo.getLine25() + "\n");

                                    //TVR
                                    printer.a("TVR:" + printInfo.getLine26() + "\n");

                                    //TSI
                                    printer.a("TSI:" + printInfo.getLine27() + "\n");

                                    //ATC
                                    printer.a("ATC:" + printInfo.getLine28() + "\n");

                                    //卡片序列号
                                    printer.a("PAN SN:" + printInfo.getLine29() + "\n");
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    //备注
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.g);
                    format.a(Printer.Format.AscSize.DOT16x8);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a(format, "备注(REFERENCE)       操作员号:" + printInfo.getLine12() + "\n");
                    //重打印交易，需要打印重打印交易
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.HzSize.DOT24x24);
                    printer.a(format);
                    if (printInfo.isReprint()) {
                        printer.a("重打印交易凭条\n");
                    }
                    //原凭证号
                    if (printInfo.getLine21() != null) {
                        format.a(Printer.Format.u);
                        format.a(Printer.Format.g);
                        format.a(Printer.Format.AscSize.DOT16x8);
                        format.a(Printer.Format.HzSize.DOT16x16);
                        printer.a(format);
                        printer.a(format, "原凭证号（PREVOUCHER）\n");
                        format.a(Printer.Format.AscSize.DOT24x12);
                        format.a(Printer.Format.g);
                        printer.a(format);
                        printer.a(printInfo.getLine21() + "\n");
                    }
                    //持卡人签名
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.HzSize.DOT24x24);
                    printer.a(format);
                    printer.a("持卡人签名:\n\n\n");


                    printer.a("-----------------------------------\n");
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a("本人确认以上交易，同意记入本卡账户\n");
                    printer.a(5);
                }
            }.b();
        } catch (RequestException e) {
            e.printStackTrace();
            reinitDeviceService();
            Log.e("test-exception", e.getMessage());
        }
    }

    public void printSettleReport(PrintSettleInfo settleInfo, final Activity activity, final List<HashMap<String,String>> records){
        this.activity = activity;
        this.settleInfo = settleInfo;
        this.records = records;
        try {
            new Printer.Progress() {
                @Override
                public void a() {
                    try {
                        DeviceService.a(activity);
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
                public void a(int resultCode) {
                    switch (resultCode) {
                        case 0:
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
                                    PrintUtil.this.printSettleReport(PrintUtil.this.settleInfo, activity, records);
                                }
                            });
                            builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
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
                public void a(Printer printer) throws Exception {
                    printer.b(2);
                    Printer.Format format = new Printer.Format();
                    format.a(Printer.Format.a);
                    format.a(Printer.Format.h);
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.r);
                    printer.a(Printer.SpeedMode.SLOWMODE);
                    printer.a(format);
                    printer.b("结算总计单");
                    printer.a("\n");
                    printer.a("------------------------------------------------\n");
                    format.a(Printer.Format.u);
                    format.a(Printer.Format.g);
                    format.a(Printer.Format.AscSize.DOT16x8);
                    format.a(Printer.Format.HzSize.DOT16x16);
                    printer.a(format);
                    printer.a(format, "商户名称(MERCHANT NAME):\n");
                    printer.a(format,PrintUtil.this.settleInfo.getMerchantName()+"\n");
                    printer.a(format,"网点名称(NET NAME):\n");
                    printer.a(format,PrintUtil.this.settleInfo.getNetName()+"\n");
                    printer.a(format,"柜员编号(OPR NUM):\n");
                    printer.a(format,PrintUtil.this.settleInfo.getOperatorNo()+"\n");
                    printer.a(format,"开始时间(BIG TIME):\n");
                    printer.a(format,PrintUtil.this.settleInfo.getStartTime()+"\n");
                    printer.a(format,"结束时间(END TIME):\n");
                    printer.a(format,PrintUtil.this.settleInfo.getEndTime()+"\n");
                    printer.a("-------------------------------------------------\n");
                    printer.b("交易总计/TXN ALL\n");
                    printer.a("类型  消费笔数  撤销笔数  消费金额  撤销金额\n");
                    printer.a("-------------------------------------------------\n");
                    for (int i=0;i<records.size();i++){
                        HashMap<String,String> map = records.get(i);
                        printer.a(map.get("type")+"    "+map.get("tradeNumber")+"    "+map.get("revokeNumber")+"    "+map.get("tradeMoney")+"   "+map.get("revokeMoney")+"\n");
                    }
                    printer.a("消费总笔数  撤销总笔数  消费总金额  撤销总金额\n");
                    printer.a(PrintUtil.this.settleInfo.getSaleCount()+"           "+PrintUtil.this.settleInfo.getVoidCount()+"       "+PrintUtil.this.settleInfo.getSaleAmount()+"           "+PrintUtil.this.settleInfo.getVoidAmount()+"\n");
                    printer.a("交易类型(TRANS TYPE):1-银行卡,2-微信,3-支付宝,4-微乐付,5-会员卡");
                    printer.a(5);
                }
            }.b();
        } catch (RequestException e) {
            e.printStackTrace();
            reinitDeviceService();
            Log.e("test-exception", e.getMessage());
        }
    }
    public PrintUtil() {

    }
    public void initDeviceService(){
        try {
            DeviceService.a(activity);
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
