package cn.zenvavan.pos.sdk;

import java.util.HashMap;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK LED control: it keeps each light's state.
 */
public class LedLightManager {
    private final HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();

    public synchronized void setLedlightState(int color, boolean on) {
        states.put(color, on);
    }

    public synchronized void flash(int color, int onTime, int offTime) {
        states.put(color, true);
    }
}
