package com.youzan.eason;

import com.youzan.mobile.zanlog.Log;

import java.util.Map;

/**
 * 事件上报：交给 zanlog 记录（磁盘日志随日志一起上传）
 */
public class Eason {

    private static final Eason instance = new Eason();

    private final Reporter reporter = new Reporter();

    public static Eason getInstance() {
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static class Reporter {
        public void report(String type, Map<String, String> data) {
            Log.info("Eason", "%s %s", type, data);
        }
    }
}
