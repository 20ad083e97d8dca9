/*
 * Unchecked exception holding a message and, optionally, a byte array of error data; errdata stays
 * null with the one-argument constructor.
 */
package cn.meltavo.wall.remote;

public class WallRemoteException extends RuntimeException {

    public byte[] errdata; 
	 
	public WallRemoteException(String msg){
		super(msg);
	}
	
    public WallRemoteException(String msg, byte[] errdata){
        super(msg);
        this.errdata = errdata;
    }
}
