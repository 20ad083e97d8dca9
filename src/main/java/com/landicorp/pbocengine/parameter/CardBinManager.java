package com.landicorp.pbocengine.parameter;

/**
 * Card BIN blacklist: card numbers starting with a listed BIN are refused.
 */
public class CardBinManager extends BaseParameterManager<String> {
    private static final CardBinManager INSTANCE = new CardBinManager();

    public static CardBinManager getInstance() {
        return INSTANCE;
    }

    public boolean isBlocked(String pan) {
        if (pan == null) {
            return false;
        }
        for (String bin : parameters) {
            if (pan.startsWith(bin)) {
                return true;
            }
        }
        return false;
    }
}
