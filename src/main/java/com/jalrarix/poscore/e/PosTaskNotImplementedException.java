/*
 * Not-implemented task error with code -8, using a default message or the caller's own.
 */
package com.jalrarix.poscore.e;

public class PosTaskNotImplementedException extends PosTaskInfoException
{
	public PosTaskNotImplementedException()
	{
		super(-8,"(内部错误)未实现");
	}
	
	public PosTaskNotImplementedException(String msg)
    {
        super(-8,msg);
    }	
}
