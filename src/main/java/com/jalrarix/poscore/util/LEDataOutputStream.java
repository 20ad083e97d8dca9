/*
 * Serializes values into a growable little-endian byte array, using the same type tag numbers as
 * the Parcel-based reader and writer, each stored here as one byte. writeObject emits a tag and
 * then the payload, recursing into containers. The fixed-width helpers write integers low byte
 * first, and writeString uses a variable-length prefix with two bytes per char. Every write
 * advances writePos, and growBuffer enlarges buffer before any write that would overrun it.
 */
package com.jalrarix.poscore.util;

import com.jalrarix.pay.UnionPay.Card;
import com.jalrarix.pay.UnionPay.TradingItem;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class LEDataOutputStream
{

	/**
	 * Next free index in buffer, which is also the number of bytes written so far.
	 */
	private int writePos;
	
	public LEDataOutputStream(){
		this(1024);
	}
	public LEDataOutputStream(int size){
		buffer=new byte[size];
	}
	/**
	 * Doubles the capacity, or jumps straight to minCapacity if doubling is too small. From 1024
	 * bytes, minCapacity 1500 gives 2048 and minCapacity 5000 gives 5000. Existing bytes are
	 * copied across.
	 */
	private void growBuffer(int minCapacity){
		int capacity=buffer.length*2;
		int newcap = (capacity >= minCapacity) ? capacity : minCapacity;
		byte[] newBuff=new byte[newcap];
		System.arraycopy(buffer, 0, newBuff, 0, buffer.length);
		buffer=newBuff;
	}
	public void writeByte(int b)
	{
		if(buffer.length<writePos+1) growBuffer(writePos+1);
	        buffer[writePos++]=(byte)b;
	}

	/**
	 * Public, and may be longer than writePos; only the first writePos bytes are meaningful.
	 */
	public byte[] buffer;
	public void writeLong(long L)
	{
		int pos=writePos;
		if(buffer.length<pos+8) growBuffer(pos+8);
		// Low byte first: 0x0102 becomes 02 01 00 00 00 00 00 00.
		buffer[pos+0]=(byte)((L>>>0) & 0xFF);
		buffer[pos+1]=(byte)((L>>>8) & 0xFF);
		buffer[pos+2]=(byte)((L>>>16) & 0xFF);
		buffer[pos+3]=(byte)((L>>>24) & 0xFF);
		buffer[pos+4]=(byte)((L>>>32) & 0xFF);
		buffer[pos+5]=(byte)((L>>>40) & 0xFF);
		buffer[pos+6]=(byte)((L>>>48) & 0xFF);
		buffer[pos+7]=(byte)((L>>>56) & 0xFF);
      writePos=pos+8;
    }
    
	public final void writeObject(Object value){
		// Reserving 8 bytes up front lets the branches store the tag byte directly without a
		// capacity check, and for Boolean the value byte as well. Larger payloads grow the buffer
		// through the helpers.
		if(buffer.length<writePos+8) growBuffer(writePos+8);
		if(value==null){
			buffer[writePos++]=0x0;
		}else if(value instanceof String){
			buffer[writePos++]=0x3;
			writeString((String)value);
		}else if(value instanceof Integer){
			buffer[writePos++]=0x1;
			writeInt(((Integer)value).intValue());			
		}else if(value instanceof Long){
			buffer[writePos++]=0x2;
			writeLong(((Long)value).longValue());
		}else if(value instanceof byte[]){
			buffer[writePos++]=0x4;
			byte[] arr=((byte[])value);
			writeInt(arr.length);
			writeBytes(arr);			
		}else if(value instanceof short[]){
			buffer[writePos++]=0x5;
			short[] arr=((short[])value);
			int size=arr.length;
			writeInt(size);
			for(int i=0;i<size;i++) writeShort(arr[i]);
		}else if(value instanceof int[]){
			buffer[writePos++]=0x6;
			int[] arr=((int[])value);
			int size=arr.length;
			writeInt(size);
			for(int i=0;i<size;i++) writeInt(arr[i]);
		}else if(value instanceof long[]){
			buffer[writePos++]=0x7;
			long[] arr=((long[])value);
			int size=arr.length;
			writeInt(size);
			for(int i=0;i<size;i++) writeLong(arr[i]);
		}else if(value instanceof Vector){
			buffer[writePos++]=0x8;
			Vector vec=(Vector)value;
			int size=vec.size();
			writeInt(size);
			for(int i=0;i<size;i++) writeObject(vec.elementAt(i));
		}else if(value instanceof Hashtable){
			buffer[writePos++]=0x9;
			Hashtable hashTable=(Hashtable)value;
			writeInt(hashTable.size());
			Enumeration enu=hashTable.keys();
			while(enu.hasMoreElements()){
				// Keys are cast to String and written untagged, so a non-String key throws
				// ClassCastException.
				String key=(String)enu.nextElement();
				Object privilege=hashTable.get(key);
				writeString(key);
				writeObject(privilege);
			}
		}else if(value instanceof Object[]){
			buffer[writePos++]=0xa;
			Object[] arr=((Object[])value);
			int size=arr.length;
			writeInt(size);
			for(int i=0;i<size;i++) writeObject(arr[i]);				
		}else if(value instanceof Boolean){
			buffer[writePos++]=0xb;
			buffer[writePos++]=(byte)(((Boolean)value).booleanValue()?1:0);
		}else if(value instanceof boolean[]){
			buffer[writePos++]=0xc;
			boolean[] arr=((boolean[])value);
			int size=arr.length;
			writeInt(size);
			// Each boolean takes one byte, either 1 or 0.
			for(int i=0;i<size;i++) writeByte(arr[i]?1:0);
		}else if(value instanceof ParamMap){
			buffer[writePos++]=0xf;
			ParamMap map=(ParamMap)value;
			int size=map.getSize();
			String[] names=map.getNames();
			Object[] datas=map.getValues();
			// The ParamMap count takes one byte, while other containers use a four-byte count.
			writeByte(size);
			for(int i=0;i<size;i++){
				writeString(names[i]);
				writeObject(datas[i]);
			}
		}else if(value instanceof char[]){
			buffer[writePos++]=0x10;
			char[] arr=((char[])value);
			int size=arr.length;
			// This branch writes inline, so it reserves the 4-byte count plus two bytes per char
			// itself; three chars need 10 bytes.
			if(buffer.length<writePos+size*2+4) this.growBuffer(writePos+size*2+4);
			int pos=writePos;
			byte[] b=buffer;
			b[pos++]=(byte)((size>>>0) & 0xFF);
			b[pos++]=(byte)((size>>>8) & 0xFF);
			b[pos++]=(byte)((size>>>16) & 0xFF);
			b[pos++]=(byte)((size>>>24) & 0xFF);			
			for(int i=0;i<size;i++) {
				char v=arr[i];
				b[pos++]=(byte)((v>>>0) & 0xFF);
				b[pos++]=(byte)((v>>>8) & 0xFF);
			}
			writePos=pos;
		}else if(value instanceof HashMap){
			buffer[writePos++]=0x15;
			HashMap hashTable=(HashMap)value;
			writeInt(hashTable.size());			
			Set keys=hashTable.keySet();
			Iterator it=keys.iterator();
			while(it.hasNext()){
				Object key=it.next();
				Object mValue=hashTable.get(key);
				// Key and value are both tagged and follow the map's iteration order.
				writeObject(key);
				writeObject(mValue);
			}
		}else if(value instanceof Card){
			buffer[writePos++]=0x1e;
			// The payload is the tagged encoding of toMap()'s result, nested under tag 0x1e.
			writeObject(((Card)value).toMap());
		}else if(value instanceof TradingItem){
			buffer[writePos++]=0x1f;
			writeObject(((TradingItem)value).toMap());
		}else{
			// An unsupported type throws after no bytes have been written for it, although the
			// buffer may already have grown.
			throw new RuntimeException("未知的数据类型:"+value.getClass().getName());
		}
	}

	public void writeString(String value){
		if(value!=null){
			int size=value.length();
			// Reserves the worst case, a 5-byte prefix plus two bytes per char: "abc" reserves 11
			// bytes but writes only 7.
			if(buffer.length<writePos+5+(size<<1)) growBuffer(writePos+5+(size<<1));
			int pos=writePos;
			byte[] b=buffer;
			// Lengths under 255 fit in one byte; longer ones get a 0xFF marker and then a 4-byte
			// little-endian length, so 300 chars gives FF 2C 01 00 00.
			if(size>=255){
				b[pos++]=(byte)0xFF;
				b[pos++]=(byte)((size>>>0) & 0xFF);
				b[pos++]=(byte)((size>>>8) & 0xFF);
				b[pos++]=(byte)((size>>>16) & 0xFF);
				b[pos++]=(byte)((size>>>24) & 0xFF);
			}else{
				b[pos++]=(byte)(size&0xFF);
			}
			for(int i=0;i<size;i++) {
				char v=value.charAt(i);
				// Each UTF-16 unit is written low byte first, so 'A' becomes 41 00.
				b[pos++]=(byte)((v>>>0) & 0xFF);
				b[pos++]=(byte)((v>>>8) & 0xFF);
			}
			writePos=pos;
		}else{
			if(buffer.length<writePos+1) growBuffer(writePos+1);
			// A null string writes a single zero byte, the same bytes as an empty string.
			buffer[writePos++]=0x0;
		}
	}
	public void writeBytes(byte[] b)
	{
		if(writePos+b.length>buffer.length) this.growBuffer(writePos+b.length);
		System.arraycopy(b, 0, buffer, writePos, b.length);
		writePos+=b.length;
	}
	public byte[] toByteArray(){
		// Returns a new array of exactly writePos bytes, which later writes leave unchanged.
		byte[] result=new byte[this.writePos];
		System.arraycopy(buffer, 0, result, 0, writePos);
		return result;
	}
	public void writeInt(int integer)
	{
		int pos=writePos;
		if(buffer.length<pos+4) growBuffer(pos+4);
		buffer[pos+0]=(byte)((integer>>>0) & 0xFF);
		buffer[pos+1]=(byte)((integer>>>8) & 0xFF);
		buffer[pos+2]=(byte)((integer>>>16) & 0xFF);
		buffer[pos+3]=(byte)((integer>>>24) & 0xFF);
		writePos=pos+4;
	}
	    
    public void writeShort(int s)
    {
		if(buffer.length<writePos+2) growBuffer(writePos+2);
        // Only the low 16 bits are kept, low byte first.
        buffer[writePos++]=(byte)((s>>>0) & 0xFF);
        buffer[writePos++]=(byte)((s>>>8) & 0xFF);
    } 
}
