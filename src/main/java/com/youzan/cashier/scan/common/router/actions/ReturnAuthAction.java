/*
 * Handles the return-authorization route. dispatch sends the first code query value to
 * RemoteApi.grantAuth, and when the result list arrives, it notifies the hosting context if that
 * context implements OnGrantListener. A missing code reports false to the listener and sends no
 * request.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.scan.common.RemoteApi;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;
import java.util.Map;

/**
 * Return auth action
 */
public class ReturnAuthAction extends AbsAction {

    public ReturnAuthAction(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//bill/return/auth";
    }

    @Override
    public void dispatch(String schema) {
        Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
        List<String> code = params.get("code");
        if (code == null) {
            if (listener != null) {
                listener.onRouteResult(false);
            }
            return;
        }
        // NetProgressSubscriber is bound to the context; each emitted item is cast to a List and
        // passed to onGrantSuccess.
        RemoteApi.grantAuth(code.get(0)).subscribe(new NetProgressSubscriber(context) {
            public void onGrantSuccess(List<GrantAuthResponseEntity> list) {
                if(ReturnAuthAction.this.context instanceof OnGrantListener){
                    ((OnGrantListener) ReturnAuthAction.this.context).onGranted();
                }
            }

            @Override
            public void onNext(Object o) {
                onGrantSuccess((List) o);
            }
        });
    }

    /**
     * Implemented by a context that wants to hear when the grant request succeeds.
     */
    public interface OnGrantListener{
        void onGranted();
    }
}
