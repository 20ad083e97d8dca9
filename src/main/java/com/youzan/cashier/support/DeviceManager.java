package com.youzan.cashier.support;

import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.router.annotation.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * 已添加的打印机、钱箱、电子秤和刷卡设备
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private final Map<String, IDevice> devices = new LinkedHashMap<>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return 添加的设备信息；同一地址的设备已存在时返回 null
     */
    public synchronized DeviceInfo addDevice(IDevice device) {
        if (device == null || devices.containsKey(device.getAddress())) {
            return null;
        }
        devices.put(device.getAddress(), device);
        return new DeviceInfo(device);
    }

    public synchronized void removeDevice(String address) {
        IDevice device = devices.remove(address);
        if (device instanceof IConnection) {
            ((IConnection) device).disconnect();
        }
    }

    public synchronized IDevice getDevice(String address) {
        return devices.get(address);
    }

    private static boolean isConnected(IDevice device) {
        return !(device instanceof IConnection) || ((IConnection) device).isConnected();
    }

    private static boolean isLabelPrinter(IDevice device) {
        return device instanceof AbsPrinter && ((AbsPrinter) device).protocol == IPrinter.Protocol.TSPL;
    }

    public synchronized List<DeviceInfo> getConnectedDevices(int type) {
        List<DeviceInfo> result = new ArrayList<>();
        for (IDevice device : devices.values()) {
            if ((DeviceInfo.typeOf(device) & type) != 0 && isConnected(device)) {
                result.add(new DeviceInfo(device));
            }
        }
        return result;
    }

    private synchronized List<DeviceInfo> getConnectedDevices(int type, boolean label) {
        List<DeviceInfo> result = new ArrayList<>();
        for (IDevice device : devices.values()) {
            if ((DeviceInfo.typeOf(device) & type) != 0 && isConnected(device) && isLabelPrinter(device) == label) {
                result.add(new DeviceInfo(device));
            }
        }
        return result;
    }

    /**
     * 已连接的小票设备
     */
    public Observable<List<DeviceInfo>> observeDevices(final int type) {
        return Observable.just(type).map(new Func1<Integer, List<DeviceInfo>>() {
            @Override
            public List<DeviceInfo> call(Integer t) {
                return getConnectedDevices(t, false);
            }
        });
    }

    /**
     * 已连接的标签设备（TSPL 指令）
     */
    public Observable<List<DeviceInfo>> observeSecondaryDevices(final int type) {
        return Observable.just(type).map(new Func1<Integer, List<DeviceInfo>>() {
            @Override
            public List<DeviceInfo> call(Integer t) {
                return getConnectedDevices(t, true);
            }
        });
    }

    public synchronized ICashier getCashier() {
        for (IDevice device : devices.values()) {
            if (device instanceof ICashier) {
                return (ICashier) device;
            }
        }
        return null;
    }

    public synchronized Observable<IWeightDevice.Weight> getWeightObservable() {
        for (IDevice device : devices.values()) {
            if (device instanceof IWeightDevice && isConnected(device)) {
                return ((IWeightDevice) device).observeWeight();
            }
        }
        return Observable.error(new DeviceException(1, "no weight device connected"));
    }

    /**
     * 在所有已连接的小票打印机上打印
     */
    @Call("print")
    public static Observable<List<Integer>> print(List<PrintInfoList> items, boolean openCashBox, boolean isAtOnce) {
        return print(items, openCashBox, isAtOnce, INSTANCE.getConnectedDevices(DeviceInfo.TYPE_PRINTER, false));
    }

    /**
     * 在给定的打印机上打印，每台打印机返回一个状态码（0 成功，其他为 DeviceException 的 code）
     *
     * @param openCashBox 打印后打开能开钱箱的打印机所连的钱箱（现金收款）
     * @param isAtOnce    为 true 时各打印机同时打印，否则依次打印
     */
    @Call("print")
    public static Observable<List<Integer>> print(List<PrintInfoList> items, final boolean openCashBox, boolean isAtOnce, List<DeviceInfo> deviceInfos) {
        List<Observable<Integer>> results = new ArrayList<>();
        for (DeviceInfo info : deviceInfos) {
            final IDevice device = INSTANCE.getDevice(info.address);
            if (device instanceof IPrinter) {
                results.add(((IPrinter) device).print(items).toList()
                        .flatMap(new Func1<Object, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(Object o) {
                                return openCashBox && device instanceof IMoneyBox ? ((IMoneyBox) device).openCashBox() : Observable.just(0);
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, Integer>() {
                            @Override
                            public Integer call(Throwable throwable) {
                                return throwable instanceof DeviceException ? ((DeviceException) throwable).getCode() : -1;
                            }
                        }));
            } else {
                results.add(Observable.just(1));
            }
        }
        if (results.isEmpty()) {
            return Observable.just((List<Integer>) new ArrayList<Integer>());
        }
        if (isAtOnce) {
            return Observable.zip(results, new FuncN<List<Integer>>() {
                @Override
                public List<Integer> call(Object... args) {
                    List<Integer> codes = new ArrayList<>();
                    for (Object arg : args) {
                        codes.add((Integer) arg);
                    }
                    return codes;
                }
            });
        }
        return Observable.concat(Observable.from(results)).toList().compose(new RxUtil.SchedulerTransformer<List<Integer>>());
    }
}
