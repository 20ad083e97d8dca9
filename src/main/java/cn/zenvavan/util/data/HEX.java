/*
 * Converts between byte arrays and text: uppercase hex (plain, with a separator, or as C++
 * initializer lines), comma-separated decimal lists, and hex strings decoded either high nibble
 * first or with the two nibbles of each byte swapped. Every encoder looks up the high nibble and
 * then the low nibble of each byte in the shared CS table. Every decoder upper-cases its input,
 * then turns characters up to '9' into values by subtracting '0' and all others by subtracting 'A'
 * and adding 10. All methods are static and keep no state.
 */
package cn.zenvavan.util.data;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** 字节与字符串（十六进制）转换。
 *  
 *  <p>字母大写。
 */
public final class HEX {
    /**
     * Index n holds the uppercase digit for nibble value n, so CS[0xA] is 'A'.
     */
    private final static char[] CS={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    /** 字节数组转成“0x12,0x13,”这种C++格式十六进制串。
     * @param b 数据
     * @param BytePerLine 一行放多少字节
     */
    public static String bytesToCppHex(byte[] b,int BytePerLine){
        // A width of 65536 means one unbroken line with no "//" line endings, and any width
        // outside 1..65535 is turned into it.
        if(BytePerLine<=0 || BytePerLine>=65536)
            BytePerLine=65536;

        // Each byte takes five characters ("0xAB,") and each started line takes three more for
        // "//\n"; for 5 bytes at 2 per line that is 25 + 3*3 = 34.
        char [] c=new char[b.length*5 + (BytePerLine<65536 ? (b.length+BytePerLine-1)/BytePerLine*3 :0)];
        int j=0;
        for(int i=0,rc=0;i<b.length;i++){
            c[j++]='0';
            c[j++]='x';
            byte bi=b[i];
            // Masking after the shift drops the sign-extended bits, so byte -1 gives "FF".
            c[j++]=HEX.CS[(bi>>4)&0xF];
            c[j++]=HEX.CS[(bi>>0)&0xF];
            c[j++]=',';
            if(BytePerLine<65536)
                if(++rc>=BytePerLine){
                    c[j++]='/';
                    c[j++]='/';
                    c[j++]='\n';
                    rc=0;
                }
        }
        // Closes a last partial line: for 5 bytes at width 2 the loop fills 25 + 6 = 31 of 34
        // characters, so this adds the final "//\n"; when the length is a multiple of the width, j
        // already equals c.length.
        if(BytePerLine<65536 && j<c.length){
                c[j++]='/';
                c[j++]='/';
                c[j++]='\n';
        }
        return new String(c);
    }

    /** 十六进制形式输出一个字节数组,A-F大写。 */
    public static String bytesToHex(byte[] b){
        char [] c=new char[b.length*2];
        int j=0;
        for(int i=0;i<b.length;i++){
            byte bi=b[i];
            c[j++]=HEX.CS[(bi>>4)&0xF];
            c[j++]=HEX.CS[(bi>>0)&0xF];
        }
        return new String(c);
    }
    /** 十六进制形式输出一个字节数组,A-F大写。
     *  @param sep 每个字节之后的分隔字符。
     */
    public static String bytesToHex(byte[] b,char sep){
        // The separator follows every byte including the last, so {1,2} with ',' gives "01,02,".
        char [] c=new char[b.length*3];
        int j=0;
        for(int i=0;i<b.length;i++){
            byte bi=b[i];
            c[j++]=HEX.CS[(bi>>4)&0xF];
            c[j++]=HEX.CS[(bi>>0)&0xF];
            c[j++]=sep;
        }
        return new String(c);
    }

    /** 十六进制形式输出一个字节数组（局部），A-F大写。 */ 
    public static String bytesToHex(byte[] b, int begin,int len){
        char [] c=new char[len*2];
        int j=0;
        for(int i=begin,e=begin+len;i<e;i++){
            byte bi=b[i];
            c[j++]=HEX.CS[(bi>>4)&0xF];
            c[j++]=HEX.CS[(bi>>0)&0xF];
        }
        return new String(c);
    }
    /** 把逗号隔开的10进制(dec)串转换为字节数组。
     * 
     * @param s 10进制串
     */
    public static byte[] decodeDec(String s){
        String[] a=s.split(",");
        ByteArrayOutputStream bo=new ByteArrayOutputStream();
        // ByteArrayOutputStream.write keeps only the low eight bits, so "255" and "-1" both give
        // 0xFF; an empty or non-numeric piece throws NumberFormatException.
        for(String i:a)
            bo.write(Integer.parseInt(i.trim()));
        return bo.toByteArray();
    }

    /** 十六进制转字节数组。不检查字符是否合法。A-F大小写都可以。 */
    public static byte[] hexToBytes(String hex){
        hex=hex.toUpperCase();
        // Integer division drops a trailing odd character.
        byte b[]=new byte[hex.length()/2];
        for(int i=0,j=0;i<b.length;i++){
            int d=hex.charAt(j++);
            if(d<='9') d-='0'; else {d-='A';d+=10;}
            d<<=4;
            // The second character supplies the low nibble, so "1f" becomes 0x1F.
            d|=hex.charAt(j++)<='9' ? hex.charAt(j-1)-'0' : hex.charAt(j-1)-'A'+10;
            b[i]=(byte)d;
        }
        return b;
    }

    /** 十六进制转字节数组。不检查字符是否合法，奇数长度时最后多出的一个字符被忽略。 */
    public static byte[] hexToBytesIgnore(String hex){
        hex=hex.toUpperCase();
        // One spare slot; copyOf trims to the j bytes actually filled, and a trailing odd
        // character stays in v and is never written.
        byte b[]=new byte[hex.length()/2+1];
        int n=0;
        int v=0;
        int j=0;
        for(int i=0;i<hex.length();){
            int d=hex.charAt(i++);
            if(d<='9') d-='0'; else {d-='A';d+=10;}
            v=(v<<4) | d;
            // 每凑满两个字符输出一个字节
            if(++n>=2){
                b[j++]=(byte)v;
                n=0;
                v=0;
            }
        }
        return Arrays.copyOf(b, j);
    }

    /** 十六进制转字节数组,以小字节序处理。不检查字符是否合法。A-F大小写都可以。 */
    public static byte[] leHexToBytes(String hex){
        hex=hex.toUpperCase();
        byte b[]=new byte[hex.length()/2];
        for(int i=0,j=0;i<b.length;i++){
            int d=hex.charAt(j++);
            if(d<='9') d-='0'; else {d-='A';d+=10;}
            // The first character becomes the low nibble and the second the high nibble, so "1F"
            // becomes 0xF1.
            int d1=hex.charAt(j++)<='9' ? hex.charAt(j-1)-'0' : hex.charAt(j-1)-'A'+10;
            b[i]=(byte)(d | (d1<<4));
        }
        return b;
    }


    /** 整数按大字节序转成指定字节数的十六进制串, 如 toBeHex(0x3F00, 2) = "3F00"。 */
    public static String toBeHex(int value, int nBytes){
        char[] c=new char[nBytes*2];
        // Fills from the rightmost digit with an unsigned shift, so only the low nBytes*8 bits
        // appear: toBeHex(0x3F00, 1) gives "00" and toBeHex(-1, 2) gives "FFFF".
        for(int i=c.length-1;i>=0;i--){
            c[i]=CS[value & 0xF];
            value>>>=4;
        }
        return new String(c);
    }
}
