/*
 * Base class for cloud printers reached over HTTP instead of a local link. An online flag stands
 * in for connection state. connect() queries status and sets the flag, getStatus() queries again
 * only while online, and disconnect() just clears the flag. Jobs go out through sendPrintContent
 * as one addOrder request. Subclasses turn responses into success and status codes. Paper width is
 * fixed at 58.
 */
package com.youzan.cashier.support.oem.tsf;

import android.support.annotation.WorkerThread;

import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.HttpUtil;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.IOException;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class TSFBasePrinter extends AbsPrinter implements IConnection {

    /**
     * Both are sent with every request, and deviceNo also serves as the printer address.
     */
    protected final String deviceNo;
    protected final String key;

    public TSFBasePrinter(String deviceNo, String key) {
        super(IPrinter.PagerType.PAGER_WIDTH_58);
        this.deviceNo = deviceNo;
        this.key = key;
    }

    /**
     * Set only from status query results in connect and getStatus, and cleared by disconnect or a
     * query error.
     */
    private boolean online;

    @Override
    public boolean isConnected() {
        return online;
    }

    /**
     * Blocks on a synchronous HTTP call, hence the worker-thread annotation. It returns 0 only
     * when the HTTP call succeeds and the subclass accepts the body. A non-2xx reply or an
     * IOException yields -1.
     */
    @WorkerThread
    protected int sendPrintContent(String content) {
        try {
            Response<TSFDeviceResp> resp = HttpUtil.createService(TSFDeviceConn.class, "http://open.printcenter.cn:8080/")
                    .addOrder(deviceNo, key, content, 1)
                    .execute();
            if (resp.isSuccessful()) {
                return isSuccess(resp.body()) ? 0 : -1;
            }
        } catch (IOException ignored) {
        }
        return -1;
    }

    @Override
    public String getAddress() {
        return deviceNo;
    }

    public abstract boolean isSuccess(TSFDeviceResp resp);

    public abstract int toPrinterStatus(TSFDeviceResp resp);

    @Override
    public Observable<?> connect() {
        // Non-zero statuses are filtered out, so an offline connect completes without emitting; a
        // query error also clears the flag.
        return queryStatus()
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer status) {
                        online = status == 0;
                        return online;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        online = false;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public Observable<Integer> getStatus() {
        // The flatMap reads the online field when it runs. While offline it emits 1 without any
        // request. While online it queries and sets the flag from the result, where 0 means
        // online.
        return Observable.just(online)
                .flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean connected) {
                        return online ? queryStatus()
                                .doOnNext(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer status) {
                                        if (status == 0) {
                                            online = true;
                                        } else {
                                            online = false;
                                        }
                                    }
                                })
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        online = false;
                                    }
                                }) : Observable.just(1);
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    @Override
    public void disconnect() {
        online = false;
    }

    public Observable<Integer> queryStatus() {
        // Each call builds a fresh service, and the subclass maps every response to a status code.
        return HttpUtil.createService(TSFDeviceConn.class, "http://open.printcenter.cn:8080/")
                .queryPrinterStatus(deviceNo, key)
                .map(new Func1<TSFDeviceResp, Integer>() {
                    @Override
                    public Integer call(TSFDeviceResp resp) {
                        return toPrinterStatus(resp);
                    }
                });
    }
}
