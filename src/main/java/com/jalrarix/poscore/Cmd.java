/*
 * Models one request or reply as an integer code plus an argument array, serialized as the code
 * followed by the array through the stream helpers. Cmd can be built from bytes, a Parcel or an
 * exception. toException performs the reverse mapping, so errors can cross the process boundary as
 * Cmds.
 */
package com.jalrarix.poscore;

import android.os.Parcel;

import com.jalrarix.poscore.e.PosTaskInfoException;
import com.jalrarix.poscore.e.PosTaskNotImplementedException;
import com.jalrarix.poscore.util.LEDataInputStream;
import com.jalrarix.poscore.util.LEDataInputStreamParcel;
import com.jalrarix.poscore.util.LEDataOutputStream;
import com.jalrarix.poscore.util.LEDataOutputStreamParcel;

import java.io.IOException;

public class Cmd {

	/** 2 carries a result map, 7 a message text; negative codes are errors. */
	public int code;		
	public Object[] args;
	
	public Cmd() {
	}
	
	public Cmd(int code, Object... args) {
		this.code = code;
		this.args = args;
	}
	
	public Cmd(Parcel data) throws IOException {
		readFromParcel(data);
	}
	
	/**
	 * A PosTaskException keeps its own code and args. Any other exception becomes code -12 with a
	 * message, falling back to the cause's message, then a fixed text. Example: an exception with
	 * no message whose cause says "timeout" gives code -12 and args {"timeout"}.
	 */
	public Cmd(Exception error) {
		error.printStackTrace();
		if(error instanceof PosTaskException) {
			PosTaskException ex = (PosTaskException)error;
			code = ex.code;
			args = ex.args;
		} else {
			String msg = error.getMessage();
			if((msg==null) && (error.getCause()!=null)) msg = error.getCause().getMessage();
			if(msg==null) msg = "未知POS异常";
			code = -12;
			args = (new Object[]{msg});
		}
	}
	
	public Cmd(byte[] data) {
		readFromBytes(data);
	}
	
	/**
	 * Returns def when index i is past the end or holds null; otherwise it returns that argument's
	 * toString.
	 */
	private String __arg(int i, String def) {
		return ((args.length>i)&&(args[i]!=null)?args[i].toString():def);
	}
	
	private String s0(String def) {
		return __arg(0, def);
	}
	
	private String s1(String def) {
		return __arg(1, def);
	}
	
	public void readFromParcel(Parcel data) throws IOException {
		LEDataInputStreamParcel is = new LEDataInputStreamParcel(data);
		code = is.readInt();
		args = (Object[])is.readObject();
	}
	
	public void readFromBytes(byte[] data) {
		LEDataInputStream is = new LEDataInputStream(data);
		code = is.readInt();
		args = (Object[])is.readObject();
	}
	
	public byte[] toBytes() {
		LEDataOutputStream os = new LEDataOutputStream();
		os.writeInt(code);
		os.writeObject(args);
		return os.toByteArray();
	}
	
	/**
	 * Codes -5, -8 and -12 map to specific exception types, reading their text from args[0] and
	 * args[1]. Every other code becomes a PosTaskException holding the same code and args.
	 */
	public Exception toException() {
		switch(code) {
		case -5: return new PosCommException(s0(""));
		case -8: return new PosTaskNotImplementedException(s0(""));
		case -12: return new PosTaskInfoException(s0(""), s1(null));
		default: return new PosTaskException(code, args);
		}
	}
	
	public void writeTo(Parcel data) {
		LEDataOutputStreamParcel os = new LEDataOutputStreamParcel(data);
		os.writeInt(code);
		os.writeObject(args);
	}
	
}
