package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.Bank;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.IncomeAmount;
import com.youzan.cashier.core.http.entity.OuterWithdrawRecord;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface WithdrawService {

    @GET("sz.pay.api.WithdrawApi/1.0.0/sendAddCardSms")
    Observable<NetResponse<Boolean>> sendAddCardSms(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/getWithdrawList")
    Observable<NetCacheResponse<NetResponse<OuterWithdrawRecord>>> getWithdrawList(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/addWithdrawCard")
    Observable<NetResponse<BankCard>> addWithdrawCard(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/deleteWithdrawCard")
    Observable<NetResponse<Boolean>> deleteWithdrawCard(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/applyWithdraw")
    Observable<NetResponse<String>> applyWithdraw(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/getCardList")
    Observable<NetCacheResponse<NetResponse<List<Bank>>>> getCardList();

    @GET("sz.pay.api.WithdrawApi/1.0.0/updateWithdrawCard")
    Observable<NetResponse<BankCard>> updateWithdrawCard(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/setDefaultCard")
    Observable<NetResponse<Boolean>> setDefaultCard(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/getWithdrawCardList")
    Observable<NetCacheResponse<NetResponse<List<BankCard>>>> getWithdrawCardList(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/getWithdrawDetail")
    Observable<NetCacheResponse<NetResponse<WithdrawRecord>>> getWithdrawDetail(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/getOnlineBalance")
    Observable<NetCacheResponse<NetResponse<IncomeAmount>>> getOnlineBalance(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/getAutoWithdrawSwitch")
    Observable<NetResponse<Integer>> getAutoWithdrawSwitch(@Query("json") String request);

    @GET("sz.pay.api.WithdrawApi/1.0.0/openAutoWithdrawSwitch")
    Observable<NetResponse<Boolean>> openAutoWithdrawSwitch(@Query("json") String request);
}
