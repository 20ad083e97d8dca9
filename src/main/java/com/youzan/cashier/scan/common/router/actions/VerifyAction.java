/*
 * Handles the verification route. dispatch takes the first code query value, drops a leading
 * selfFetch prefix and asks RemoteApi for the goods detail. When the detail arrives,
 * showVerifyResult either shows the finish warning or navigates to the verify screen with the
 * detail. The listener, when set, gets false on a network error, on the finish-warning case or
 * when no mapping exists, and true after navigation.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.RemoteApi;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

/**
 * Verify action.
 */
public class VerifyAction extends AbsAction {

    public VerifyAction(Context context,
            @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//verification/verify";
    }


    @Override
    public void dispatch(String schema) {
        Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
        List<String> codeList = params.get("code");
        String code = codeList.get(0);
        // The prefix test ignores case and needs the code to be longer than the prefix. Example:
        // SELFFETCH123 becomes 123, while a code of exactly selfFetch stays unchanged.
        if (!TextUtils.isEmpty(code)
                && code.length() > "selfFetch".length()
                && "selfFetch".equalsIgnoreCase(code.substring(0, "selfFetch".length()))) {
            code = code.substring("selfFetch".length(), code.length());
        }
        // NetAlertSubscriber shows the error in super.onNetError before the listener hears false.
        // Each emitted item is cast to VerifySendGoodsAll.
        RemoteApi.fetchVerifySendGoodsDetail(code).subscribe(new NetAlertSubscriber(context) {

            public void onVerifySendGoodsLoaded(VerifySendGoodsAll detail) {
                VerifyAction.this.showVerifyResult(detail);
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                if (VerifyAction.this.listener != null) {
                    VerifyAction.this.listener.onRouteResult(false);
                }
            }

            @Override
            public void onNext(Object o) {
                onVerifySendGoodsLoaded((VerifySendGoodsAll) o);
            }

        });

    }

    private void showVerifyResult(VerifySendGoodsAll verifySendGoodsAll) {
        boolean result = false;
        // When verificationStatus equals 3, only the finish-warning toast is shown, no navigation
        // happens and result stays false.
        if (verifySendGoodsAll.verifySendGoodsOrder.verificationStatus
                == 3) {
            ToastUtil.show(R.string.verify_order_status_finish_warning);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_VERIFICATION_SEND_GOODS_DETAIL", verifySendGoodsAll);
            try {
                new Navigator.Builder(context)
                        .putExtras(bundle)
                        .build()
                        .navigate("//verification/verify");
                // Reached only when navigate did not throw MappingNotFoundException.
                result = true;
            } catch (MappingNotFoundException e) {
                result = false;
            }
        }
        if (listener != null) {
            listener.onRouteResult(result);
        }
    }
}
