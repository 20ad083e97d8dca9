package cn.zenvavan.nfc.cpu;

import cn.zenvavan.util.data.HEX;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.nfc.TLV;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.security.SecureRandom;

public class UnionPayCard_q_ec {
    private static final Random RAN = new SecureRandom();

    //查余额
    public static String getBalance(AAdpuDev ad) throws CpuCardException {
        HashMap<String,String> tlvMap = new HashMap<String, String>();
        initPSE(ad,tlvMap);
        byte[] ret = ad.readUnionPayCardData("9F79");//9F79	电子现金余额
        TLV.anaTag(ret, tlvMap);
        return tlvMap.get("9F79");
    }

    private static String getSdaData(AAdpuDev ad,byte[] afl){
        StringBuilder ret =new StringBuilder();
        byte sfi;
        int s,e;
        for (int j=0;j<afl.length-3;j=j+4) {
            sfi = afl[j];
            s = afl[j+1]&0xff;
            e = afl[j+3]&0xff;
            e += s-1;

            for (int k=s;k<=e;k++) {
                try {
                    System.out.println("read==================="+sfi+" "+k);
                    byte[] retRec = ad.readRecorde_unipay(sfi, k);
                    ret.append(HEX.bytesToHex(retRec).substring(4));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }

            }
        }

        return ret.toString();
    }
    
    private static void initPSE(AAdpuDev ad, HashMap<String,String> tlvMap) throws CpuCardException{
        byte[] ret;
        ret = ad.selectFile("2PAY.SYS.DDF01");
        TLV.anaTag(ret, tlvMap);
        String bf0c = tlvMap.get("BF0C");
        if (bf0c != null) {
            TLV.decodeBF0C(HEX.hexToBytes(bf0c), tlvMap);
        }

        //选AID
        byte[] aid;
        //尝试自动选择
        String aids = tlvMap.get("4F");
        if (aids == null) {
            int[] oi = new int[]{1, 2, 3, 6};
            aid = HEX.hexToBytes("A0000003330101");
            for (int i : oi) {
                String aidStr = "A0000003330101" + HEX.toBeHex(i, 1);
                try {
                    ad.selectFile(HEX.hexToBytes(aidStr));
                    aid = HEX.hexToBytes(aidStr);
                    break;
                } catch (Exception ex) {
                    // 该AID不可选，尝试下一个
                }
            }
        } else {
            //记录AID
            aid = HEX.hexToBytes(aids);
        }
      
        System.out.println("aid :"+HEX.bytesToHex(aid));
        System.out.println("选AID=============");
        ret = ad.selectFile(aid);
        TLV.anaTag(ret, tlvMap);
    }

    public static class ECLogs {
        public String format;
        public String[] logs;
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ECLogs{");
            sb.append("format=").append(format).append(";");
            if(logs!=null){
                for(int i=0;i<logs.length;i++){
                    sb.append(i).append("=").append(logs[i]).append(";");
                }
            }
            sb.append("}");
            return sb.toString();
        }
    }
    public static ECLogs readLogs(AAdpuDev ad,int maxLogCount) throws CpuCardException {
        HashMap<String,String> tlvMap = new HashMap<String, String>();
        initPSE(ad,tlvMap);
        //是否支持
        byte[] ret = ad.readUnionPayCardData("9F4F");
        TLV.anaTag(ret,tlvMap);
        System.out.println(tlvMap.get("9F4F"));
        ECLogs ecLogs = new ECLogs();
        ecLogs.format = tlvMap.get("9F4F");
        if(maxLogCount>10)maxLogCount=10;
        List<String> logs = new ArrayList<String>();
        for(int i=1;i<=maxLogCount;i++){
            CpuCard.CmdResult rr = ad.doCmd("00B2"+HEX.toBeHex(i,1)+"5C00");
            if(rr.code==0x9000 && rr.rdata!=null ){
                logs.add(HEX.bytesToHex(rr.rdata));
            }
        }
        ecLogs.logs = logs.toArray(new String[0]);
        return ecLogs;
    }

    private static void readTags(AAdpuDev ad,String tags,HashMap<String,String> tlvMap) throws CpuCardException {
        for(String tag:tags.split(",")){
            if(tlvMap.get(tag)==null){
                byte[] ret = ad.readUnionPayCardData(tag);
                TLV.anaTag(ret, tlvMap);
            }
        }
    }

    //消费
    public static String xiaofei(AAdpuDev ad,String money,String devId,String bizType) throws CpuCardException, PayException {
        String fmoney = Util.checkAmount12(money);
        HashMap<String,String> tlvMap = new HashMap<String, String>();
        tlvMap.put("9F66", "2A400080"); //终端交易属性  2A: CDA ; 1B :qPBOC
        tlvMap.put("9F02", fmoney); //金额
        tlvMap.put("9F03", "000000000000"); //费用
        tlvMap.put("9F1A", "0156");//终端国家代码
        tlvMap.put("5F2A","0156");//交易货币代码
        tlvMap.put("9F09","0020");//应用版本号
        tlvMap.put("9F35","22");//终端类型
        tlvMap.put("9F27","40");//密文信息数据
        tlvMap.put("DF60","00");//消费场景
        tlvMap.put("9C","00");
        tlvMap.put("9A", Util.getYYMMDD());
        tlvMap.put("9F21", Util.getTime());
       
        tlvMap.put("9F4E", UnionPayCard.getMerchantName20(bizType)); //公有交易参数
        tlvMap.put("EFA0","07"); //公有交易参数
        tlvMap.put("9F33","606800"); //公有交易参数

        try {
            tlvMap.put("9F1E",HEX.bytesToHex(devId.getBytes("UTF8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        //生成个随机数
        byte[] rand = new byte[4];
        RAN.nextBytes(rand);
        tlvMap.put("9F37",HEX.bytesToHex(rand));

        //Kernr返回 9B的信息
        byte[] kernel_S_9B = new byte[2];

        //优先使用PSE 选择AID
        byte[] ret;
        byte[] aid = HEX.hexToBytes("A0000003330101");
        {
            ret = ad.selectFile("2PAY.SYS.DDF01");
            TLV.anaTag(ret, tlvMap);
          
            String bf0c = tlvMap.get("BF0C");
            if (bf0c != null) {
                TLV.decodeBF0C(HEX.hexToBytes(bf0c), tlvMap);

                //尝试自动选择
                String aids = tlvMap.get("4F");

                if (aids == null) {
                    int[] oi = new int[]{1, 2, 3, 6};
                    for (int i : oi) {
                        String aidStr = "A0000003330101" + HEX.toBeHex(i, 1);
                        try {
                            ad.selectFile(HEX.hexToBytes(aidStr));
                            aid = HEX.hexToBytes(aidStr);
                            break;
                        } catch (Exception ex) {
                            // 该AID不可选，尝试下一个
                        }
                    }
                } else {
                    //记录AID
                    aid = HEX.hexToBytes(aids);
                }
            }
        }

        System.out.println("aid :"+HEX.bytesToHex(aid));
        byte[] fci = ad.selectFile(aid);
        TLV.anaTag(fci, tlvMap);

        {
            //判断是否因支持闪付
            readTags(ad,"9F79,9F78,9F6D",tlvMap);
            long bigMon = Long.parseLong(fmoney);
            long canst78 = Long.parseLong(tlvMap.get("9F78"));
            if(bigMon>canst78){
                throw new CpuCardException("金额超过单笔限额");
            }

            System.out.println("余额:"+tlvMap.get("9F79"));
            long canst79 = Long.parseLong(tlvMap.get("9F79"));
            long canst6D = Long.parseLong(tlvMap.get("9F6D"));
            if(bigMon>(canst79-canst6D)){
                throw new CpuCardException("余额不足,请先圈存");
            }
        }


        byte[] pdol = TLV.findByTag(fci, 0x9f38);
        if (pdol == null) {
            pdol = new byte[]{};
        }
        
        //95
        tlvMap.put("95","0000000000");

        System.out.println("PDOL:"+HEX.bytesToHex(pdol));
      
        String pdol_data_rsp = TLV.makePol(TLV.decodeDOL(pdol), tlvMap);

        pdol_data_rsp = "83" + HEX.toBeHex(pdol_data_rsp.length() / 2, 1) + pdol_data_rsp;
        CpuCard.CmdResult rr = ad.doCmd("80A80000" + HEX.toBeHex(pdol_data_rsp.length() / 2, 1) + pdol_data_rsp);
        System.out.println("GPO_R:"+rr);
        rr.check(0x9000);

        if ((((int) rr.rdata[0]) & 0xff) == 0x80) {
            //格式1响应: 82 + 94
            String spi = HEX.bytesToHex(rr.rdata).substring(4);
            tlvMap.put("82", spi.substring(0, 4));
            tlvMap.put("94", spi.substring(4));
        } else {
            TLV.anaTag(rr.rdata, tlvMap);
        }

        byte afls[] = null;//回记录会用到
        {
            String aflStr = tlvMap.get("94");
            if (aflStr != null) {
                byte[] afl = HEX.hexToBytes(aflStr);
                afls = afl;
                System.out.println("读取AFL指定的记录===========");
                for (int j=0;j<afl.length-3;j=j+4) {
                    byte sfi = afl[j];
                    int  s = afl[j+1]&0xff;
                    int  e = afl[j+2]&0xff;

                    for (int k=s;k<=e;k++) {
                        try {
                            System.out.println("read==================="+sfi+" "+k);

                            byte[] retRec = ad.readRecorde_unipay(sfi, k);

                            TLV.anaTag(retRec, tlvMap);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
        //get aip
        /*
         82	应用交互特征
         */
        byte[] aip = HEX.hexToBytes(tlvMap.get("82"));

        if((aip[0]&0x20)!=0){
            //已经选出优先级高的DDA
            System.out.println("do DDA:");

            tlvMap.put("S_SDA",getSdaData(ad,afls));
            DA.checkIcCardPublickKey(tlvMap);

            String ddol_data_req;

            String udkInfo = tlvMap.get("9F69");
            if(udkInfo!=null && udkInfo.startsWith("01")){
                ddol_data_req = "9F37049F02065F2A02";
            }else{
                ddol_data_req = "9F3704";
            }

            ddol_data_req = TLV.decodeDOL(HEX.hexToBytes(ddol_data_req));
            ddol_data_req = TLV.makePol(ddol_data_req, tlvMap);

            if(udkInfo!=null && udkInfo.startsWith("01")){
                ddol_data_req += tlvMap.get("9F69");
            }
           
            tlvMap.put("DDOL_DATA",ddol_data_req);
            tlvMap.put("INTERNAL_AUTHENTICAT",tlvMap.get("9F4B"));

            DA.dda(tlvMap);
        }else if((aip[0]&0x40)!=0){
            //支持SDA 进行SDA认证
            System.out.println("do SDA:");

            tlvMap.put("S_SDA",getSdaData(ad,afls));
            DA.checkIssuerPublicKey(tlvMap);
            DA.sda(tlvMap);
        }
        //通用检查
        if(!TLV.haveAllTag(tlvMap, "82,9F36,57,9F10,9F26")){
            throw new PayException("not found:82,9F36,57,9F10,9F26");
        }
        //5A  银行卡号   比57多出来
        //5F24 应用失效期 比57多出来
        //57第二磁道等效又发卡行自定义
        try{
            String track2 = tlvMap.get("57");
            track2 = track2.replace('=', 'D');
            int tpos = track2.indexOf('D');
            //如果没有5A应该砍57构造一个出来
            if(tlvMap.get("5A")==null){
                String _5A = track2.substring(0,tpos);
                if((_5A.length()&0x01)==1){
                    System.out.println("card trim len:F");
                    _5A += "F";
                }
                tlvMap.put("5A",_5A);
            }
            if(tlvMap.get("5F24")==null){
                String _5F24 = track2.substring(tpos+1,tpos+5);
                tlvMap.put("5F24",_5F24);
            }
        }catch (Exception ex){
            throw new PayException("not found tag 57");
        }

        if(!tlvMap.containsKey("9F06")){
            tlvMap.put("9F06",HEX.bytesToHex(aid));
        }

        String tag_8E = tlvMap.get("8E");
        if( tag_8E != null){
            System.out.println("CVM: "+ tag_8E);
            String _9f34 = TLV.makeLinkPinOK(tag_8E);//这个值需要再组包协议时加进去
            tlvMap.put("9F34", _9f34);
        }

        tlvMap.put("9B",HEX.bytesToHex(kernel_S_9B) );

        String tag9F63 = tlvMap.get("9F63");
        String tag9F10 = tlvMap.get("9F10");
        String compareResultEFA1 = "00";
        try{
            if(tag9F63!=null && tag9F10!=null){
                if("0701".equals(tag9F10.substring(18,22))){
                    if(tag9F10.substring(32,36).equals(tag9F63.substring(18,22)) ) {
                        int cdol_tvr = Integer.parseInt(tag9F10.substring(32,36),16);
                        if((cdol_tvr>>>15&1)==1 && ((cdol_tvr>>4)&0xf)==11){//最高位为1 且 第二个半字节为B
                            compareResultEFA1= "01";
                        }
                    }
                }
            }
        }catch (Exception ex){

        }
        tlvMap.put("EFA1",compareResultEFA1);

        tlvMap.put("8A","21");

        System.out.println("@@@9F74:"+tlvMap.get("9F74")
        +"   8A:"+tlvMap.get("8A") + " 9F21:"+tlvMap.get("9F21"));
              
        TLV.haveAllTag(tlvMap, "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,9F1E,9F41,9F63,84,9F09,8A,9F74,9F21,5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1");
        System.out.println(tlvMap);
        String fields1 = "9F26,9F27,9F10,9F37,9F36,95,9A,9C,9F02,5F2A,82,9F1A,9F03,9F33,9F34,9F35,9F1E,9F41,9F63,84,9F09,8A,9F74,9F21";
        String fields2 = "5F24,57,5A,5F34,50,9F12,4F,9F06,84,9F09,EFA0,9B,EFA1";//13

        String pack1 = TLV.pack(tlvMap, fields1);
        String pack2 = TLV.pack(tlvMap, fields2);

        return pack1+","+pack2;
    }
}
