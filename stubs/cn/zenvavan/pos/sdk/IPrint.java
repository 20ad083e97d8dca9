package cn.zenvavan.pos.sdk;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK print interface: alignment and the printer event callback.
 */
public interface IPrint {

    enum Gravity {
        LEFT, CENTER, RIGHT
    }

    interface OnEventListener {
        void onEvent(int what, String info);
    }
}
