package com.youzan.cashier.bill.common.refund.presenter.interfaces;

/**
 * Callbacks from the refund dialog and from the refund request. Each method reports one change so
 * the screen can redraw the matching part.
 */
public interface IOrderRefund {
    /**
     * dialog: 退货类型改变，驱动界面展示
     *
     * @param selectType 退货类型
     */
    void onRefundTypeChanged(int selectType);

    /**
     * dialog: 整单退款金额修改
     *
     * @param flag       金额改变之后，驱动第一个item下面的文案和提示信息的展示
     * @param refundable 整单退款的金额
     */
    void onRefundAmountChanged(int flag, double refundable);

    /**
     * 退货单退款时，处理退货数量变化
     *
     * @param pos      哪个item的退货数量发生了变化
     * @param quantity 退货数量
     */
    void onRefundQuantityChanged(int pos, int quantity);

    /**
     * 服务端返回的退款请求成功
     *
     * @param requestCode 请求码
     */
    void onRefundResult(int requestCode);
}
