/*
 * Bridges this module with others through the router's Navigator. The fetch and show methods
 * invoke a named route and cast the returned Object to the expected Observable type without
 * checking it. The @Call methods go the other way: each builds a fresh local task and returns its
 * Observable untyped.
 */
package com.youzan.cashier.member.common;

import android.support.v4.app.FragmentManager;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;

/**
 * 远程api
 */
public class RemoteApi {

    /** the guide of the WeChat member-card sync service (syncard module) */
    public static void showSyncCardGuide(FragmentManager fm) {
        Navigator.invoke("syncCardShowGuide", fm);
    }

    public static Observable<SimpleListResponse<CouponListEntity>> fetchCouponList(int memberId, int page, int pageSize) {
        // The cast is unchecked; if the route returns a different type, the failure appears where
        // the result is used, not here.
        return (Observable<SimpleListResponse<CouponListEntity>>) Navigator.invoke("getCouponList", memberId, page, pageSize);
    }

    public static Observable<List<CouponListEntity>> fetchMemberAvailableCouponList(String memberId) {
        return (Observable<List<CouponListEntity>>) Navigator.invoke("getMemberAvailableCouponList", memberId);
    }

    public static Observable<List<CouponListEntity>> getMemberCoupons(String memberId) {
        return (Observable<List<CouponListEntity>>) Navigator.invoke("getMemberCouponList", memberId);
    }

    @SuppressWarnings("unchecked")
    public static Observable<List<CouponDetailEntity>> fetchCouponsDetail(List couponIds) {
        return (Observable<List<CouponDetailEntity>>) Navigator.invoke("getCouponsDetail", couponIds);
    }

    /**
     * The arguments are reordered for the task, which takes admin id, card number and mobile in
     * that order; this overload passes a null admin id.
     */
    @Call
    public static Observable getMemberDetail(String mobile,String cardNo){
        return new MemberDetailTask().queryMemberByMobile(null,cardNo,mobile);
    }

    @Call
    public static Observable getMemberDetail(String mobile,String adminId,String cardNo){
        return new MemberDetailTask().queryMemberByMobile(adminId,cardNo,mobile);
    }

    @Call
    public static Observable getMemberCardList(int page, int size) {
        // Requests the given page and size with a null member id and false as the last flag.
        return new MemberCardManageTask().queryCardList(page, size, null, false);
    }

    @Call
    public static Observable getMemberInfo(String name){
        return new MemberInfoTask().fetchMemberAddInfo(name);
    }

}
