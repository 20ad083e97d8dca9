package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/**
 * Stand-in for the Landi EPT API DeviceService (Landi A8 terminal SDK): the session with the terminal's device
 * service. login binds the calling context; logout releases it.
 */
public class DeviceService {
    private static Context owner;

    public static void login(Context context)
            throws ServiceOccupiedException, ReloginException, UnsupportMultiProcess, RequestException {
        owner = context;
    }

    public static void logout() {
        owner = null;
    }

    public static boolean isLoggedIn() {
        return owner != null;
    }
}
