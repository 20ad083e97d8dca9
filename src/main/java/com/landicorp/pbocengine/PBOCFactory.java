package com.landicorp.pbocengine;

import android.content.Context;

import com.landicorp.pbocengine.pboc.PBOCEngineImpl;

public class PBOCFactory {
    private static PBOCEngine engine;

    public static synchronized void a(Context context) {
        if (engine == null) {
            engine = new PBOCEngineImpl();
        }
    }

    public static synchronized PBOCEngine a() {
        if (engine == null) {
            engine = new PBOCEngineImpl();
        }
        return engine;
    }
}
