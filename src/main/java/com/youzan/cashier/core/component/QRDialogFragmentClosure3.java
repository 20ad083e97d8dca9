package com.youzan.cashier.core.component;

import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class QRDialogFragmentClosure3 extends NetSilentSubscriber<String> {

    QRDialogFragment fragment;

    @Override
    public void onNext(String base64) {
        super.onNext(base64);
        fragment.qrBitmap = QrcodeUtil.decodeBase64Image(base64);
        fragment.qrImageView.setImageBitmap(QrcodeUtil.decodeBase64Image(base64));
    }
}
