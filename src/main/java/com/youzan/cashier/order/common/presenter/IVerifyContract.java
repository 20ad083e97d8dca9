/*
 * Contract between the send-goods verification screen and its presenter: the view shows a Boolean
 * verification result or send-goods details, and the presenter takes a scanned QR code.
 */
package com.youzan.cashier.order.common.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;

public interface IVerifyContract {

    interface IVerifySendGoods extends IView {
        public void showVerifyResult(Boolean result);

        public void showSendGoods(VerifySendGoodsAll sendGoods);
    }

    public interface IVerifySendGoodsPresenter extends IPresenter<IVerifySendGoods> {

        void verifySendGoods(String qrCode);
    }
}
