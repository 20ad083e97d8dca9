package com.landicorp.pbocengine.util;

import java.io.File;

public class FilePath {
    public static String getKernelLogPath() {
        return new File(System.getProperty("java.io.tmpdir"), "emv_kernel.log").getPath();
    }
}
