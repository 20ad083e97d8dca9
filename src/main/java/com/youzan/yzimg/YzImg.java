/*
 * Static factory for the Fresco-backed downloader and loader-manager implementations; each call
 * builds a new instance, and only the downloader takes the context.
 */
package com.youzan.yzimg;

import android.content.Context;

import com.youzan.yzimg.impls.FrescoDownloader;
import com.youzan.yzimg.impls.FrescoLoaderManager;
import com.youzan.yzimg.interfaces.ImageDownloader;
import com.youzan.yzimg.interfaces.ImageLoaderManager;

public class YzImg {

    public static ImageDownloader createDownloader(Context ctx) {
        return new FrescoDownloader(ctx);
    }

    public static ImageLoaderManager createLoaderManager() {
       return new FrescoLoaderManager();
    }
}
