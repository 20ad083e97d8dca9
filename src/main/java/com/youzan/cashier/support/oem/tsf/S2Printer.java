/*
 * Builds one tagged text string per job for the S2 cloud printer and submits it in one request,
 * following the same beginPrint, printItem, finishPrint flow as S1Printer. Each item's GB2312 text
 * is wrapped in a tag chosen from its format. The drawer is opened by sending a cash-box item as a
 * separate job through SendCashBoxOpenCallable. Status is read from S2 success code 0 and the
 * message text.
 */
package com.youzan.cashier.support.oem.tsf;

import android.text.TextUtils;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.UnsupportedEncodingException;

import rx.Observable;

public class S2Printer extends TSFBasePrinter implements IMoneyBox {

    interface S2Format {
    }

    /**
     * Job buffer, which beginPrint creates, so printItem and finishPrint must run after it.
     */
    private StringBuilder output;
    private boolean qrCodeSent;

    public S2Printer(String deviceNo, String key) {
        super(deviceNo, key);
    }

    @Override
    public String getName() {
        return "365S2";
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        byte[] textBytes = item.toPrintBytes(getPagerType(), getClass(), format, this.protocol);
        // Items with no bytes, or with a mode other than 0 or 1, add nothing.
        if (textBytes == null || textBytes.length == 0 || (format.getMode() != 0 &&
                format.getMode() != 1)) {
            return;
        }

        String paddingFormat = "%s";
        if (format.getMode() == 1) {
            // Only the first QR item of a job is kept until beginPrint clears the flag.
            if (qrCodeSent) {
                //每次打印只输出第一个二维码
                return;
            }
            paddingFormat = "<QR>%s</QR>";
            qrCodeSent = true;
        } else {
            // Line spacing 1 picks the centered tags: align 3 gives CDB, 2 gives CB, and anything
            // else gives C. Otherwise align 3 gives DB, 2 gives B, and other aligns stay untagged.
            // For example, "Total" with line spacing 1 and align 2 becomes "<CB>Total</CB>".
            if (format.getLineSpacing() == 1) {
                if (format.getAlign() == 3) {
                    paddingFormat = "<CDB>%s</CDB>";
                } else if (format.getAlign() == 2) {
                    paddingFormat = "<CB>%s</CB>";
                } else {
                    paddingFormat = "<C>%s</C>";
                }
            } else {
                if (format.getAlign() == 3) {
                    paddingFormat = "<DB>%s</DB>";
                } else if (format.getAlign() == 2) {
                    paddingFormat = "<B>%s</B>";
                }
            }
        }

        String text = null;
        try {
            // The text is inserted as the %s argument, so any % signs inside it are kept
            // literally.
            text = String.format(paddingFormat, new String(textBytes, "GB2312"));
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        }
        if (text == null) {
            return;
        }

        output.append(text);

    }

    @Override
    public boolean isSuccess(TSFDeviceResp resp) {
        // Only S2 success code 0 counts as an accepted job.
        return resp.responseCode == TSFDeviceResp.S2.SUCCESS;
    }

    @Override
    public int toPrinterStatus(TSFDeviceResp resp) {
        // A null response gives 1. Code 0 with an empty message also stays 1. ON_LINE or ON_LINE_2
        // gives 0, and OFF_LINE gives 1. Any other message, ON_LINE_NO_PAPER included, gives -1,
        // and any other code gives -1.
        int status = 1;
        if (resp != null) {
            switch (resp.responseCode) {
                case TSFDeviceResp.S2.SUCCESS:
                    if (!TextUtils.isEmpty(resp.msg)) {
                        if (TextUtils.equals(resp.msg, TSFDeviceResp.S2Msg.ON_LINE)
                                || TextUtils.equals(resp.msg, TSFDeviceResp.S2Msg.ON_LINE_2)) {
                            status = 0;
                        } else if (TextUtils.equals(resp.msg, TSFDeviceResp.S2Msg.OFF_LINE)) {
                            status = 1;
                        } else if (TextUtils.equals(resp.msg, TSFDeviceResp.S2Msg.ON_LINE_NO_PAPER)) {
                            status = -1;
                        } else {
                            status = -1;
                        }
                    }
                    break;
                default:
                    status = -1;
                    break;
            }
        }
        return status;
    }

    @Override
    public Observable<Integer> openCashBox() {
        // Sends the cash-box job on the RxUtil scheduler and emits 0 or -1.
        SendCashBoxOpenCallable callable = new SendCashBoxOpenCallable();
        callable.printer = this;
        return Observable.fromCallable(callable).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    @Override
    protected void beginPrint() throws DeviceException {
        output = new StringBuilder();
        qrCodeSent = false;
    }

    @Override
    protected void finishPrint() throws DeviceException {
        if (sendPrintContent(output.toString()) != 0) {
            throw new DeviceException(5, "cloud printer refused the job");
        }
    }
}
