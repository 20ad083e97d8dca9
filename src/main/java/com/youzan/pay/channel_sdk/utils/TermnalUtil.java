/*
 * Returns the channel type held by the POSRepository singleton for the given context.
 */
package com.youzan.pay.channel_sdk.utils;

import android.content.Context;

import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.store.POSRepository;

public class TermnalUtil {
    public ChannelType getChannelType(Context context) {
        return POSRepository.getInstance().getChannelType(context);
    }
}
