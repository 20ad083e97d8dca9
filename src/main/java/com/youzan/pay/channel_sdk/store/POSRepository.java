package com.youzan.pay.channel_sdk.store;

import android.content.Context;

import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.utils.SPUtil;

/**
 * 终端/商户信息存储
 */
public class POSRepository {

    private static final POSRepository INSTANCE = new POSRepository();

    public static POSRepository getInstance() {
        return INSTANCE;
    }

    /**
     * 终端签到渠道, 未配置时为一鸣渠道
     */
    public ChannelType getChannelType(Context context) {
        String name = (String) SPUtil.getSharedData(context, "channelType", ChannelType.YM.name());
        return ChannelType.valueOf(name);
    }
}
