package com.youzan.cashier.device.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.youzan.cashier.support.core.AidlConnection;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.scale.BTScale;
import com.youzan.cashier.support.oem.sprt.Sprt58Printer;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.sprt.SprtTL21Printer;
import com.youzan.cashier.support.oem.sunmi.SunMiAidlPrinter;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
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
        setTitle(R.string.mine_device_manage);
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
                showAddDialog();
            }
        });
        loadTemplate();
    }

    /**
     * 可添加的设备：已配对的蓝牙设备、商米内置打印机，或绑定设备码
     */
    private void showAddDialog() {
        final List<BluetoothDevice> bonded = new ArrayList<>();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth != null) {
            bonded.addAll(bluetooth.getBondedDevices());
        }
        final Intent sunMi = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        final boolean hasSunMi = getPackageManager().resolveService(sunMi, 0) != null;
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : bonded) {
            names.add(device.getName() + " " + device.getAddress());
        }
        if (hasSunMi) {
            names.add(getString(R.string.device_sunmi_printer));
        }
        names.add(getString(R.string.device_bind));
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_manage_add_now)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < bonded.size()) {
                            chooseKind(bonded.get(which).getAddress());
                        } else if (hasSunMi && which == bonded.size()) {
                            connect(new SunMiAidlPrinter(new AidlConnection(DeviceActivity.this, sunMi), IPrinter.PagerType.PAGER_WIDTH_58));
                        } else {
                            new Navigator.Builder(DeviceActivity.this).build().navigate("//device/create");
                        }
                    }
                }).show();
    }

    private void chooseKind(final String address) {
        String[] kinds = {"SPRT 58mm", "SPRT 80mm", "SP-TL21", getString(R.string.device_kind_scale)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_choose_kind)
                .setItems(kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            connect(new Sprt58Printer(new BTConnection(address)));
                        } else if (which == 1) {
                            connect(new Sprt80Printer(new BTConnection(address)));
                        } else if (which == 2) {
                            // 单字节应答用于识别标签/小票指令
                            connect(new SprtTL21Printer(new BTConnection(address, 1)));
                        } else {
                            connect(new BTScale(new BTConnection(address)));
                        }
                    }
                }).show();
    }

    /**
     * 连接成功后加入设备管理并刷新列表
     */
    private void connect(final IConnection device) {
        if (DeviceManager.getInstance().getDevice(((IDevice) device).getAddress()) != null) {
            ToastUtil.show(R.string.device_error_added);
            return;
        }
        subscriptions.add(device.connect().toList().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (device.isConnected() && DeviceManager.getInstance().addDevice((IDevice) device) != null) {
                    ((IDevice) device).getStatus().subscribe();
                    showDevices();
                } else {
                    ToastUtil.show(R.string.device_connect_failed);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.show(R.string.device_connect_failed);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDevices();
    }

    private void showDevices() {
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
        List<DeviceInfo> printers = DeviceManager.getInstance().observeDevices(DeviceInfo.TYPE_PRINTER).toBlocking().first();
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
        subscriptions.add(DeviceManager.print(items, false, true, printers).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.show(R.string.device_printer_disconnect_hint);
            }
        }));
    }
}
