package cn.zenvavan.pos.sdk;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK contactless (PICC) field control: it only keeps the field state.
 */
public class PiccManager {
    private volatile boolean detecting;

    public void startDetect() {
        detecting = true;
    }

    public void stopDetect() {
        detecting = false;
    }
}
