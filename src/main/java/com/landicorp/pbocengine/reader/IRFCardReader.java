/*
 * Wraps the platform RFCardReader for contactless cards in two steps. search reports a found card
 * as a type string, then activate maps that string to a driver name, activates the card and
 * returns an RFDriver. Errors carry this class's codes: 4 for a failed search, 5 for a failed or
 * unsupported activation, 99 for a service crash and 100 when a request throws.
 */
package com.landicorp.pbocengine.reader;

import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.exception.RequestException;

public class IRFCardReader {
    private static final IRFCardReader INSTANCE = new IRFCardReader();
    private RFCardReader rfReader;
    /**
     * Set by activate from getDriver; the driver handed to the listener comes from the activation
     * callback instead.
     */
    private RFDriver rfDriver;
    /**
     * Maps a search failure code to a fixed message, with a generic unknown-error message for any
     * other code.
     */
    private static String getErrorMessage(int code) {
        switch (code) {
            case 167:
                return "超时无响应";
            case 164:
                return "感应区内多卡存在";
            case 162:
                return "通信错误";
            case 179:
                return "Pro卡或者TypeB卡未激活";
            case 163:
                return "卡片返回数据不符合规范要求";
            default:
                return "未知错误";
        }
    }

    private IRFCardReader() {
        rfReader = RFCardReader.getInstance();
    }

    public static IRFCardReader getInstance() {
        return INSTANCE;
    }

    public void search(final OnPassListener listener) {
        if (listener == null) {
            return;
        }
        try {
            rfReader.searchCard(new RFCardReader.OnSearchListener() {
                @Override
                public void onCrash() {
                    listener.onError(99, "设备服务异常");
                }

                @Override
                public void onCardFound(int type) {
                    String cardType;
                    switch (type) {
                        case 2:
                        case 3:
                        case 4:
                            cardType = "PRO";
                            break;
                        case 5:
                            cardType = "TYPEB";
                            break;
                        default:
                            cardType = "PRO";
                            break;
                    }
                    listener.onCardType(cardType);
                }

                @Override
                public void onFail(int code) {
                    // The message depends on the device code, but the reported code is always 4.
                    listener.onError(4, getErrorMessage(code));
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onError(100, "设备服务出错");
        }
    }

    public void activate(String cardType, final OnActivateListener listener) {
        try {
            // Type B cards are activated through the CPU driver
            if (cardType.equals("TYPEB")) {
                // For example, "TYPEB" becomes "CPU" while "PRO" goes through unchanged, and the
                // same name is then used for both getDriver and activate.
                cardType = "CPU";
            }
            rfDriver = rfReader.getDriver(cardType);
            rfReader.activate(cardType, new RFCardReader.OnActiveListener() {
                @Override
                public void onCrash() {
                    listener.onError(99, "设备服务异常");
                }

                @Override
                public void onFail(int code) {
                    // Activation failure and an unsupported card share code 5 and differ only in
                    // message.
                    listener.onError(5, "卡片激活失败");
                }

                @Override
                public void onActivated(RFDriver rfDriver) {
                    listener.onActivated(rfDriver);
                }

                @Override
                public void onUnsupported(String type) {
                    listener.onError(5, "卡片不支持");
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onError(100, "设备服务出错");
        }
    }

    /**
     * Stops the card search only and leaves the driver stored by activate as it is.
     */
    public void close() {
        try {
            rfReader.stopSearch();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public interface OnPassListener {
        void onError(int code, String message);

        void onCardType(String cardType);
    }

    public interface OnActivateListener {
        void onError(int code, String message);

        void onActivated(RFDriver rfDriver);
    }
}
