package com.youzan.scan;

/**
 * the decoder built into Sunmi terminals. Its native library is not part of this build, so there is none to create
 * and {@link MultiDecoder} uses {@link Zbar} on Sunmi devices as well.
 *
 */
public class SunMiZbar {

    public static IDecoder create() {
        return null;
    }
}
