/*
 * Deprecated holder for the type and result strings sent when submitting qualification info.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

/**
 * 提交资质信息参数
 */
@Deprecated
@Keep
public class CertificationParamsEntity {
    public String type;
    public String certResult;
}
