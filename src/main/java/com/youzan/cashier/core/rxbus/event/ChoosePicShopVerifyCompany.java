package com.youzan.cashier.core.rxbus.event;

/**
 * 门店认证中企业照片选择事件
 */

public class ChoosePicShopVerifyCompany extends ChoosePicAbs {
}
