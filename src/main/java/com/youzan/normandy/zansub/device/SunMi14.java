/*
 * Links this app to the SUNMI dual-screen service through DSKernel, sending route commands out and
 * turning received commands and files into callbacks or navigation. sendParam and sendJson build a
 * URL of the form path?name=value and send it as a command addressed to this app's own package.
 * Incoming commands are split into path and query. The remote image route delivers a JSON list of
 * paths to callback, while any other route with a json parameter is either handed to its comm
 * object or opened as a page. Received files are not delivered directly; their paths are sent on
 * as a remote image command.
 */
package com.youzan.normandy.zansub.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.normandy.zansub.SubFileCallback;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.normandy.zansub.device.sunMi.SunMiHelper;
import com.youzan.normandy.zansub.device.sunMi.SunMiReceiveCallback;
import com.youzan.normandy.zansub.inner.SubUtil;
import com.youzan.normandy.zansub.proxy.BaseSubComm;
import com.youzan.normandy.zansub.proxy.SunMi7Proxy;
import com.youzan.router.Navigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;
import sunmi.ds.data.DataPacket;

public class SunMi14 implements IConnectionCallback {

    private DSKernel kernel;
    SubFileCallback callback;

    public SunMi14() {
        kernel = DSKernel.newInstance();
        // Needs SubManager to be initialized already, since the context comes from its singleton.
        kernel.init(SubManager.getInstance().getContext(), SunMi14.this);
        kernel.addReceiveCallback(new SunMiReceiveCallback() {
            @Override
            public void onReceiveCMD(DSData data) {
                String cmd = data.data;
                Log.d("SUB_TAG", "onReceiveCMD: " + cmd);
                String path = SubUtil.stripQuery(cmd);
                Map<String, String> queryParam = SubUtil.parseQuery(cmd);

                // Example: the command //sub/remote_img_router?remote_img_key=%5B%22a.png%22%5D
                // yields the list [a.png] for onFilesReceived.
                if (path.equals("//sub/remote_img_router")) {
                    if (queryParam.containsKey("remote_img_key")) {
                        Gson gson = new Gson();
                        List<String> paths = gson.fromJson(queryParam.get("remote_img_key"), new TypeToken<List<String>>() {
                        }.getType());
                        if (callback != null) {
                            callback.onFilesReceived(paths);
                        }
                    }
                } else {
                    try {
                        // A command without a json parameter is ignored.
                        if (queryParam.containsKey("json")) {
                            Bundle extras = new Bundle();
                            extras.putString("json", queryParam.get("json"));
                            // a comm route (//sub/inner/comm) is handed to its comm, as the host does; a page is opened
                            Object comm = Navigator.instantiate(path, new SunMi7Proxy());
                            if (comm instanceof BaseSubComm) {
                                ((BaseSubComm) comm).send(extras);
                                return;
                            }
                            // SINGLE_TOP reuses the page if it is already on top of the stack
                            // instead of stacking another copy.
                            new Navigator
                                .Builder(SubManager.getInstance().getContext())
                                .putExtras(extras)
                                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .build()
                                .navigate(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceiveFiles(DSFiles files) {
                super.onReceiveFiles(files);
                // The paths of all received files go into one JSON array under remote_img_key, the
                // same route and key that onReceiveCMD decodes into a list.
                List<DSFile> filePaths = files.files;
                List<String> remotePaths = new ArrayList<>();
                for (DSFile filePath : filePaths) {
                    remotePaths.add(filePath.path);
                }
                sendParam("//sub/remote_img_router", "remote_img_key", new Gson().toJson(remotePaths));
            }
        });
    }

    @Override
    public void onConnected(IConnectionCallback.ConnState connState) {

    }

    @Override
    public void onDisConnect() {

    }

    /**
     * Sends a CMD packet to the display service asking it to open this app's package, with no send
     * callback.
     */
    public void sendOpenApp() {
        String packageName = SubManager.getInstance().getContext().getPackageName();
        DataPacket packet = SunMiHelper.createOpenAppPacket(packageName, null);
        kernel.sendData(packet);
    }

    public void sendJson(String path, String json) {
        sendParam(path, "json", json);
    }

    /**
     * Example: sendParam("//sub/pay", "json", "{}") sends //sub/pay?json=%7B%7D; the value is
     * URL-encoded by SubUtil.buildQuery and decoded again by parseQuery on receipt.
     */
    public void sendParam(String path, String paramName, String paramValue) {
        Map<String, String> map = new HashMap<>();
        map.put(paramName, paramValue);
        String query = SubUtil.buildQuery(map);
        String url = path + query;

        String packageName = SubManager.getInstance().getContext().getPackageName();
        kernel.sendCMD(packageName, url, 0, null);
    }
}
