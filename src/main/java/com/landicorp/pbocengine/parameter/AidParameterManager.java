package com.landicorp.pbocengine.parameter;

import java.util.Arrays;

public class AidParameterManager extends BaseParameterManager<AidParameter> {
    private static final AidParameterManager INSTANCE = new AidParameterManager();

    public static AidParameterManager getInstance() {
        return INSTANCE;
    }

    public AidParameter findByAid(byte[] aid) {
        for (AidParameter parameter : parameters) {
            if (Arrays.equals(parameter.getAid(), aid)) {
                return parameter;
            }
        }
        return null;
    }
}
