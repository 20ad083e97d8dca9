package com.youzan.cashier.device.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.R;
import com.youzan.cashier.device.common.service.SettingsTask;
import com.youzan.cashier.device.common.service.entity.PrintTemplateEntity;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 设备管理：已连接的设备，店铺的小票模板，打印测试小票
 */
public class DeviceActivity extends AbsBackActivity {

    private static final int DEVICE_TYPES = DeviceInfo.TYPE_PRINTER | DeviceInfo.TYPE_CASHIER
            | DeviceInfo.TYPE_MONEY_BOX | DeviceInfo.TYPE_WEIGHT;

    private final List<DeviceInfo> devices = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private QuickAdapter<DeviceInfo> adapter;
    private TextView receiptTitle;
    private PrintTemplateEntity template;

    @Override
    public int getContentLayoutId() {
        return R.layout.device_activity_device;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_manage_add_now);
        RecyclerView list = (RecyclerView) findViewById(R.id.device_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickAdapter<DeviceInfo>(R.layout.device_layout_device_item, devices) {
            @Override
            public void bindView(AutoViewHolder holder, int position, DeviceInfo device) {
                holder.getTextView(R.id.device_name).setText(device.name);
                holder.getTextView(R.id.device_address).setText(device.address);
            }
        };
        list.setAdapter(adapter);
        receiptTitle = (TextView) findViewById(R.id.device_receipt_title);
        findViewById(R.id.device_print_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printTest();
            }
        });
        findViewById(R.id.device_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(DeviceActivity.this).build().navigate("//device/create");
            }
        });
        loadTemplate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        devices.clear();
        devices.addAll(DeviceManager.getInstance().getConnectedDevices(DEVICE_TYPES));
        adapter.setData(devices);
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    private void loadTemplate() {
        Subscription subscription = new SettingsTask().loadPrintTemplate()
                .subscribe(new NetAlertSubscriber<PrintTemplateEntity>(this) {
                    @Override
                    public void onNext(PrintTemplateEntity entity) {
                        template = entity;
                        if (entity != null && entity.getHead() != null) {
                            receiptTitle.setText(entity.getHead().getTitle());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 用店铺的小票模板（头部和尾部）在已连接的打印机上打印
     */
    private void printTest() {
        List<DeviceInfo> printers = DeviceManager.getInstance().getConnectedDevices(DeviceInfo.TYPE_PRINTER);
        if (printers.isEmpty() || template == null) {
            ToastUtil.show(R.string.device_printer_disconnect_hint);
            return;
        }
        List<PrintInfoList> items = new ArrayList<>();
        if (template.getHead() != null) {
            items.addAll(template.getHead().print(this));
        }
        if (template.getFoot() != null) {
            items.addAll(template.getFoot().print(this));
        }
        subscriptions.add(DeviceManager.print(items, false, true, printers).subscribe());
    }
}
