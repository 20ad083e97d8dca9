package cn.zenvavan.pos.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK log service: it writes to android.util.Log and keeps no zip files.
 */
public class Logger {

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public List<String> queryZipLogFileNames() {
        return new ArrayList<String>();
    }
}
