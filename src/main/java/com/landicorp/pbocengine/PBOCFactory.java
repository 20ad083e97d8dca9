package com.landicorp.pbocengine;

import android.content.Context;

import com.landicorp.pbocengine.pboc.PBOCEngineImpl;

public class PBOCFactory {
    private static PBOCEngine engine;

    public static synchronized void init(Context context) {
        if (engine == null) {
            engine = new PBOCEngineImpl();
        }
    }

    public static synchronized PBOCEngine getEngine() {
        if (engine == null) {
            engine = new PBOCEngineImpl();
        }
        return engine;
    }
}
