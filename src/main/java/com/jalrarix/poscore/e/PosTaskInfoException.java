/*
 * Base for task errors whose message and pattern constructors default the code to -12, and whose
 * message is read from the first inherited argument.
 */
package com.jalrarix.poscore.e;

import com.jalrarix.poscore.PosTaskException;

public class PosTaskInfoException extends PosTaskException
{
    
    public PosTaskInfoException(int code,String message)
    {
        super(code,message);
    }
    
    public PosTaskInfoException(String message)
    {
        super(-12,message);
    }
    
    public PosTaskInfoException(String pattern, String arg0)
    {
        super(-12,pattern,arg0);
    }
    
    @Override
    public String getMessage()
    {
        // A null first argument gives an empty message instead of null.
        return args[0]!=null? args[0].toString() : "";
    }
}
