package cn.zenvavan.wall.remote;

public class WallRemoteException extends RuntimeException {

	public WallRemoteException(String msg) {
		super(msg);
	}
}
