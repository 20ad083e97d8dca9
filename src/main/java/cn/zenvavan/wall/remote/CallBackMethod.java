/*
 * Holds a method name and its argument array, both set by the constructor.
 */
package cn.zenvavan.wall.remote;

public class CallBackMethod {
	String name;
	Object[] param;
	
	public CallBackMethod(String name, Object[] param) {
		super();
		this.name = name;
		this.param = param;
	}
}
