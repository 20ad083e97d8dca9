/*
 * Error with a fixed message saying no task has been started, so this function cannot run.
 */
package com.jalrarix.poscore.e;

public class PosOutTaskException extends PosTaskInfoException
{
	public PosOutTaskException()
	{
		super("(内部错误)没有启动任务,不能执行这个功能.");
	}
}
