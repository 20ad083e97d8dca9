/*
 * Error with a fixed message saying a task is already running and a new one must wait for it to
 * end.
 */
package com.jalrarix.poscore.e;

public class PosInTaskException extends PosTaskInfoException 
{
	public PosInTaskException()
	{
		super("(内部错误)已经启动任务,需等待上一个任务结束,才能开始新的任务.");
	}
}
