/*
 * Binds a cloud printer from a scanned schema. The json query parameter is parsed with Gson into a
 * printer entity, and a printer is created from its device number and key. If no device with that
 * address is registered yet, connect runs asynchronously. A progress dialog owned by the action is
 * shown before the printer is created and dismissed on each branch that follows. This action's
 * constructor leaves the listener unset.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.TSFPrinterEntity;
import com.youzan.cashier.core.http.progress.ProgressDialogHandler;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class DeviceBindAction extends AbsAction {

    /**
     * Created once per action with the action's context and reused across dispatches.
     */
    ProgressDialogHandler progressHandler;

    public DeviceBindAction(Context context) {
        super(context);
        progressHandler = new ProgressDialogHandler(context, null, true);
    }

    @Override
    public @NonNull String getSchema() {
        return "//device/create";
    }

    @Override
    public void dispatch(String schema) {
        Map<String, List<String>> data = StringUtil.parseQueryParams(schema);
        List<String> json = data.get("json");
        if (json == null) {
            if (listener != null) {
                listener.onRouteResult(false);
            }
            return;
        }
        TSFPrinterEntity printerEntity = null;
        // success means a connection attempt started, not that the printer was bound; the finally
        // block reports it once, whichever branch ran.
        boolean success = false;
        try {
            printerEntity = new Gson().fromJson(json.get(0), TSFPrinterEntity.class);
            // A null entity skips every branch, and false is reported.
            if (printerEntity != null) {
                progressHandler.showProgress();
                TSFBasePrinter printer = TSFPrinter.create(printerEntity.deviceNo, printerEntity.key);
                if (printer != null) {
                    // A printer whose address is already registered is refused with a toast
                    // instead of being connected twice.
                    if (DeviceManager.getInstance().getDevice(printer.getAddress()) != null) {
                        progressHandler.dismissProgress();
                        ToastUtil.show(R.string.device_error_added);
                    } else {
                        success = true;
                        connect(printer);
                    }
                } else {
                    progressHandler.dismissProgress();
                    // Toast提醒不支持的设备
                    ToastUtil.show(R.string.device_error_not_support_device);
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only logged, and success stays false for the listener.
            e.printStackTrace();
        } finally {
            if (listener != null) {
                listener.onRouteResult(success);
            }
        }
    }

    /**
     * 连上云打印机后加入设备列表并打开设备管理
     */
    private void connect(final TSFBasePrinter printer) {
        // toList waits for the connect stream to complete, so the success callback runs once after
        // completion and the collected list goes unused.
        printer.connect().toList().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                progressHandler.dismissProgress();
                // Navigates to device management with FLAG_ACTIVITY_CLEAR_TOP only when the
                // printer reports connected and addDevice returns non-null.
                if (printer.isConnected() && DeviceManager.getInstance().addDevice(printer) != null) {
                    new Navigator.Builder(context)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .build()
                            .navigate("//device/main");
                } else {
                    ToastUtil.show(R.string.device_connect_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error in the connect stream dismisses the dialog and shows the same failure
                // toast.
                progressHandler.dismissProgress();
                ToastUtil.show(R.string.device_connect_failed);
            }
        });
    }
}
