/*
 * Exposes shift handover, on-duty, cashier, URL-shortening and lookup operations as static calls,
 * plus two handlers that act on requests from a WebView page. Each handover method builds a new
 * HandOverTask and either reshapes its network result into a boolean or passes it on. handOver
 * also prints the returned detail as a side effect. The member and emergency-config lookups go out
 * through Navigator.invoke by name and cast the result. The WebView handlers parse a JSON string,
 * drop the request on any JSONException, and answer the page by loading a javascript: URL or by
 * showing a dialog.
 */
package com.youzan.cashier.main.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.provider.StaffCache;
import com.youzan.cashier.main.common.service.CommonTask;
import com.youzan.cashier.main.common.service.HandOverTask;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.common.ui.WebViewDialogFragment;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class RemoteApi {

    /**
     * 可不可以交班
     */
    @Call
    public static Observable<Boolean> isHandOverEnabled() {
        // A null settings object maps to false, so subscribers see true only when the server
        // returned settings whose enable value is nonzero.
        return new HandOverTask().getHandOverSettings().map(new Func1<HandOverSettings, Boolean>() {
            @Override
            public Boolean call(HandOverSettings handOverSettings) {
                return handOverSettings != null && handOverSettings.isEnable();
            }
        });
    }

    /**
     * 是否在上班
     */
    @Call
    public static Observable<Boolean> isOnDuty() {
        // Any nonzero enable counts as on duty: enable 2 yields true, while 0 or a null entity
        // yields false.
        return new HandOverTask().getOnDuty().map(new Func1<OnDutyEntity, Boolean>() {
            @Override
            public Boolean call(OnDutyEntity onDutyEntity) {
                return onDutyEntity != null && onDutyEntity.getEnable() != 0;
            }
        });
    }

    /**
     * 设置交班开关
     */
    @Call
    public static Observable<Object> setHandOverSetting(boolean value) {
        // Passes the flag straight through; HandOverTask sends it as 1 or 0, and the server's
        // answer is emitted untyped.
        return new HandOverTask().setHandOverEnabled(value);
    }


    /**
     * 交班
     */
    @Call
    public static Observable handOver(final Context context, String endTime, boolean isOffDuty) {
        // doOnNext prints before the detail reaches the caller's subscriber, and the returned
        // Observable emits the same detail whatever happens to the print. The raw return type
        // means callers get HandOverDetail items with no compile-time type.
        return new HandOverTask().createHandOver(endTime, isOffDuty)
                .doOnNext(new Action1<HandOverDetail>() {
                    @Override
                    public void call(HandOverDetail detail) {
                        // A null detail skips printing but is still passed downstream. Otherwise
                        // the print call is subscribed separately with empty callbacks, so its
                        // result codes and errors do not reach the handover stream. Its result is
                        // cast to a raw Observable because invoke's return is untyped here.
                        if (detail != null) {
                            // 打印交班
                            List<PrintInfoList> printList = detail.print(context);
                            ((Observable) Navigator.invoke("print", printList, false, false))
                                    .subscribe(new Subscriber<List<Integer>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(List<Integer> errorResultCodeList) {

                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 店铺的全部收银员（账单按收银员筛选、店员管理）
     */
    @Call
    public static Observable<CashierEntity> getAllCashiers() {
        return StaffCache.loadCashiers();
    }

    /**
     * 短链转换
     */
    @Call
    public static Observable url2Short(String url) {
        // Emits the shortened URL string from CommonTask; the raw return type hides that String
        // element type from callers.
        return new CommonTask().shortenUrl(url);
    }

    /**
     * 查询会员信息
     */
    public static Observable<Member> getMemberDetail(String phoneNo, String weixinId, String scanCode) {
        // Not marked @Call; forwards all three identifiers to the routed getMemberDetail target
        // and casts whatever it returns.
        return (Observable<Member>) Navigator.invoke("getMemberDetail", phoneNo, weixinId, scanCode);
    }

    /**
     * 查询应急配置
     */
    public static Observable<EmergencyConfig> getEmergencyConfig() {
        // Not marked @Call; looks the target up by name through Navigator and casts its result to
        // the typed Observable.
        return (Observable<EmergencyConfig>) Navigator.invoke("getEmergencyConfig");
    }

    /**
     * Expects data like {"title":...,"callback":...,"dataSource":[{"content":...},...]}. A missing
     * key or malformed JSON throws JSONException, which is caught below, so no dialog opens and
     * the page gets no reply.
     */
    @Call(value = {"doAction.openSelectWindow"})
    public static void jsOpenSelectWindow(String data, final WebView webView) {
        if (!TextUtils.isEmpty(data) && webView != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                String title = jsonObj.getString("title");
                final String callback = jsonObj.getString("callback");
                // Without a callback name the page could not be answered, so no dialog is shown.
                if (TextUtils.isEmpty(callback)) {
                    return;
                }

                List<String> items = new ArrayList<>();

                final JSONArray dataSource = jsonObj.getJSONArray("dataSource");
                // Only each entry's content string goes into the visible list. The whole entry
                // object stays in dataSource so the reply can carry it.
                for (int i = 0; i < dataSource.length(); ++i) {
                    items.add(((JSONObject) (dataSource.get(i))).getString("content"));
                }
                DialogUtil.showListDialog(webView.getContext(), title, items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Negative indices are ignored. For a chosen index i the page receives the
                        // callback name and the i-th entry's full JSON text; for example, callback
                        // cb with entry {"content":"A"} loads trigger("cb",
                        // "{\"content\":\"A\"}").
                        if (i >= 0) {
                            try {
                                webView.loadUrl(String.format("javascript:YouzanJSBridge.trigger(%s, %s)", toJsString(callback), toJsString(dataSource.get(i).toString())));
                            } catch (JSONException e) {
                                // no op
                            }
                        }
                    }
                });

            } catch (JSONException e) {
                //no op
            }
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Expects data like {"url":...}; the URL reaches a WebViewDialogFragment through its arguments
     * Bundle under the key url. The WebView's context must be a FragmentActivity, since its
     * support fragment manager hosts the dialog, tagged webview. A missing url or malformed JSON
     * is caught, and nothing is shown.
     */
    @Call(value = {"doAction.popupWebview"})
    public static void jsPopupWebview(String data, final WebView webView) {
        if (!TextUtils.isEmpty(data) && webView != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                String url = jsonObj.getString("url");

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                WebViewDialogFragment avframe = new WebViewDialogFragment();
                avframe.setArguments(bundle);
                avframe.show(((FragmentActivity) webView.getContext()).getSupportFragmentManager(), "webview");
            } catch (JSONException e) {
                //no op
            }

        }
    }

}
