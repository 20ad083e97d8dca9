package com.unionpay.cloudpos.impl.emv;

import android.nfc.tech.IsoDep;

import cn.zenvavan.nfc.cpu.AAdpuDev;
import cn.zenvavan.nfc.cpu.AdpuDevIsoDep;
import cn.zenvavan.nfc.cpu.CpuCard;
import cn.zenvavan.nfc.cpu.CpuCardException;
import cn.zenvavan.pay.nfc.TLV;
import cn.zenvavan.util.data.HEX;

import java.util.HashMap;

/**
 * 读银行卡卡号: 选 PSE, 从目录记录取 AID, 选应用, 读记录直到找到 5A(主账号) 或 57(二磁道等效数据)
 */
public class BankCard {

    public static class BankCardInfo {
        public String id;
        /** 二磁道等效数据(57)，找到卡号的记录里没有时为 null */
        public String track2;
    }

    public static BankCardInfo readBankCardInfo(IsoDep isoDep) throws CpuCardException {
        AAdpuDev dev = new AdpuDevIsoDep(isoDep);
        HashMap<String, String> map = new HashMap<String, String>();
        TLV.anaTag(dev.selectFile("1PAY.SYS.DDF01"), map);
        byte[] aid = null;
        if (map.get("88") != null) {
            int sfi = HEX.hexToBytes(map.get("88"))[0];
            for (int i = 1; i < 10 && aid == null; i++) {
                CpuCard.CmdResult r = dev.doCmd("00B2" + HEX.toBeHex(i, 1) + HEX.toBeHex(4 + (sfi << 3), 1) + "00");
                if (r.code != 0x9000) {
                    break;
                }
                aid = TLV.findByTag(r.rdata, 0x4f);
            }
        }
        if (aid == null) {
            aid = HEX.hexToBytes("A0000003330101");
        }
        dev.selectFile(aid);
        for (int sfi = 1; sfi <= 4; sfi++) {
            for (int rec = 1; rec <= 5; rec++) {
                CpuCard.CmdResult r = dev.doCmd("00B2" + HEX.toBeHex(rec, 1) + HEX.toBeHex(4 + (sfi << 3), 1) + "00");
                if (r.code != 0x9000) {
                    break;
                }
                HashMap<String, String> tags = new HashMap<String, String>();
                TLV.anaTag(r.rdata, tags);
                String pan = tags.get("5A");
                if (pan == null && tags.get("57") != null) {
                    pan = tags.get("57").split("D")[0];
                }
                if (pan != null) {
                    BankCardInfo info = new BankCardInfo();
                    info.id = pan.replace("F", "");
                    info.track2 = tags.get("57");
                    return info;
                }
            }
        }
        throw new CpuCardException("no card number");
    }
}
