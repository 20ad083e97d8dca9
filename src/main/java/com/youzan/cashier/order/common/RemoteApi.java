/*
 * Static entry points, the first three marked with the router's @Call annotation. Each builds a
 * fresh task and returns its untyped Observable for a send-goods lookup, an order by WeChat pay
 * number, or an order by order number.
 */
package com.youzan.cashier.order.common;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.order.common.service.VerifySendGoodsTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import rx.Observable;

public class RemoteApi {

    @Call
    public static Observable getVerifySendGoodsDetail(String qrcode) {
        VerifySendGoodsTask task = new VerifySendGoodsTask();
        return task.querySendGoods(qrcode);
    }

    @Call
    public static Observable getOrderByWeChatNo(String wechatNo) {
        OrderTask orderTask = new OrderTask();
        return orderTask.getOrderByPayDetailNo(wechatNo);
    }

    @Call
    public static Observable getOrderByOrderNo(String orderNo) {
        OrderTask orderTask = new OrderTask();
        return orderTask.getOrderDetail(orderNo);
    }

    public static Observable<Member> fetchMemberDetail(String cellphone) {
        // Invokes "getMemberDetail" through Navigator with the cellphone and an empty second
        // argument, casting the untyped result to an Observable of Member.
        return (Observable) Navigator.invoke("getMemberDetail", cellphone, "");
    }
}
