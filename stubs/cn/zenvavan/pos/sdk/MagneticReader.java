package cn.zenvavan.pos.sdk;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK magnetic stripe reader: returns the tracks of the last card swiped
 * (swipe() is the card passing through the head), once, as the device does for one swipe.
 */
public class MagneticReader {
    private String[] tracks;

    public synchronized void swipe(String track1, String track2, String track3) {
        tracks = new String[]{track1, track2, track3};
    }

    /** track 2 of a swiped card, or null when no card was swiped since the last read */
    public synchronized String getCardDecodeData() {
        String[] t = take();
        return t == null ? null : t[1];
    }

    /** the decoded tracks 1-3 of a swiped card, or null when no card was swiped since the last read */
    public synchronized String[] getCardDecodeThreeTrackData() {
        return take();
    }

    /** the tracks of a swiped card; the stand-in holds no track keys, so they come back as read */
    public synchronized String[] getEncrypt3TrackData(byte keyIndex) {
        return take();
    }

    private String[] take() {
        String[] t = tracks;
        tracks = null;
        return t;
    }
}
