package com.youzan.cashier.core.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youzan.cashier.base.AppHolder;

public class NetworkManager {

    private static NetworkManager instance;

    private final ConnectivityManager connectivityManager;

    private NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager(AppHolder.getInstance().getContext());
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
