/*
 * Binds to the native huashi_tmk3 library and keeps one static OnSaveKey callback, set by init.
 * saveKey hands each numbered key to that callback for the caller to store.
 */
package cn.zenvavan.pay.UnionPay.channel;

/**
 * 华势终端主密钥的本地接口，密钥由调用方保存。
 *
 */
public final class HuaShiJni3 {
	
	public interface OnSaveKey{
		boolean onSaveKey(int number, byte key[]);
	}
	private static OnSaveKey keySaver;
    static {
        System.loadLibrary("huashi_tmk3");
    }
  

    public static native int getLastError();
    public static native byte[] getType();
    public static native boolean setKey(int number, byte[] key);
   
    public static void init(OnSaveKey saver){
    	keySaver=saver;
    }
    
    /**
     * Returns false if init was never called or if the callback throws; the error is only printed.
     */
    boolean saveKey(int number, byte key[]){
    	boolean b=false;
    	try {
			if(keySaver==null)
				throw new RuntimeException("HuaShiJni3 not init");
			b=keySaver.onSaveKey(number, key);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    	
    	return b;
    }
}
