package cn.zenvavan.wall.remote;

/** 远程调用的返回数据 */
public class CommResponse {
	public Object data;
}
