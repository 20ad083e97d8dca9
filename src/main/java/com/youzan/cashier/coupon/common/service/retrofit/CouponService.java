/*
 * Retrofit interface in which each method issues a GET to a PromoCardApi path, resolved against
 * the base URL of the Retrofit instance, and carries its whole request as one JSON string in the
 * "json" query parameter. Results arrive as Rx Observables. Methods whose response is wrapped in
 * NetCacheResponse are the ones CouponTask passes through NetTransformerWithCache; those returning
 * a bare NetResponse go through NetTransformer. Add and edit also use GET, so their payloads
 * travel in the query string.
 */
package com.youzan.cashier.coupon.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CouponService {

    /**
     * 通过组Id获取优惠券详情
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/getPromoCardDetail")
    Observable<NetCacheResponse<NetResponse<CouponDetailEntity>>>
    getPromoCardDetail(@Query("json") String groupIdBase);

    /**
     * The argument is a serialized GroupIdBase; the result is a code and message, with no cache
     * wrapper.
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/operationPromoCard")
    Observable<NetResponse<CodeAndMsgResult>>
    operationPromoCard(@Query("json") String groupIdBase);

    /**
     * 获取二维码
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/getCouponGroupQrCode")
    Observable<NetCacheResponse<NetResponse<CouponGroupQrCode>>>
    getCouponGroupQrCode(@Query("json") String groupId);

    /**
     * 查询优惠券列表
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/findCouponGroups")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<CouponListEntity>>>>
    findCouponGroups(@Query("json") String param);

    /**
     * 新增优惠券
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/addCouponGroup")
    Observable<NetResponse<Object>>
    addCouponGroup(@Query("json") String param);

    /**
     * Expects a JSON array holding one CouponDetailEntity without its rangeType field, as
     * CouponTask builds it.
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/editCouponGroup")
    Observable<NetResponse<Object>>
    editCouponGroup(@Query("json") String param);

    /**
     * The param carries adminId with status fixed at 1.
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/findCashierUserCards")
    Observable<NetCacheResponse<NetResponse<List<CouponListEntity>>>>
    findCashierUserCards(@Query("json") String param);

    /**
     * Returns a single card for one verification code, not a list.
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/getCustomerProCardByVerifyCode")
    Observable<NetCacheResponse<NetResponse<CouponListEntity>>>
    getCustomerProCardByVerifyCode(@Query("json") String param);

    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/findCustomerCoupons")
    Observable<NetCacheResponse<NetResponse<List<CouponListEntity>>>>
    findCustomerCoupons(@Query("json") String param);

    /**
     * The param has the form {"groupIds":[...]}, a long array in which unusable ids appear as 0.
     */
    @GET(value = "sz.oa.ump.api.promocard.PromoCardApi/1.0.0/getPromoCardsDetail")
    Observable<NetResponse<List<CouponDetailEntity>>>
    getPromoCardsDetail(@Query("json") String param);
}
