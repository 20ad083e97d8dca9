package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.pos.sdk.Logger;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.PiccManager;

/**
 * Stand-in for the Weipos (WangPOS) terminal SDK device factory: one in-memory device of each kind per process.
 */
public class WeiposImpl {
    private static final WeiposImpl INSTANCE = new WeiposImpl();

    private final Ped ped = new Ped();
    private final PiccManager piccManager = new PiccManager();
    private final MagneticReader magneticReader = new MagneticReader();
    private final LatticePrinter latticePrinter = new LatticePrinter();
    private final LedLightManager ledLightManager = new LedLightManager();
    private final Logger logger = new Logger();

    public static WeiposImpl as() {
        return INSTANCE;
    }

    public Object getService(Class<?> type) {
        if (type == Logger.class) {
            return logger;
        }
        throw new UnsupportedOperationException("no service " + type.getName());
    }

    public Ped openPed() {
        return ped;
    }

    public PiccManager openPiccManager() {
        return piccManager;
    }

    public MagneticReader openMagneticReader() {
        return magneticReader;
    }

    public LatticePrinter openLatticePrinter() {
        return latticePrinter;
    }

    public LedLightManager openLedLightManager() {
        return ledLightManager;
    }
}
