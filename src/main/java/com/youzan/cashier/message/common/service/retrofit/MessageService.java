package com.youzan.cashier.message.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MarkReadEntity;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageService {

    @GET("sz.oa.api.MessageApi/1.0.0/queryMessages")
    Observable<NetResponse<SimpleListResponse<MessageListItem>>> getMessages(@Query("json") String queryMessageReqDTO);

    @FormUrlEncoded
    @POST("sz.oa.api.MessageApi/1.0.0/markRead")
    Observable<NetResponse<MarkReadEntity>> markRead(@Field("json") String markReadReqDTO);
}
