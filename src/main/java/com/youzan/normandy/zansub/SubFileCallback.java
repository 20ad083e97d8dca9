package com.youzan.normandy.zansub;

import java.util.List;

/**
 * Callback interface.
 */

public interface SubFileCallback {

    /**
     * Receives a single file url.
     */
    void onFileReceived(String url);

    /**
     * Receives several file urls at one time.
     */
    void onFilesReceived(List<String> urls);
}
