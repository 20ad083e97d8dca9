package com.britetra.huiyuanbao.pay.Bean;

/**
 * 检卡类型（CardReader 的读卡器掩码：1 = 磁条，2 = 接触 IC，4 = 非接）
 */
public class PBOCConstant {
    // 磁条卡
    public static final int PBOC_MCR = 1;
    // IC 卡：接触与非接
    public static final int PBOC_TYPECARD_IC = 2 | 4;
    // 全部卡类型
    public static final int PBOC_TYPECARD_ALL = 1 | 2 | 4;
}
