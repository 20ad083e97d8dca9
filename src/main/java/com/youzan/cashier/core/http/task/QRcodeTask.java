/*
 * Asks QRCodeService to render one QR code for a string, sending a JSON array that holds a single
 * QRcodeRequest serialized with Gson, and returns the QRcodeResult as an Observable.
 */
package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.QRcodeRequest;
import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.cashier.core.http.service.QRCodeService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class QRcodeTask {
    public Observable<QRcodeResult> createQrCode(String qrString, boolean recycle) {
        List<QRcodeRequest> codeRequests = new ArrayList<QRcodeRequest>();
        // The fixed arguments "ffffff", "000000", 0 and 200 go with the content and the recycle
        // flag. The request is wrapped in a list, so the JSON is an array even though it holds one
        // code.
        QRcodeRequest request = new QRcodeRequest("ffffff", "000000", 0, 200, qrString, recycle);
        codeRequests.add(request);
        Gson gson = new Gson();
        String json = gson.toJson(codeRequests);
        return NetSZServiceFactory
                .createService(QRCodeService.class)
                .createQrCode(json)
                .compose(new NetTransformer<QRcodeResult>());
    }
}
