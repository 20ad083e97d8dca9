/*
 * Formats millisecond timestamps as date strings and parses six-field date strings back to
 * milliseconds, using a Calendar in the default time zone. The fixed formatter and the
 * pattern-driven formatter both pass each field through to(), which zero-fills it or cuts it to a
 * given width.
 */
package cn.zenvavan.util.data;

import java.util.Calendar;

/** 一个日期时间说明串格式规约。
   YMDhms，大写年月日，小写时分秒，元字符后面紧跟一位数字表示位数，如Y4。 
   例如"Y4-M2-D2 h2:m2:s2"，其他字符原样输出。
 */
public class Times {
    private Times(){};

    /** 得到当前系统日期，格式为"YYYY-MM-DD hh:mm:ss" */
    public static String getCurDateStr(){
        return getDateStr(System.currentTimeMillis());
    }

    /** 通过 按规则格式写的日期串 得到毫秒型long日期值.<br>
     * 和System.currentTimeMillis返回结果兼容。
     * @param strDate 日期串，按年月日时分秒顺序，以'-'、' '或':'分隔
     * @return 当日期串不合法时返回0
     */
    public static long getDateLong(String strDate){
        // Spaces and colons become dashes so one split handles all separators; an extra separator
        // such as a double space adds an empty field, the count is no longer six, and 0 is
        // returned.
        String s1=strDate.replace(' ', '-').replace(':', '-');
        String [] sp1=s1.split("-");
        if(sp1.length==6){
            Calendar ca=Calendar.getInstance();
            int vv[]=new int[6];
            try{
                for(int i=0;i<6;i++) vv[i]=Integer.parseInt(sp1[i]);
            }catch(NumberFormatException e){
                return 0;
            }
            // Calendar months start at zero, hence the minus one; clearing milliseconds next makes
            // the result a whole second.
            ca.set(vv[0], vv[1]-1, vv[2], vv[3], vv[4], vv[5]);
            ca.set(Calendar.MILLISECOND, 0);
            return ca.getTimeInMillis(); 
        }
        return 0;
    }

    /** 把毫秒值格式化为日期串，格式为"YYYY-MM-DD hh:mm:ss" */
    public static String getDateStr(long millis){
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return to(c.get(Calendar.YEAR),4)+"-"+to(c.get(Calendar.MONTH)+1,2)+"-"+to(c.get(Calendar.DATE),2)+" "+
        to(c.get(Calendar.HOUR_OF_DAY),2)+":"+to(c.get(Calendar.MINUTE),2)+":"+to(c.get(Calendar.SECOND),2);
    }

    /**
     * 按“规约格式串”把毫秒值格式化为日期串，例如"Y4-M2-D2 h2:m2:s2"
     * @param values 要转换的时间戳
     * @param finnancyAccountRuleDesc 日期说明串
     */
    public static String getDateStr(long values,String finnancyAccountRuleDesc){
        StringBuilder sb = new StringBuilder();//结果buf
        int len1=finnancyAccountRuleDesc.length();//格式长度
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(values);
        // Each metacharacter uses the next character as its width digit through ++i, so a
        // metacharacter at the end makes charAt throw StringIndexOutOfBoundsException; uppercase M
        // is month and lowercase m is minute.
        for(int i=0;i<len1;i++){
            //不检查格式是否合规
            char c1=finnancyAccountRuleDesc.charAt(i);
            if(c1=='Y'){//年，后跟位数
                sb.append(to(c.get(Calendar.YEAR),finnancyAccountRuleDesc.charAt(++i)-'0'));
            }else if(c1=='M'){//月
                sb.append(to(c.get(Calendar.MONTH)+1,finnancyAccountRuleDesc.charAt(++i)-'0'));
            }else if(c1=='D'){//日
                sb.append(to(c.get(Calendar.DATE),finnancyAccountRuleDesc.charAt(++i)-'0'));
            }
            else if(c1=='h'){//时
                sb.append(to(c.get(Calendar.HOUR_OF_DAY),finnancyAccountRuleDesc.charAt(++i)-'0'));
            }else if(c1=='m'){//分
                sb.append(to(c.get(Calendar.MINUTE),finnancyAccountRuleDesc.charAt(++i)-'0'));
            }else if(c1=='s'){//秒
                sb.append(to(c.get(Calendar.SECOND),finnancyAccountRuleDesc.charAt(++i)-'0'));
            }else{//其他字符直接添加进去
                sb.append(c1);
            }   
        }
        return sb.toString();
    }

    private static String to(int value,int width){//左边补0，取最右边width位
        // Adding 10000000 gives small non-negative values eight digits so the rightmost width
        // digits can be cut off: to(7,2) gives "07", to(123,4) gives "0123", and to(12345,2) gives
        // "45".
        String sv=Integer.toString(10000000+value);
        return sv.substring(sv.length()-width);
    }
}
