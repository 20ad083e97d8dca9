/*
 * Turns print items into one marked-up text string for the S1 cloud printer and submits it as a
 * single job. beginPrint resets the buffer and the QR flag. printItem decodes each item as GB2312,
 * picks a layout from its format and appends the laid-out text. finishPrint posts the whole buffer
 * through sendPrintContent. Status replies are read with the S1 codes, where 1 means success.
 */
package com.youzan.cashier.support.oem.tsf;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class S1Printer extends TSFBasePrinter {

    /**
     * Layout codes used only inside this class; NOMRAL, the value -1, passes text through without
     * wrapping.
     */
    interface S1Format {
        int HIGH2 = 0;
        int HIGH3 = 1;
        int NOMRAL = -1;
        int WIDTH2 = 3;
        int WIDTH3 = 4;
        int C = 5;
        int CB2 = 6;
        int CB3 = 7;
        int QR = 8;
    }

    public S1Printer(String deviceNo, String key) {
        super(deviceNo, key);
    }
    
    /**
     * Job buffer, which beginPrint creates, so printItem and finishPrint must run after
     * beginPrint.
     */
    private StringBuilder output;
    /**
     * True once a QR item has been added in the current job; beginPrint clears it.
     */
    private boolean qrCodeSent;

    @Override
    public String getName() {
        return "365S1";
    }

    /**
     * Wraps the text with StringUtil.wrapText to a column count derived from the paper width. Each
     * line then gets a size marker or is centered, and lines are joined with "\n" with no newline
     * after the last. For example, with a width of 32, HIGH2 wraps at 16 columns and yields "^B2
     * first\n^B2 second".
     */
    private String layoutText(String text, int align) {
        final int width = this.pagerType.getWidth();
        StringBuilder sb = new StringBuilder();
        List<String> parts;
        switch (align) {
            case S1Format.NOMRAL:
                sb.append(text);
                break;
            case S1Format.HIGH2:
                parts = StringUtil.wrapText(text, width / 2);
                for (int i = 0; i < parts.size(); i++) {
                    sb.append("^B2 ").append(parts.get(i));
                    if (i < parts.size() - 1) {
                        sb.append("\n");
                    }
                }
                break;
            case S1Format.HIGH3:
                parts = StringUtil.wrapText(text, width / 3);
                for (int i = 0; i < parts.size(); i++) {
                    sb.append("^B3 ").append(parts.get(i));
                    if (i < parts.size() - 1) {
                        sb.append("\n");
                    }
                }
                break;
            case S1Format.WIDTH2:
                parts = StringUtil.wrapText(text, width);
                for (int i = 0; i < parts.size(); i++) {
                    sb.append("^H2 ").append(parts.get(i));
                    if (i < parts.size() - 1) {
                        sb.append("\n");
                    }
                }
                break;
            case S1Format.WIDTH3:
                parts = StringUtil.wrapText(text, width / 2);
                for (int i = 0; i < parts.size(); i++) {
                    sb.append("^W2 ").append(parts.get(i));
                    if (i < parts.size() - 1) {
                        sb.append("\n");
                    }
                }
                break;
            case S1Format.C:
                parts = StringUtil.wrapText(text, width);
                for (int i = 0; i < parts.size(); i++) {
                    sb.append(StringUtil.centerText(parts.get(i), width));
                    if (i < parts.size() - 1) {
                        sb.append("\n");
                    }
                }
                break;
            case S1Format.CB2:
                // Only the last wrapped line is centered, within half the width; earlier lines
                // already fill half the width and are kept as they are.
                parts = StringUtil.wrapText(text, width / 2);
                for (int i = 0; i < parts.size(); i++) {
                    String s;
                    if (i < parts.size() - 1) {
                        s = "^B2 " + parts.get(i) + "\n";
                        sb.append(s);
                    } else {
                        s = "^B2 " + StringUtil.centerText(parts.get(i), width / 2);
                        sb.append(s);
                    }
                }
                break;
            case S1Format.CB3:
                parts = StringUtil.wrapText(text, width / 3);
                for (int i = 0; i < parts.size(); i++) {
                    String s;
                    if (i < parts.size() - 1) {
                        s = "^B3 " + parts.get(i) + "\n";
                        sb.append(s);
                    } else {
                        s = "^B3 " + StringUtil.centerText(parts.get(i), width / 3);
                        sb.append(s);
                    }
                }
                break;
            case S1Format.QR:
                // The content length is written as a single char ahead of the text, between
                // newlines. The char cast wraps lengths past 65535. For example, a 10-character
                // content gives "\n^Q", the char with code 10, the content, then "\n".
                sb.append("\n").append("^Q").append((char) text.length()).append(text).append("\n");
                break;
            default:
                parts = StringUtil.wrapText(text, width);
                for (int i = 0; i < parts.size(); i++) {
                    sb.append(parts.get(i));
                    if (i < parts.size() - 1) {
                        sb.append("\n");
                    }
                }
                break;
        }
        return sb.toString();
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        byte[] textBytes = item.toPrintBytes(getPagerType(), getClass(), format, this.protocol);
        // Items with no bytes, or with a mode other than 0 or 1, add nothing to the job.
        if (textBytes == null || textBytes.length == 0 || (format.getMode() != 0 &&
                format.getMode() != 1)) {
            return;
        }

        int alignFormat = S1Format.NOMRAL;
        if (format.getMode() == 1) {
            // Only the first QR item of a job is kept; later ones are dropped until beginPrint
            // clears the flag.
            if (qrCodeSent) {
                //每次打印只输出第一个二维码
                return;
            }
            alignFormat = S1Format.QR;
            qrCodeSent = true;
        } else {
            // Line spacing 1 selects the centered layouts: align 2 gives CB2, 3 gives CB3, and
            // anything else gives C. Otherwise align 2 gives HIGH2 and 3 gives HIGH3, and other
            // aligns keep NOMRAL. For example, line spacing 0 with align 3 gives HIGH3, wrapped at
            // a third of the width.
            if (format.getLineSpacing() == 1) {
                if (format.getAlign() == 2) {
                    alignFormat = S1Format.CB2;
                } else if (format.getAlign() == 3) {
                    alignFormat = S1Format.CB3;
                } else {
                    alignFormat = S1Format.C;
                }
            } else {
                if (format.getAlign() == 2) {
                    alignFormat = S1Format.HIGH2;
                } else if (format.getAlign() == 3) {
                    alignFormat = S1Format.HIGH3;
                }
            }
        }

        String text = null;
        try {
            // If the GB2312 charset is unavailable, the item is logged and skipped.
            text = layoutText(new String(textBytes, "GB2312"), alignFormat);
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        }
        if (text == null) {
            return;
        }

        // Items are joined with no separator, so line breaks come only from the item bytes and the
        // layout.
        output.append(text);
    }

    @Override
    public boolean isSuccess(TSFDeviceResp resp) {
        // Accepts response code 0 as well as the S1 success code 1.
        return resp.responseCode == 0
                || resp.responseCode == TSFDeviceResp.S1.SUCCESS;
    }

    @Override
    public int toPrinterStatus(TSFDeviceResp resp) {
        // A null response or an unknown code gives 1, success gives 0, and no paper gives 2.
        int status = 1;
        if (resp != null) {
            switch (resp.responseCode) {
                case TSFDeviceResp.S1.SUCCESS:
                    status = 0;
                    break;
                case TSFDeviceResp.S1.NO_PAPER:
                    status = 2;
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    @Override
    protected void beginPrint() throws DeviceException {
        output = new StringBuilder();
        qrCodeSent = false;
    }

    @Override
    protected void finishPrint() throws DeviceException {
        // Any non-zero result, whether from an HTTP failure or a rejected response, fails the job
        // with code 5.
        if (sendPrintContent(output.toString()) != 0) {
            throw new DeviceException(5, "cloud printer refused the job");
        }
    }
}
