/*
 * Gives empty bodies to the data, single-file and file-list events, so a subclass only has to
 * implement onReceiveCMD and override what it needs.
 */
package com.youzan.normandy.zansub.device.sunMi;

import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

public abstract class SunMiReceiveCallback implements IReceiveCallback {

    @Override
    public void onReceiveData(DSData dsData) {

    }

    @Override
    public void onReceiveFile(DSFile dsFile) {

    }

    @Override
    public void onReceiveFiles(DSFiles dsFiles) {

    }

}
