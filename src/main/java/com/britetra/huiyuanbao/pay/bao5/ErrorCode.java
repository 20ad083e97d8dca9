package com.britetra.huiyuanbao.pay.bao5;

import java.util.HashMap;

/**
 * 交易返回码说明：负数为终端本地错误，其余为收单方 39 域应答码
 */
public class ErrorCode {
    private static final HashMap<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("00", "交易成功");
        MESSAGES.put("-1", "参数错误");
        MESSAGES.put("-2", "交易已取消");
        MESSAGES.put("-3", "等待刷卡超时");
        MESSAGES.put("-8", "终端号或商户号未设置");
        MESSAGES.put("-11", "连接服务器失败");
        MESSAGES.put("-12", "交易异常");
        MESSAGES.put("-15", "交易超时");
        MESSAGES.put("-16", "原交易不存在");
        MESSAGES.put("-17", "终端MAC验证错误");
        MESSAGES.put("03", "无效商户");
        MESSAGES.put("05", "不予承兑");
        MESSAGES.put("12", "无效交易");
        MESSAGES.put("13", "无效金额");
        MESSAGES.put("14", "无效卡号");
        MESSAGES.put("25", "找不到原始交易");
        MESSAGES.put("51", "余额不足");
        MESSAGES.put("54", "过期的卡");
        MESSAGES.put("55", "密码错误");
        MESSAGES.put("61", "超出金额限制");
        MESSAGES.put("94", "重复交易");
        MESSAGES.put("96", "系统故障");
        MESSAGES.put("A0", "MAC校验错，请重新签到");
        MESSAGES.put("K3", "工作密钥失效，请重新签到");
    }

    public static String describeError(String code) {
        String message = MESSAGES.get(code);
        return message != null ? message : "交易失败(" + code + ")";
    }
}
