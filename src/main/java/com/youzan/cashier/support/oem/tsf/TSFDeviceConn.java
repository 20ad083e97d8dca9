/*
 * Declares the two form-encoded POST endpoints: addOrder returns a Call that sendPrintContent runs
 * synchronously, and queryPrinterStatus returns an Observable.
 */
package com.youzan.cashier.support.oem.tsf;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface TSFDeviceConn {

    @FormUrlEncoded
    @POST("addOrder")
    Call<TSFDeviceResp> addOrder(@Field("deviceNo") String deviceNo, @Field("key") String key,
                                 @Field("printContent") String content, @Field("times") int times);

    @FormUrlEncoded
    @POST("queryPrinterStatus")
    Observable<TSFDeviceResp> queryPrinterStatus(@Field("deviceNo") String deviceNo, @Field("key") String key);

}
