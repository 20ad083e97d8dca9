/*
 * Wraps the backend calls the scan flow needs. Each static method passes a mapping name and its
 * string arguments to Navigator.invoke, then casts the returned object to an Observable of the
 * expected entity, and callers subscribe to that Observable to get the result.
 */
package com.youzan.cashier.scan.common;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.router.Navigator;

import java.util.List;

import rx.Observable;

public class RemoteApi {

    public static Observable<Member> fetchMember(String code) {
        // Unlike the other calls, this one passes an empty string ahead of the code as a separate
        // argument.
        Observable<Member> observable = (Observable<Member>) Navigator.invoke("getMemberDetail", "", code);
        return observable;
    }

    public static Observable<CouponListEntity> fetchCouponByScanCode(String code) {
        // The generic cast is unchecked, so a mismatched element type only surfaces when a
        // subscriber uses the emitted value, as the actions do by casting in onNext.
        Observable<CouponListEntity> observable = (Observable<CouponListEntity>) Navigator.invoke("getUserCouponByScanCode", code);
        return observable;
    }

    public static Observable<List<GrantAuthResponseEntity>> grantAuth(String verifyInfo) {
        Observable<List<GrantAuthResponseEntity>> observable = (Observable<List<GrantAuthResponseEntity>>) Navigator.invoke("grantAuth", verifyInfo);
        return observable;
    }

    /**
     * fetch order
     */
    public static Observable<Order> fetchOrderByWeChatNo(String weChatNo) {
        Observable<Order> observable = (Observable<Order>) Navigator.invoke("getOrderByWeChatNo", weChatNo);
        return observable;
    }

    /**
     * fetch verify send goods detail
     */
    public static Observable<VerifySendGoodsAll> fetchVerifySendGoodsDetail(String verifyInfo) {
        Observable<VerifySendGoodsAll> observable = (Observable<VerifySendGoodsAll>) Navigator.invoke("getVerifySendGoodsDetail", verifyInfo);
        return observable;
    }

}
