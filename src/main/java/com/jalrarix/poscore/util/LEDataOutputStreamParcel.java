/*
 * Writes values into an Android Parcel in the tagged layout that LEDataInputStreamParcel reads
 * back. Each writeObject call stores an int type tag, then writes the payload through Parcel's own
 * primitive and array writers, recursing into containers. The tag numbers match
 * LEDataOutputStream, plus extra tags for Parcelable, CardSource and IBinder values. Each scalar,
 * even a byte or short, takes a full Parcel int.
 */
package com.jalrarix.poscore.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalrarix.pay.UnionPay.Card;
import com.jalrarix.pay.UnionPay.TradingItem;
import com.jalrarix.prepaid.CardSource;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class LEDataOutputStreamParcel {
	private final Parcel parcel;
	public LEDataOutputStreamParcel(Parcel parcel){
		this.parcel=parcel;
	}
	public void writeByte(int integer)
	{
		// Casting to byte first makes the stored int the signed byte value, so 200 is written as
		// -56.
		parcel.writeInt((byte)integer);
	}	
	public final void writeObject(Object value){
		if(value==null){
			parcel.writeInt(0x0);
		}else if(value instanceof String){
			parcel.writeInt(0x3);
			writeString((String)value);
		}else if(value instanceof Integer){
			parcel.writeInt(0x1);
			parcel.writeInt(((Integer)value).intValue());			
		}else if(value instanceof Long){
			parcel.writeInt(0x2);
			parcel.writeLong(((Long)value).longValue());
		}else if(value instanceof byte[]){
			parcel.writeInt(0x4);
			byte[] arr=((byte[])value);
			parcel.writeInt(arr.length);
			// This explicit count comes before writeByteArray's own length-prefixed data, and the
			// reader sizes its array from it.
			parcel.writeByteArray(arr);			
		}else if(value instanceof short[]){
			parcel.writeInt(0x5);
			short[] arr=((short[])value);
			int size=arr.length;
			parcel.writeInt(size);
			for(int i=0;i<size;i++) writeShort(arr[i]);
		}else if(value instanceof int[]){
			parcel.writeInt(0x6);
			int[] arr=((int[])value);
			parcel.writeInt(arr.length);
			parcel.writeIntArray(arr);						
		}else if(value instanceof long[]){
			parcel.writeInt(0x7);
			long[] arr=((long[])value);
			parcel.writeInt(arr.length);
			parcel.writeLongArray(arr);
		}else if(value instanceof Vector){
			parcel.writeInt(0x8);
			Vector vec=(Vector)value;
			int size=vec.size();
			writeInt(size);
			for(int i=0;i<size;i++) writeObject(vec.elementAt(i));
		}else if(value instanceof Hashtable){
			parcel.writeInt(0x9);
			Hashtable hashTable=(Hashtable)value;
			writeInt(hashTable.size());
			Enumeration enu=hashTable.keys();
			while(enu.hasMoreElements()){
				// Hashtable keys must be Strings and are written without a tag.
				String key=(String)enu.nextElement();
				Object privilege=hashTable.get(key);
				writeString(key);
				writeObject(privilege);
			}
		}else if(value instanceof Object[]){
			parcel.writeInt(0xa);
			Object[] arr=((Object[])value);
			int size=arr.length;
			parcel.writeInt(size);
			// Every element is tagged, so nested nulls and containers are allowed.
			for(int i=0;i<size;i++) writeObject(arr[i]);				
		}else if(value instanceof Boolean){
			parcel.writeInt(0xb);
			parcel.writeInt((((Boolean)value).booleanValue()?1:0));
		}else if(value instanceof boolean[]){
			parcel.writeInt(0xc);
			boolean[] arr=((boolean[])value);
			parcel.writeInt(arr.length);
			parcel.writeBooleanArray(arr);
		}else if(value instanceof ParamMap){
			parcel.writeInt(0xf);
			ParamMap map=(ParamMap)value;
			int size=map.getSize();
			String[] names=map.getNames();
			Object[] datas=map.getValues();
			// The count goes through writeByte, so it is narrowed to a signed byte before it is
			// stored.
			writeByte(size);
			for(int i=0;i<size;i++){
				writeString(names[i]);
				writeObject(datas[i]);
			}
		}else if(value instanceof char[]){
			parcel.writeInt(0x10);
			char[] arr=((char[])value);
			parcel.writeInt(arr.length);
			parcel.writeCharArray(arr);
		}else if(value instanceof HashMap){
			parcel.writeInt(0x15);
			HashMap hashTable=(HashMap)value;
			writeInt(hashTable.size());
			Set keys=hashTable.keySet();
			Iterator it=keys.iterator();
			while(it.hasNext()){
				Object key=it.next();
				Object mValue=hashTable.get(key);
				// Key and value are both written as tagged objects.
				writeObject(key);
				writeObject(mValue);
			}
	    }else if(value instanceof Card){
			parcel.writeInt(0x1e);
			writeObject(((Card)value).toMap());
	    }else if(value instanceof TradingItem){
	    	parcel.writeInt(0x1f);
			writeObject(((TradingItem)value).toMap());
	    }else if(value instanceof Parcelable){
	    	parcel.writeInt(0x20);
	    	Parcelable p=((Parcelable)value);
	    	// The reader restores the value with readParcelable, using its own class loader.
	    	parcel.writeParcelable(p, 0);
	    }else if(value instanceof CardSource){
	    	parcel.writeInt(0x21);
	    	writeObject(((CardSource)value).toMap());
		}else if(value instanceof IBinder){
			parcel.writeInt(0x22);
			// A binder travels as a live object reference, not as copied data.
			parcel.writeStrongBinder(((IBinder)value));
		}else{
			throw new RuntimeException("未知的数据类型:"+value.getClass().getName());
		}
	}

	public void writeString(String value){
		// Parcel encodes a null string itself.
		parcel.writeString(value);
	}
	public void writeInt(int integer)
	{
		parcel.writeInt(integer);
	}	    
    public void writeShort(int s)
    {
    	// The short cast wraps values outside -32768..32767, so 40000 is stored as -25536.
    	parcel.writeInt((short)s);
    }
}
