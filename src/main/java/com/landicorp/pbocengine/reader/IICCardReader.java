/*
 * Wraps the platform InsertCardReader and its CPU card driver for contact IC cards. waitForInsert
 * reports insertion or failure, powerUp powers the inserted card and returns the driver's result,
 * and close stops the search. Device failures become fixed messages with this class's own codes: 2
 * for a failed search, 3 for a failed power-up, 99 for a service crash and 100 when a request
 * throws.
 */
package com.landicorp.pbocengine.reader;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.exception.RequestException;

public class IICCardReader {
    private static final IICCardReader INSTANCE = new IICCardReader();
    /**
     * Maps the device's search failure code to a message, and any code not listed gets a generic
     * unknown-error message.
     */
    private static String getErrorMessage(int code) {
        switch (code) {
            case 138:
                return "检测卡片超时";
            case 143:
                return "检测卡失败";
            default:
                return "未知错误";
        }
    }

    private InsertCardReader insertCardReader;
    private InsertCpuCardDriver cpuCardDriver;

    private IICCardReader() {
        insertCardReader = InsertCardReader.getInstance();
        // The CPU driver is fetched and cast once here, and every later powerUp reuses it.
        cpuCardDriver = (InsertCpuCardDriver) insertCardReader.getDriver("CPU");
    }

    public static IICCardReader getInstance() {
        return INSTANCE;
    }

    public void waitForInsert(final OnInsertListener listener) {
        // A null listener fails fast here, while powerUp makes no such check.
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        try {
            insertCardReader.searchCard(new InsertCardReader.OnSearchListener() {
                @Override
                public void onCardInserted() {
                    listener.onInserted();
                }

                @Override
                public void onFail(int code) {
                    listener.onError(2, getErrorMessage(code));
                }

                @Override
                public void onCrash() {
                    listener.onError(99, "设备服务异常");
                }
            });
        } catch (RequestException e) {
            // A RequestException is reported through the same listener as code 100, so callers see
            // a single error path.
            e.printStackTrace();
            listener.onError(100, "设备服务出错");
        }
    }

    public void powerUp(final OnPowerUpListener listener) {
        try {
            cpuCardDriver.powerUp(new InsertCpuCardDriver.OnPowerupListener() {
                @Override
                public void onPowerUp(int ret, byte[] atr) {
                    // The return value and ATR bytes from the driver are passed on as they are.
                    listener.onPowerUpData(ret, atr);
                }

                @Override
                public void onFail(int code) {
                    listener.onPowerUpError(3, "IC卡上电失败");
                }

                @Override
                public void onCrash() {
                    listener.onPowerUpError(99, "设备服务异常");
                }
            });
        } catch (RequestException e) {
            e.printStackTrace();
            listener.onPowerUpError(100, "设备服务出错");
        }
    }

    /**
     * Only stops the insert search; the card's power state is not changed here.
     */
    public void close() {
        try {
            insertCardReader.stopSearch();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public interface OnPowerUpListener {
        void onPowerUpError(int code, String message);

        void onPowerUpData(int code, byte[] data);
    }

    public interface OnInsertListener {
        void onInserted();

        void onError(int code, String message);
    }
}
