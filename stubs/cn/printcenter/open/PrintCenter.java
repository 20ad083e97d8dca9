package cn.printcenter.open;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TSF (365) cloud print centre, open.printcenter.cn:8080, that S1Printer and S2Printer print
 * through. It is not a separate server: the cashier stand-in server (reached through the system property
 * cashier.server, like every host) hands it the requests for /addOrder and /queryPrinterStatus. A printer is known
 * by its device number and key; the answers follow the printer's model as TSFDeviceResp reads them: a 365S1
 * ("kdt1…") answers responseCode 1 when online and 2 when out of paper, a 365S2 ("kdt2…") answers 0 with its state
 * in msg. Each accepted print job is recorded per device; an unknown device or wrong key is refused with code 4.
 */
public class PrintCenter {

    private static final int CODE_REFUSED = 4;

    private final Gson gson = new Gson();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Boolean> paper = new HashMap<>();
    private final Map<String, List<String>> printed = new HashMap<>();

    /** Registers a printer with its key, online and with paper. */
    public PrintCenter addPrinter(String deviceNo, String key) {
        keys.put(deviceNo, key);
        paper.put(deviceNo, true);
        printed.put(deviceNo, new ArrayList<String>());
        return this;
    }

    public void setPaper(String deviceNo, boolean hasPaper) {
        paper.put(deviceNo, hasPaper);
    }

    /** The contents printed on the device, in order. */
    public synchronized List<String> printed(String deviceNo) {
        List<String> jobs = printed.get(deviceNo);
        return jobs == null ? new ArrayList<String>() : new ArrayList<>(jobs);
    }

    /** Answers addOrder and queryPrinterStatus from the form fields; null for any other method. */
    public synchronized String answer(String method, Map<String, String> form) {
        String deviceNo = form.get("deviceNo");
        if (!"addOrder".equals(method) && !"queryPrinterStatus".equals(method)) {
            return null;
        }
        if (deviceNo == null || !keys.containsKey(deviceNo) || !keys.get(deviceNo).equals(form.get("key"))) {
            return reply(CODE_REFUSED, "设备编号或密钥错误");
        }
        boolean s1 = deviceNo.startsWith("kdt1");
        boolean hasPaper = paper.get(deviceNo);
        if ("addOrder".equals(method)) {
            if (!hasPaper) {
                return s1 ? reply(2, "缺纸") : reply(3, "在线,工作状态不正常");
            }
            int times = form.containsKey("times") ? Integer.parseInt(form.get("times")) : 1;
            for (int i = 0; i < times; i++) {
                printed.get(deviceNo).add(form.get("printContent"));
            }
            return s1 ? reply(1, "打印成功") : reply(0, "打印成功");
        }
        if (s1) {
            return hasPaper ? reply(1, "在线") : reply(2, "缺纸");
        }
        return reply(0, hasPaper ? "在线,工作状态正常" : "在线,工作状态不正常");
    }

    private String reply(int code, String msg) {
        Map<String, Object> body = new HashMap<>();
        body.put("responseCode", code);
        body.put("msg", msg);
        return gson.toJson(body);
    }
}
