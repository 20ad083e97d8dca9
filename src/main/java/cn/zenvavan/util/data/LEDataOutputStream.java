/*
 * Keeps a growable byte buffer and appends primitives, strings and nested containers to it in
 * little-endian order. It tracks the written length in len separately from buf's capacity. Each
 * append first checks capacity and calls newSize, which at least doubles the array, then writes at
 * len and moves it forward. writeObject writes a one-byte type tag before each value and recurses
 * into containers, using the other writers for the payload. toByteArray and writeTo expose only
 * the first len bytes, while setInt patches bytes at an offset that size() reported earlier, and
 * align512 pads the length.
 */
package cn.zenvavan.util.data;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/** 小端字节序数据输出流。
 */
public class LEDataOutputStream {
    /**
     * Count of valid bytes and the next write position; kept at or below buf.length by every
     * append.
     */
    private int len;
    /**
     * Only the first size() bytes are data, and newSize swaps in a new array, so a reference taken
     * earlier no longer sees later writes.
     */
    public byte[] buf;

    /** 构造默认容量输出流buf*/
    public LEDataOutputStream(){
        this(1024);
    }

    /** 构造指定初始容量的输出流buf*/
    public LEDataOutputStream(int size){
        buf=new byte[size];
    }

    private void newSize(int n){
        // Doubling keeps repeated small appends cheap; a single request larger than double gets
        // exactly the size it needs. The whole old array is copied, not just len bytes.
        int n1 = this.buf.length*2;
        if(n1<n) n1 = n;
        byte[] old = buf;
        this.buf= new byte[n1];
        System.arraycopy(old, 0, this.buf, 0, old.length);
    }

    /** 把当前数据长度按512字节向上对齐。*/
    public void align512(){
        // Rounds the length up to a multiple of 512: 700 gives (699/512 + 1) * 512 = 1024 and 512
        // stays 512. Padding bytes keep whatever buf already holds there.
        int l = ((this.len-1)/512 +1) * 512;
        if(l>buf.length) newSize(l);
        len = l;
    }

    /** 返回缓冲区容量。*/
    public int bufSize(){
        return buf.length;
    }

    /** 只是将write指针归位到0。 */
    public void reset(){
        // Capacity and old bytes stay; later writes overwrite them.
        len=0;
    }

    /** 定位修改指定位置的4字节(int)值，小端格式，不检查越界，不改变数据长度。*/
    public void setInt(int index, int v){
        // Low byte first; there is no growth here, so index + 3 must be below buf.length, and
        // writing past len does not make those bytes part of the output.
        buf[index++] = (byte)(v >>>  0);
        buf[index++] = (byte)(v >>>  8);
        buf[index++] = (byte)(v >>> 16);
        buf[index++] = (byte)(v >>> 24);
    }

    /** 返回当前数据长度，用来获取写字偏移量。*/
    public int size(){
        return this.len;
    }

    /** 返回当前数据数组拷贝。*/
    public byte[] toByteArray() {
        byte [] b=new byte[len];
        System.arraycopy(buf, 0, b, 0, len);
        return b;
    }

    public void write(byte b[]){
        if(this.len+b.length>this.buf.length) this.newSize(this.len+b.length);
        System.arraycopy(b, 0, buf, this.len, b.length);
        this.len+=b.length;
    }
    /**
     * The parameter len hides the field, so this.len is the write position and len is the count to
     * copy.
     */
    public void write(byte b[], int off, int len){
        if(this.len+len>this.buf.length) this.newSize(this.len+len);
        System.arraycopy(b, off, buf, this.len, len);
        this.len+=len;
    }

    /** 写一个字节（0或1）*/
    public void writeBoolean(boolean v){
        if(this.buf.length<this.len+1) this.newSize(this.len+1);
        buf[this.len++]=(v?(byte)1:(byte)0);
    }
    /** 写一个字节*/
    public void writeByte(int b){
        if(this.buf.length<this.len+1) this.newSize(this.len+1);
        buf[this.len++]=(byte)b;
    }

    /** 写入2字节Short值 */
    public void writeShort(int v){
        if(this.buf.length<this.len+2) this.newSize(this.len+2);
        buf[this.len++]=(byte)(v >>> 0);
        buf[this.len++]=(byte)(v >>> 8);
    }

    /** 写4字节int值（小端）*/
    public void writeInt(int v){
        if(this.buf.length<this.len+4) this.newSize(this.len+4);
        buf[this.len++]=(byte)(v >>> 0);
        buf[this.len++]=(byte)(v >>> 8);
        buf[this.len++]=(byte)(v >>> 16);
        buf[this.len++]=(byte)(v >>> 24);
    }

    /** 写8字节long值（小端）*/
    public void writeLong(long v){
        if(this.buf.length<this.len+8) this.newSize(this.len+8);
        buf[this.len++]=(byte)(v >>>  0);
        buf[this.len++]=(byte)(v >>>  8);
        buf[this.len++]=(byte)(v >>> 16);
        buf[this.len++]=(byte)(v >>> 24);
        buf[this.len++]=(byte)(v >>> 32);
        buf[this.len++]=(byte)(v >>> 40);
        buf[this.len++]=(byte)(v >>> 48);
        buf[this.len++]=(byte)(v >>> 56);
    }
    /** 先写一个类型标记字节，再写对象内容。不支持枚举*/
    public final void writeObject(Object o){
        // Reserving 8 bytes at the start covers the tag and the two-byte Boolean branch, which
        // writes straight into buf; the other branches grow through the writers they call.
        if(this.buf.length<this.len+8) this.newSize(this.len+8);
        // Tags: null 0, Integer 1, Long 2, String 3, byte[] 4, short[] 5, int[] 6, long[] 7,
        // Vector 8, Hashtable and HashMap both 9, Object[] 10, Boolean 11, boolean[] 12, char[]
        // 16; arrays and containers write an int count before their elements.
        if(o==null){
            buf[this.len++]=(byte)0;
        }else if(o instanceof String){
            buf[this.len++]=3;
            this.writeString((String)o);
        }else if(o instanceof Integer){
            buf[this.len++]=1;
            this.writeInt((Integer)o);
        }else if(o instanceof Long){
            buf[this.len++]=2;
            this.writeLong((Long)o);
        }else if(o instanceof byte[]){
            buf[this.len++]=4;
            byte[] v=(byte[])o;
            this.writeInt(v.length);
            this.write(v);
        }else if(o instanceof short[]){
            buf[this.len++]=5;
            short[] v=(short[])o;
            int j=v.length;
            this.writeInt(j);
            for(int i=0;i<j;i++)
                this.writeShort(v[i]);
        }else if(o instanceof int[]){
            buf[this.len++]=6;
            int[] v=(int[])o;
            int j=v.length;
            this.writeInt(j);
            for(int i=0;i<j;i++)
                this.writeInt(v[i]);
        }else if(o instanceof long[]){
            buf[this.len++]=7;
            long[] v=(long[])o;
            int j=v.length;
            this.writeInt(j);
            for(int i=0;i<j;i++)
                this.writeLong(v[i]);
        }else if(o instanceof Vector){
            buf[this.len++]=8;
            Vector v=(Vector)o;
            int j=v.size();
            this.writeInt(j);
            for(int i=0;i<j;i++)
                this.writeObject(v.elementAt(i));
        }else if(o instanceof Hashtable){
            buf[this.len++]=9;
            @SuppressWarnings("unchecked")
            Hashtable<String, Object> v=(Hashtable<String, Object>)o;
            this.writeInt(v.size());
            Enumeration<String> en=v.keys();
            for(;en.hasMoreElements();){
                String name=en.nextElement();
                Object val=v.get(name);
                this.writeString(name);
                this.writeObject(val);
            }
        }else if(o instanceof HashMap){//支持简单HashMap
            buf[this.len++]=9;
            @SuppressWarnings("unchecked")
            HashMap<String, Object> v=(HashMap<String, Object>)o;
            this.writeInt(v.size());
            Set<String> en=v.keySet();
            for(String name:en){
                Object val=v.get(name);
                this.writeString(name);
                this.writeObject(val);
            }
        }else if(o instanceof Object[]){
            buf[this.len++]=10;
            Object [] v=(Object[])o;
            int j=v.length;
            this.writeInt(j);
            for(int i=0;i<j;i++)
                this.writeObject(v[i]);
        }else if(o instanceof Boolean){
            buf[this.len++]=11;
            buf[this.len++]=((Boolean)o)?(byte)1:(byte)0;
        }else if(o instanceof boolean[]){
            buf[this.len++]=12;
            boolean[] v=(boolean[])o;
            int j=v.length;
            this.writeInt(j);
            for(int i=0;i<j;i++)
                this.writeBoolean(v[i]);
        }
        else if(o instanceof char[]){ //字符按小端格式写入
            buf[this.len++]=16;
            char[] v=(char[])o;
            int j=v.length;
            // Reserves the count and all characters at once so the loop can store into buf without
            // checks.
            if(this.buf.length<this.len+j*2+4) this.newSize(this.len+j*2+4);
            this.writeInt(j);
            for(char val:v){
                buf[this.len++]=(byte)(val >>> 0);
                buf[this.len++]=(byte)(val >>> 8);
            }
        }else{
            // Any other type, including enums and other collections, ends here.
            throw new RuntimeException("未知的数据类型:"+o.getClass().getName());
        }
    }

    /** 写java支持的UTF-16字符串，只支持小于2G的长度*/
    public void writeString(String s){
        // A null string is one zero byte, the same bytes an empty string produces.
        if(s==null){
            if(this.buf.length<this.len+1) this.newSize(this.len+1);
            buf[this.len++]=(byte)0;
        }else{
            int j=s.length();
            // Worst case is a five-byte length prefix plus two bytes per char.
            if(this.buf.length<this.len+5+((int)j<<1)) this.newSize(this.len+5+((int)j<<1));
            // Lengths below 255 fit in one byte; 255 marks a following four-byte little-endian
            // length, so a length of 300 is written FF 2C 01 00 00.
            if(j>=255){
                buf[this.len++]=(byte)0xFF;
                buf[this.len++]=(byte)(j >>> 0);
                buf[this.len++]=(byte)(j >>> 8);
                buf[this.len++]=(byte)(j >>> 16);
                buf[this.len++]=(byte)(j >>> 24);
            }else{
                buf[this.len++]=(byte)j;
            }
            // Each UTF-16 code unit is written low byte first, so surrogate pairs become two units
            // and no charset encoding is done.
            for(int i=0;i<j;i++){
                char v=s.charAt(i);
                buf[this.len++]=(byte)(v >>> 0);
                buf[this.len++]=(byte)(v >>> 8);
            }
        }
    }

    /** 写入到一个OutputStream。*/
    public void writeTo(OutputStream out) throws IOException{
        // Writes only the valid bytes and leaves them in the buffer; reset() is needed before
        // starting new output.
        out.write(buf, 0, len);
    }
}
