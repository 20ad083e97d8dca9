/*
 * Gson payload of model and content; @Keep keeps field names as JSON keys.
 */
package com.youzan.normandy.zansub.device.sunMi;

import android.support.annotation.Keep;

import sunmi.ds.data.DataModel;

@Keep
public class Data {
    public DataModel dataModel;

    public String data;
}
