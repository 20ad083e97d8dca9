/*
 * Prints over Bluetooth through the shared base printer, reports the Android device serial as its
 * address, and overrides only the end of a job.
 */
package com.youzan.cashier.support.oem.sunmi;

import android.os.Build;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.ByteUtil;

import java.io.IOException;

public class SunMiPrinter extends BTPrinter {

    public SunMiPrinter(BTConnection connection, IPrinter.PagerType type) {
        super(connection, type);
    }

    @Override
    public String getName() {
        return "SunMi";
    }

    @Override
    public String getAddress() {
        return Build.SERIAL;
    }

    @Override
    protected void finishPrint() throws DeviceException {
        try {
            // The commands buffered by the base class during the job are joined into one array and
            // written in a single call; an IOException becomes DeviceException code 5.
            byte[] data = ByteUtil.concat(commands);
            connection.write(data);
        } catch (IOException e) {
            throw new DeviceException(5, e);
        }
    }
}
