/*
 * Provides RxJava functions usable as steps of a card sync: compressing an image path, uploading
 * the protocol path held in the sync info, and storing the resulting URL before submitting the
 * info as JSON. The functions hold no chain themselves. SyncWithProtocolUrlFunc writes into the
 * SyncCardInfo it shares with its creator, and syncCard then serialises that same object with
 * Gson.
 */
package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.service.SyncCardService;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;
import rx.functions.Func1;

public class SyncCardServiceTask {

    final Observable<Boolean> syncCard(SyncCardInfo syncCardInfo) {
        return NetSZServiceFactory.createService(SyncCardService.class)
                .submitSubMerchantInfo(new Gson().toJson(syncCardInfo))
                .compose(new NetTransformer());
    }

    static class SyncWithProtocolUrlFunc implements Func1<String, Observable<Boolean>> {
        SyncCardInfo syncCardInfo;
        SyncCardServiceTask task;

        SyncWithProtocolUrlFunc(SyncCardInfo syncCardInfo, SyncCardServiceTask task) {
            this.syncCardInfo = syncCardInfo;
            this.task = task;
        }

        @Override
        public Observable<Boolean> call(String protocolUrl) {
            // The field is overwritten in place, so the caller's SyncCardInfo also sees the new
            // URL; it has to be set before syncCard serialises the object.
            syncCardInfo.protocolUrl = protocolUrl;
            return task.syncCard(syncCardInfo);
        }
    }

    static class UploadProtocolFunc implements Func1<String, Observable<String>> {
        SyncCardInfo syncCardInfo;

        UploadProtocolFunc(SyncCardInfo syncCardInfo) {
            this.syncCardInfo = syncCardInfo;
        }

        @Override
        public Observable<String> call(String url) {
            // The upload source is read from syncCardInfo.protocolUrl when call runs, so that
            // field must already hold the path to upload.
            return new QiNiu(syncCardInfo.protocolUrl).uploadWithToken(true);
        }
    }

    static class CompressImageFunc implements Func1<String, String> {
        CompressImageFunc() {
        }

        @Override
        public String call(String url) {
            // The path is passed to FileUtil.compressImageIfLarge with a limit argument of 2048,
            // and its result replaces the path for the next step.
            return FileUtil.compressImageIfLarge(url, 2048);
        }
    }
}
