/*
 * Wraps the platform MagCardReader. search reads the tracks of a swiped card, checks track 2, and
 * builds a MagCardData holding the tracks plus the PAN, expiry and service code that TrackUtil
 * takes from track 2. Failures go to onError with code 1 for read or track problems, 99 for a
 * service crash and 100 when a request throws.
 */
package com.landicorp.pbocengine.reader;

import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.pbocengine.data.MagCardData;

public class IMagCardReader {
    private static final IMagCardReader INSTANCE = new IMagCardReader();

    /**
     * Turns a device failure code into a fixed message, and unlisted codes get a generic
     * unknown-error message.
     */
    private static String getErrorMessage(int code) {
        switch (code) {
            case 65281:
                return "磁道或数据校验不过";
            case 3:
                return "需要重试";
            case 2:
                return "空卡";
            default:
                return "未知错误";
        }
    }

    private MagCardReader magReader;

    private IMagCardReader() {
        magReader = MagCardReader.getInstance();
    }

    public static IMagCardReader getInstance() {
        return INSTANCE;
    }

    public void search(final OnSwipeListener listener) {
        // With a null listener no search is started and nothing is reported.
        if (listener != null) {
            try {
                // read all three tracks
                magReader.setTracks(7);
                magReader.searchCard(new MagCardReader.OnSearchListener() {

                    @Override
                    public void onCrash() {
                        listener.onError(99, "设备服务异常");
                    }

                    @Override
                    public boolean a(int[] ints, String[] strings) {
                        return true;
                    }

                    @Override
                    public void onTracksRead(boolean[] isExists, String[] datas) {
                        // A track the device marks as absent becomes an empty string, so flags
                        // {true, true, false} leave track 3 as "".
                        String t1 = isExists[0] ? datas[0] : "";
                        String t2 = isExists[1] ? datas[1] : "";
                        String t3 = isExists[2] ? datas[2] : "";
                        // Only track 2 is checked, and it must contain a separator. An absent
                        // track 2 is empty, so it fails this check too.
                        if (!TrackUtil.isValidTrack(t2)) {
                            listener.onError(1, "磁道数据非法");
                        } else {
                            MagCardData data = new MagCardData();
                            data.setTrack1(t1);
                            data.setTrack2(t2);
                            data.setTrack3(t3);
                            data.setPan(TrackUtil.getPan(t2));
                            data.setExpiryDate(TrackUtil.getExpiryDate(t2));
                            data.setServiceCode(TrackUtil.getServiceCode(t2));
                            listener.onCardRead(data);
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        // Every device failure uses code 1, the same code as invalid track data,
                        // and differs only by message.
                        listener.onError(1, getErrorMessage(code));
                    }
                });
            } catch (RequestException e) {
                e.printStackTrace();
                listener.onError(100, "设备服务出错");
            }
        }
    }

    public void close() {
        try {
            magReader.stopSearch();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    public interface OnSwipeListener {
        void onError(int code, String message);

        void onCardRead(MagCardData data);
    }
}
