/*
 * Sends one remote call to a fixed server URL and turns the reply into a CommResponse or a
 * WallRemoteException. sendData writes a short mode flag, then the method name or its hash code,
 * then the data object; the reply begins with a short whose lowest bit marks an error.
 */
package cn.zenvavan.wall.remote;

import cn.zenvavan.util.data.LEDataOutputStream;
import com.jalrarix.poscore.util.LEDataInputStream;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnClient {
	/**
	 * Chooses the request form: true sends the method name as text, false sends only its hash
	 * code.
	 */
	public boolean isDebug = true;
	
	
	private final URL servURL;
	
	public ConnClient(String serverUrl) throws MalformedURLException {
		servURL = new URL(serverUrl);
	}
		
	public CommResponse sendData(String method, Object data) throws WallRemoteException, IOException {
		return sendData(method, data, true);
	}
	
	public CommResponse sendData(String method, Object data, boolean isSync) throws WallRemoteException, IOException {
		LEDataOutputStream os = new LEDataOutputStream();
		try {
			// 先写入控制指令
			if (isDebug) {
				// 1 表示方法名为可读字符串
				os.writeShort(1);
				os.writeString(method);
			} else {
				// 0 表示方法名为int
				os.writeShort(0);
				// The server has to compute the same hash to find the method, and two different
				// names can share one hash.
				os.writeInt(method.hashCode());
			}
			// 写入数据
			os.writeObject(data);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WallRemoteException("网络写数据出错");
		}
		
		// 发送数据给服务器，并接收服务器返回结果
		byte[] sendData = os.toByteArray();
		byte[] resData = null;
		if (isSync) {
			resData = IoUtil.getBytesByURL(servURL, sendData, null);
		} else {
			resData = IoUtil.getBytesByURL(servURL, sendData);
		}
		
		// A reply of two bytes or fewer holds at most the status flag, so it is treated as a
		// failed connection.
		if (resData == null || resData.length <= 2) {
			throw new WallRemoteException("无法连接到服务器，请稍后重试");
		}
		
		LEDataInputStream is = new LEDataInputStream(resData);
		
		String errMsg;
		try {
			// 先读取控制指令
			short flag = is.readShort();
			// & 1 之后，如果等于 0 表示成功，等于 1 表示错误
			boolean isError = (flag & 1) != 0;
			// 再读取接下来的数据
			if (isError) {
				// 错误码为 int 类型，读取后不使用；数据为字符串
				is.readInt();
				errMsg = (String) is.readObject();
			} else {
				Object reData = is.readObject();
				CommResponse reCommResponse = new CommResponse();
				reCommResponse.data = reData;
				return reCommResponse;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new WallRemoteException("数据格式错误");
		}
		// Reached only when the error branch read its message without an exception.
		throw new WallRemoteException(errMsg);
	}
	
}
