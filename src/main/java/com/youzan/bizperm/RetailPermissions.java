package com.youzan.bizperm;

import java.util.Arrays;
import java.util.List;

/**
 * 门店版相关权限的ID
 * Retail 是 零售
 */
public interface RetailPermissions {
    /**
     * 门店版权限的ID
     */
    List<Long> retailPermissions = Arrays.asList(
            104101101L,
            104103101L,
            104104101L,
            104106101L,
            104108101L,
            104107101L,
            104107102L
    );
}
