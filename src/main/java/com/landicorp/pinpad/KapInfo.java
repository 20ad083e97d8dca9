/*
 * Groups a named entry's settings: an index starting at -1, flags, type and status at 0, a KapCfg,
 * and separate MkSk, Dukpt and FixedKey info blocks. Every object field except name is created up
 * front.
 */
package com.landicorp.pinpad;

public class KapInfo
{
    public String name  = null;
    
    public KapCfg kapCfg  = new KapCfg();
  
    public int keyIndex = -1;
    
    public int flags = 0;

    public int keyType = 0;
    
    public int status = 0;
     
    public MkSkInfo    mkSkInfo  = new MkSkInfo();
    
    public DukptInfo dukptInfo = new DukptInfo();
    
    public FixedKeyInfo fixedKeyInfo = new FixedKeyInfo();
    


    
    /**
     * Each of the three info classes pairs an empty KeySystemInfo with its own configuration
     * object.
     */
    public static class MkSkInfo 
    {
        public KeySystemInfo keySystemInfo = new KeySystemInfo();
        public MkSkCfg   mkSkCfg = new MkSkCfg();
    }
    

    public static class DukptInfo 
    {
        public KeySystemInfo   keySystemInfo  = new KeySystemInfo();
        public DukptCfg        dukptCfg= new DukptCfg();
    }
    

    public static class FixedKeyInfo 
    {
        public KeySystemInfo        keySystemInfo  = new KeySystemInfo();
        public FixedKeyCfg          fixedKeyCfg= new FixedKeyCfg();
    }
    

    public static class KeySystemInfo 
    {
    }
}
