/*
 * Decodes little-endian primitives, strings and a tagged object format from a byte array, moving
 * one shared position forward. The primitive readers do no bounds checks, so reading past the end
 * throws ArrayIndexOutOfBoundsException, while readBytes stops at the end. readObject reads a
 * one-byte type tag and dispatches on it, recursing for lists, maps and arrays. checkSize rejects
 * negative counts or counts too large for the remaining bytes before arrays are allocated. Strings
 * hold two-byte chars after a one-byte length, or after an int length when that byte is 255.
 */
package com.jalrarix.poscore.util;

import com.jalrarix.pay.UnionPay.Card;
import com.jalrarix.pay.UnionPay.TradingItem;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public final class LEDataInputStream {

	private final byte[] data;	
	private int position;
	public LEDataInputStream(byte[] data){
		this.data=data;
	}
	public final int readBytes(byte[] buff)
	{
		int nBytesRead=buff.length;
		// Copies at most the remaining bytes and returns how many, so a short count means the data
		// ended.
		int nBytesLeft=(this.data.length-position);
		if(nBytesRead>nBytesLeft) nBytesRead=nBytesLeft;
		System.arraycopy(this.data, position, buff, 0, nBytesRead);
		position+=nBytesRead;
		return nBytesRead;
	}
	public final boolean readBoolean() 
	{
		return data[position++]!=0;
     }
	public final byte readByte() 
	{
		return data[position++];
    }	
	public final double readDouble()
	{
		return Double.longBitsToDouble(this.readLong());
	}

	public final int readInt()
	{
		int ch1 = data[position++]&0xff;
	   	int ch2 = data[position++]&0xff;
	   	int ch3 = data[position++]&0xff;
	   	int ch4 = data[position++]&0xff;
	   	// The first byte is least significant: bytes 01 02 03 04 give 0x04030201.
	   	return ((ch1 << 0) | (ch2 << 8) | (ch3 << 16) | (ch4 << 24));
	}
	public final long readLong()
	{
    	// Java evaluates the left readInt first, so the first four bytes form the low word; the
    	// mask stops its sign from filling the high half.
    	return ( ((long)readInt()) & 0xFFFFFFFFL) | ( ((long)readInt())<<32);
	}

    public final short readShort()
    {
    	int ch1 = data[position++]&0xff;
      	int ch2 = data[position++]&0xff;
      	return (short)((ch1 << 0) + (ch2 << 8));
    }
    
    public final String readString()
    {
	   	// A length byte below 255 is the char count itself and is not passed to checkSize; for
	   	// example, 03 followed by six bytes gives three chars.
	   	int nchars=data[position++]&0xff;
	   	// 255 marks a length stored as a following int
    	if(nchars==255){
	        nchars = checkSize(readInt(), 2);
    	}
      	// The buffer only grows and is reused across calls; new String copies the chars, so the
      	// next call may overwrite it.
      	if(charBuffer== null || charBuffer.length<nchars) charBuffer=new char[nchars];
      	char[] cbuf=charBuffer;
      	byte[] b=data;      	
      	for(int i=0;i<nchars;i++){
            cbuf[i] = (char)(b[position++]&0xff|(b[position++]&0xff)<<8);
      	}
      	return new String(cbuf,0,nchars);
     }
    private char[] charBuffer;

    private int checkSize(int size, int elementBytes){
    	// Dividing the remaining bytes avoids overflowing size*elementBytes: with 10 bytes left
    	// and 4-byte elements, sizes up to 2 pass.
    	if(size<0 || size>(data.length-position)/elementBytes){
    		throw new RuntimeException("数据长度错误:"+size);
    	}
    	return size;
    }
    
    public final Object readObject(){
		Object value;		
		switch(data[position++])
		{
			case 0:
				// Tag 0 stands for null and returns at once.
				return null;
			case 1:		//Integer
				value=new Integer(readInt());
				break;
			case 2:		//Long
				value=new Long(readLong());
				break;
			case 3:		//String
				value=readString();
				break;
			case 4:		//byte[]
				// checkSize has already ensured that enough bytes remain, so readBytes fills the
				// whole array.
				value=new byte[checkSize(readInt(), 1)];
				readBytes((byte[])value);
				break;
			case 5:		//short[]
			{
				int size=checkSize(readInt(), 2);
				short[] arr=new short[size];
				for(int i=0;i<size;i++) arr[i]=readShort();
				value=arr;
			}
				break;
			case 6:		//int[]
			{
				int size=checkSize(readInt(), 4);
				int[] arr=new int[size];
				for(int i=0;i<size;i++) arr[i]=readInt();
				value=arr;
			}
				break;
			case 7:		//long[]
			{
				int size=checkSize(readInt(), 8);
				long[] arr=new long[size];
				for(int i=0;i<size;i++) arr[i]=readLong();
				value=arr;
			}
				break;
			case 8:		//list
			{
				// Each element takes at least one byte, so the count is checked with element size
				// 1.
				int size=checkSize(readInt(), 1);
				ArrayList list=new ArrayList(size);
				for(int i=0;i<size;i++) list.add(readObject());
				value=list;
			}
				break;
			case 9:		//map with String keys
			{
				int size=checkSize(readInt(), 1);
				HashMap map=new HashMap(size);
				for(int i=0;i<size;i++){
					// Tag 9 keys are plain strings with no tag byte; values are full tagged
					// objects.
					map.put(readString(), readObject());
				}
				value=map;
			}
				break;
			case 10:	//Object[]
			{
				int size=checkSize(readInt(), 1);
				Object[] arr=new Object[size];
				Class arrayType=null;
				boolean sameType=true;
				for(int i=0;i<size;i++){
					arr[i]=readObject();
					if(arr[i]!=null){
						if(arrayType==null){
							arrayType=arr[i].getClass();
						}else{
							if(arr[i].getClass()!=arrayType) sameType=false;
						}
					}
				}
				// When every non-null element has the same exact class, a typed array of that
				// class is built, so three Strings give String[]; mixed or all-null contents stay
				// Object[].
				if(sameType && arrayType!=null){
					value=Array.newInstance(arrayType, size);
					for(int i=0;i<size;i++) Array.set(value, i, arr[i]);
				}else{
					value=arr;
				}
			}
				break;
			case 11:	//Boolean
				value=new Boolean(readBoolean());
				break;
				
			case 12:	//boolean[]
			{
				int size=checkSize(readInt(), 1);
				boolean[] arr=new boolean[size];
				int ofs=position;
				byte[] b=data;
				// Reads one byte per flag straight from data; checkSize has already ensured that
				// they exist.
				for(int i=0;i<size;i++) arr[i]=b[ofs++]!=0;
				position=ofs;	
				value=arr;
			}
				break;
			case 14:	//Double
				// Tags 14 and 17 decode the same eight-byte double.
				value=readDouble();
				break;
				
			case 15:
			{
				// The count is one signed byte and is not passed to checkSize; a byte of 0x80 or
				// more gives a negative count, which throws when the arrays are allocated.
				int size=readByte();
				String[] names=new String[size];
				Object[] datas=new Object[size];
				for(int i=0;i<size;i++){
					names[i]=readString();
					datas[i]=readObject();
				}
				// Names and values are passed as parallel arrays of equal length.
				value=new ParamMap(names,datas);
			}
				break;
			case 16:	//char[]
			{
				int size=checkSize(readInt(), 2);
				char[] arr=new char[size];
				
				int ofs=position;
				byte[] b=data;
				for(int i=0;i<size;i++){
		            // Same two-byte little-endian char layout as readString.
		            arr[i] = (char)(b[ofs]&0xff|(b[ofs+1]&0xff)<<8);
		            ofs+=2;
		      	}
				position=ofs;
				value=arr;
			}
				break;
			case 17:	//Double
				value=Double.longBitsToDouble(this.readLong());
				break;
			case 18:	//double[]
			{
				int size=checkSize(readInt(), 8);
				double[] arr=new double[size];
				for(int i=0;i<size;i++) arr[i]=Double.longBitsToDouble(this.readLong());
				value=arr;
			}
				break;
			case 21:	//HashMap
			{
				int size=checkSize(readInt(), 1);
				// Keys and values are both tagged objects, unlike tag 9.
				HashMap map=new HashMap();
				for(int i=0;i<size;i++){
					map.put(readObject(), readObject());
				}
				value=map;
			}
				break;
			case 30:
				// Tags 30 and 31 expect a tagged map next; any other non-null value makes the cast
				// throw ClassCastException.
				value=new Card((HashMap)readObject());
				break;
			case 31:
				value=new TradingItem((HashMap)readObject());
				break;
			default:
				// The position is already past the tag, so position-1 is the tag just read;
				// unlisted values such as 13 end up here.
				throw new RuntimeException("未知的数据类型:"+data[position-1]);
			}
		return value;
	}    
}
