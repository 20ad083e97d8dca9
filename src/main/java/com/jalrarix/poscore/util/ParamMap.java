/*
 * Holds parameters as parallel name and value arrays plus a count. The encoders read all three to
 * write each name with its value, and the Parcel reader rebuilds a map from the decoded arrays.
 */
package com.jalrarix.poscore.util;

import java.io.Serializable;

/**
 * 封装参数列表
 */
public final class ParamMap implements Serializable,Cloneable
{

	private String[] names;
	private Object[] values;
	private int size=0;
	
	public ParamMap(){
		names=new String[8];
		values=new Object[8];
	}

	public ParamMap(String[] names,Object[] datas){
		this.size=names.length;
		// Empty input arrays are replaced by new 8-slot arrays, and size stays 0.
		if(size<=0){
			names=new String[8];
			datas=new Object[8];
		}
		this.names=names;
		this.values=datas;
	}

	
    public ParamMap copy()
    {
    	ParamMap copy=null;
		try {
			// Object.clone copies fields only, so the copy shares both arrays with this map.
			copy=(ParamMap)super.clone();
			
		} catch (CloneNotSupportedException e) {
			//impossible;
		}
		return copy;
    }
    
    /**
     * 得到参数名称列表
     */
    public String[] getNames(){
    	// Returns the internal array, which may be longer than getSize.
    	return names;
    }

    /**
     * 得到参数值列表
     */    
    public Object[] getValues(){
    	return values;
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
    	return copy();
    }
    public int getSize(){
    	return size;
    }
}
