/*
 * Decodes values from an Android Parcel in the tagged layout that LEDataOutputStreamParcel writes.
 * readObject reads an int tag, then dispatches to the primitive readers or to Parcel's array
 * readers, recursing for lists, maps, object arrays and ParamMap entries. Each byte, char and
 * boolean takes a full Parcel int. Reads consume the parcel in order, so fields must be read in
 * exactly the order they were written.
 */
package com.jalrarix.poscore.util;

import android.os.Parcel;

import com.jalrarix.pay.UnionPay.Card;
import com.jalrarix.pay.UnionPay.TradingItem;
import com.jalrarix.prepaid.CardSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LEDataInputStreamParcel {
	protected final Parcel parcel;	
	public LEDataInputStreamParcel(Parcel parcel){
		this.parcel=parcel;
	}
	/**
	 * readByteArray fills b, so b must already be sized to the incoming length, as readObject does
	 * for tag 4.
	 */
	public final void readBytes(byte[] b) throws IOException
	{		
		parcel.readByteArray(b);
	}
	public final boolean readBoolean() throws IOException
	{
		return parcel.readInt()!=0;
     }
	public final byte readByte() throws IOException
	{
		
		// The cast keeps only the low 8 bits of the stored int.
		return (byte)parcel.readInt();
    }	
	
	public final char readChar() throws IOException
	{
		return (char)parcel.readInt();
    }	
	
	public final double readDouble() throws IOException
	{
		return parcel.readDouble();
	}

	public final int readInt() throws IOException
	{
	   	return parcel.readInt();
	}
	public final long readLong() throws IOException
	{
    	return parcel.readLong();
	}

    
    /**
     * Tag 0 yields null, and unknown tags throw RuntimeException. Containers read a count,
     * validated by checkSize, then that many nested values, so structures of any depth decode
     * recursively.
     */
    public final Object readObject() throws IOException{		
    	int type=parcel.readInt();
		Object value;
		switch(type)
		{
			case 0:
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
				value=new byte[checkSize(readInt())];
				readBytes((byte[])value);
				break;
			case 5:		//short[]
			{
				int size=checkSize(readInt());
				short[] arr=new short[size];
				// Each short arrives as a whole int and is narrowed here.
				for(int i=0;i<size;i++) arr[i]=(short)parcel.readInt();
				value=arr;
			}
				break;
			case 6:		//int[]
			{
				int[] arr=new int[checkSize(readInt())];
				value=arr;
				parcel.readIntArray(arr);
			}
				break;
			case 7:		//long[]
			{
				long[] arr=new long[checkSize(readInt())];
				value=arr;
				parcel.readLongArray(arr);
			}
				break;
			case 8:		//list
			{
				int size=checkSize(readInt());
				// Tag 8 always decodes to an ArrayList, whatever collection the sender held.
				ArrayList list=new ArrayList(size);
				for(int i=0;i<size;i++) list.add(readObject());
				value=list;
			}
				break;
			case 9:		//map with String keys
			{
				int size=checkSize(readInt());
				HashMap map=new HashMap(size);
				for(int i=0;i<size;i++){
					// Tag 9 keys are plain untagged strings; only the values carry tags.
					map.put(readString(), readObject());
				}
				value=map;
			}
				break;
			case 10:	//Object[]
			{
				int size=checkSize(readInt());
				Object[] arr=new Object[size];
				value=arr;
				for(int i=0;i<size;i++){
					arr[i]=readObject();
				}
			}
				break;
			case 11:	//Boolean
				value=new Boolean(readBoolean());
				break;
				
			case 12:	//boolean[]
			{
				boolean[] arr=new boolean[checkSize(readInt())];
				value=arr;
				parcel.readBooleanArray(arr);
			}
				break;
			case 14:	//Double
				value=readDouble();
				break;
			case 15:
			{
				// The ParamMap count is a single signed byte and is not passed through checkSize.
				int size=readByte();
				String[] names=new String[size];
				Object[] datas=new Object[size];
				for(int i=0;i<size;i++){
					names[i]=readString();
					datas[i]=readObject();
				}
				value=new ParamMap(names,datas);
			}
				break;
			case 16:	//char[]
			{
				char[] arr=new char[checkSize(readInt())];
				value=arr;
				for(int i=0;i<arr.length;i++) arr[i]=readChar();
			}
				break;
			case 17:	//Double
				// Tag 17 carries the raw IEEE bits in a long, unlike tag 14, which reads a Parcel
				// double directly.
				value=Double.longBitsToDouble(this.readLong());
				break;
			case 18:	//double[]
			{
				int size=checkSize(readInt());
				double[] arr=new double[size];
				for(int i=0;i<size;i++) arr[i]=Double.longBitsToDouble(this.readLong());
				value=arr;
			}
				break;
			case 21:	//HashMap
			{
				int size=checkSize(readInt());
				HashMap map=new HashMap();
				for(int i=0;i<size;i++){
					// Both key and value are tagged, so tag 21 keys may be any supported type.
					map.put(readObject(), readObject());
				}
				value=map;
			}
				break;
			case 30:
				// Tags 30, 31 and 33 wrap a nested tagged value that must decode to a HashMap, or
				// the cast throws ClassCastException.
				value=new Card((HashMap)readObject());
				break;
			case 31:
				value=new TradingItem((HashMap)readObject());
				break;
			case 32:		//Parcelable
			{
				// This class's own loader resolves the Parcelable's class name.
				ClassLoader loader=getClass().getClassLoader();
				value=parcel.readParcelable(loader);
			}
				break;
			case 33:		//CardSource
				value=new CardSource((HashMap)readObject());
				break;
			case 34:
				value=parcel.readStrongBinder();
				break;
			default:
				throw new RuntimeException("未知的数据类型:"+type);
			}
		return value;    	
    }
    public final String readString() throws IOException{
    	return parcel.readString();
     }    
    /**
     * Rejects negative counts and counts above the unread bytes left in the parcel. For example, a
     * count of 1000 with 400 bytes left throws before an array of that size is allocated.
     */
    private int checkSize(int size){
    	if(size<0 || size>parcel.dataAvail()){
    		throw new RuntimeException("数据长度错误:"+size);
    	}
    	return size;
    }
}
