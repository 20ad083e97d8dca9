/*
 * Request body for exporting bills: a begin time, an end time and the e-mail address that receives
 * the export. The fields are sent under the JSON names given by SerializedName.
 */
package com.youzan.cashier.core.http.entity.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BillExportRequest {
    @SerializedName("beginTime")
    public long beginTime;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("email")
    public String email;

    public BillExportRequest(long timeStart, long timeEnd, String email) {
        beginTime = timeStart;
        endTime = timeEnd;
        this.email = email;
    }
}
