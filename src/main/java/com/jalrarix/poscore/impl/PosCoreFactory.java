/*
 * Builds a PosCore over a binder IPC client named PosCore.IPC, choosing the client form from two
 * optional channel entries in the options map.
 */
package com.jalrarix.poscore.impl;

import android.content.Context;

import com.jalrarix.pay.UnionPay.PosConfig;
import com.jalrarix.poscore.PosCore;
import com.jalrarix.poscore.cmdbridge.BinderCommClient;

import java.util.HashMap;

/**
 * 
 * 类描述：根据配置创建PosCore 
 */
public class PosCoreFactory
{
    public static PosCore create(Context context, HashMap<String,String> options)
    {
        // options must be non-null, since both lookups read it directly.
        String channelForUpload=options.get(PosConfig.KEY_PREFIX+"1100");
        String channelForDownload=options.get(PosConfig.KEY_PREFIX+"1101");
        // Both channel keys must be present; if either is missing, the short client constructor is
        // used and the other channel is ignored.
        if(channelForUpload!=null&&channelForDownload!=null)
        {
            return new PosCore(new BinderCommClient("PosCore.IPC", context,channelForUpload,channelForDownload,100),options);
        }else
        {
            return new PosCore(new BinderCommClient("PosCore.IPC", context),options);
        }
    }
}
