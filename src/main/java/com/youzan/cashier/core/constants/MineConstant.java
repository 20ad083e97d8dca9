package com.youzan.cashier.core.constants;

/**
 * 常量设置
 */

public interface MineConstant {


}
