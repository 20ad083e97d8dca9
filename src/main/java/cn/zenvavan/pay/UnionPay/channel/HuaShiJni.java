/*
 * Binds to the native huashi_tmk library, which is loaded once when the class initializes, and
 * exposes its terminal key calls. The String overload of init turns a directory into the path of a
 * file named key inside it and passes that path to the native init as UTF-8 bytes.
 */
package cn.zenvavan.pay.UnionPay.channel;

/**
 * 华势终端主密钥的本地接口。
 *
 */
public final class HuaShiJni {
    static {
        System.loadLibrary("huashi_tmk");
    }

    public static native byte[] decrypt(int number, byte[] data);
    public static native byte[] encrypt(int number, byte[] data);
    public static native void init(byte[] json);

    public static native int getLastError();
    public static native byte[] getType();
    public static native boolean setKey(int number, byte[] key);
   
    
    /**
     * 以目录下的 key 文件初始化
     */
    public static void init(String dir){
    	
    	try {
    		// Example: "C:\tmk" becomes "C:/tmk/key". Any exception is printed and then swallowed.
    		dir=dir.replace('\\', '/');
    		if(!dir.endsWith("/")){
    			dir+="/";
    		}
    		dir+="key";
    		System.out.println(dir);
    		init(dir.getBytes("UTF8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
}
