package cn.zenvavan.pay.UnionPay;

import java.util.HashMap;

/*
 交易应答码. 类别(flag): A 交易成功; B 交易失败, 可重试; C 交易失败, 需持卡人与发卡行联系;
 D 交易失败, 没收卡或卡受限; E 交易失败, 终端需处理(重新签到等); F 终端内部错误
 */
public class RespCode {
    private static final String[] TABLE = {
            "00", "A", "交易成功",
            "01", "C", "请持卡人与发卡银行联系",
            "03", "C", "无效商户",
            "04", "D", "此卡被没收",
            "05", "C", "持卡人认证失败",
            "10", "A", "显示部分批准金额，提示操作员",
            "11", "A", "成功，VIP客户",
            "12", "C", "无效交易",
            "13", "B", "无效金额",
            "14", "B", "无效卡号",
            "15", "C", "此卡无对应发卡方",
            "21", "C", "该卡未初始化或睡眠卡",
            "22", "C", "操作有误，或超出交易允许天数",
            "25", "C", "没有原始交易，请联系发卡方",
            "30", "C", "请重试",
            "34", "D", "作弊卡,吞卡",
            "38", "D", "密码错误次数超限，请与发卡方联系",
            "40", "C", "发卡方不支持的交易类型",
            "41", "D", "挂失卡，请没收",
            "43", "D", "被窃卡，请没收",
            "45", "C", "请使用芯片",
            "51", "C", "可用余额不足",
            "54", "C", "该卡已过期",
            "55", "C", "密码错",
            "57", "C", "不允许此卡交易",
            "58", "C", "发卡方不允许该卡在本终端进行此交易",
            "59", "C", "卡片校验错",
            "61", "C", "交易金额超限",
            "62", "C", "受限制的卡",
            "64", "C", "交易金额与原交易不匹配",
            "65", "C", "超出消费次数限制",
            "68", "C", "交易超时，请重试",
            "75", "C", "密码错误次数超限",
            "90", "C", "系统日切，请稍后重试",
            "91", "C", "发卡方状态不正常，请稍后重试",
            "92", "C", "发卡方线路异常，请稍后重试",
            "94", "C", "拒绝，重复交易，请稍后重试",
            "96", "C", "拒绝，交换中心异常，请稍后重试",
            "97", "E", "终端未登记",
            "98", "E", "发卡方超时",
            "99", "E", "PIN格式错，请重新签到",
            "A0", "E", "MAC校验错，请重新签到",
            "AA", "B", "交易处理中",
            "FF", "F", "交易异常",
            "++", "F", "冲正未完成",
    };
    private static final HashMap<String, String[]> CODES = new HashMap<String, String[]>();

    static {
        for (int i = 0; i < TABLE.length; i += 3) {
            CODES.put(TABLE[i], new String[] { TABLE[i + 1], TABLE[i + 2] });
        }
    }

    private final String code;
    private final String info;

    /** 商户订单号(扫码交易) */
    public String OrderNo;
    /** 冲正失败 */
    public boolean isUndoErr;

    /** 应答码, 或 "应答码:说明" */
    public RespCode(String text) {
        String code = text;
        String info = null;
        int i = text == null ? -1 : text.indexOf(':');
        if (i >= 0) {
            code = text.substring(0, i);
            info = text.substring(i + 1);
        }
        this.code = code;
        this.info = info != null ? info : lookup(code)[1];
    }

    public RespCode(String code, String info) {
        this.code = code;
        this.info = info;
    }

    private static String[] lookup(String code) {
        String[] e = code == null ? null : CODES.get(code);
        return e != null ? e : new String[] { "C", "交易失败(" + code + ")" };
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public char getFlag() {
        return lookup(code)[0].charAt(0);
    }

    @Override
    public String toString() {
        return code + ":" + info;
    }
}
