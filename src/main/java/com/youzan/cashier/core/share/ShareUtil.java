package com.youzan.cashier.core.share;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.UiError;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.ovulaovum.OnImageDownloadCallback;
import com.youzan.ovulaovum.OnNetworkFailedCallback;
import com.youzan.ovulaovum.OnPlatformNotInstalledCallback;
import com.youzan.ovulaovum.OnQQShareCallback;
import com.youzan.ovulaovum.YZShareSDK;
import com.youzan.ovulaovum.model.ImageResource;
import com.youzan.ovulaovum.model.QQShareInfo;
import com.youzan.ovulaovum.model.QZoneShareInfo;
import com.youzan.ovulaovum.model.SMSInfo;
import com.youzan.ovulaovum.model.ShareInfo;
import com.youzan.ovulaovum.model.SharePlatform;
import com.youzan.ovulaovum.model.ShareType;
import com.youzan.ovulaovum.model.WBShareInfo;
import com.youzan.ovulaovum.model.WXShareInfo;

import java.util.HashMap;

/**
 * @Description 分享工具类
 */
public class ShareUtil {

    private Activity activity;
    private int defaultImageRes;

    private String defaultIconPath = FileUtil.posDir + "default_icon.png";

    public ShareUtil(Activity activity) {
        this.activity = activity;
        this.defaultImageRes = R.mipmap.image_default;
    }

    public static void initSdk(Context context) {
        HashMap<SharePlatform, String> shareId = new HashMap<>();
        String wechatId = BaseApplication.getInstance().getMeta("SHARE_ID_WECHAT");
        String qqId = BaseApplication.getInstance().getMeta("SHARE_ID_QQ");
        String weiboId = BaseApplication.getInstance().getMeta("SHARE_ID_SINA");
        shareId.put(SharePlatform.WX_SESSION, wechatId);
        shareId.put(SharePlatform.WX_TIMELINE, wechatId);
        shareId.put(SharePlatform.WEIBO, weiboId);
        shareId.put(SharePlatform.QQ, qqId);
        shareId.put(SharePlatform.QZONE, qqId);
        shareId.put(SharePlatform.SMS, null);
        YZShareSDK.INSTANCE.a(context, shareId);
    }

    public void setDefaultImage(int resource) {
        defaultImageRes = resource;
    }

    /**
     * @param content  文本内容
     * @param imageUrl 图片地址
     */
    public void shareToWeibo(String content, String imageUrl) {
        try {
            ShareInfo wbShareInfo = new WBShareInfo();
            wbShareInfo.a(activity);
            wbShareInfo.a(SharePlatform.WEIBO);
            wbShareInfo.a(ShareType.WEB_PAGE);
            if (FileUtil.isHttpUrl(imageUrl)) {
                wbShareInfo.a(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    wbShareInfo.b(imageUrl);
                }
                else {
                    wbShareInfo.b(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                wbShareInfo.a(ImageResource.LOCAL);
                wbShareInfo.f(imageUrl);
            }
            else {
                wbShareInfo.a(ImageResource.LOCAL);
                wbShareInfo.f(defaultIconPath);
            }
            wbShareInfo.b(defaultImageRes);
            wbShareInfo.h(content);
            wbShareInfo.a(new OnNetworkFailedCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            wbShareInfo.a(new OnImageDownloadCallback() {
                @Override
                public void a() {
                }

                @Override
                public void b() {

                }
            });
            wbShareInfo.a(new OnPlatformNotInstalledCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.weibo_client_inavailable));
                }
            });
            YZShareSDK.INSTANCE.a(wbShareInfo);
        } catch (Exception ex) {
            LogUtil.logDebug(ex.getMessage());
        }
    }

    /**
     * 通过短信分享
     *
     * @param title
     * @param content
     * @param pageUrl
     */
    public void shareBySms(String title, String content, String pageUrl) {
        try {
            ShareInfo smsInfo = new SMSInfo();
            smsInfo.a(activity);
            smsInfo.a(SharePlatform.SMS);
            String text = title + content + "\n" + pageUrl;
            smsInfo.g(text);
            YZShareSDK.INSTANCE.a(smsInfo);
        } catch (Exception ex) {
            LogUtil.logDebug(ex.getMessage());
        }
    }

    /**
     * @param title    分享小店标题
     * @param content  文本内容
     * @param pageUrl  跳转地址
     * @param imageUrl 图片地址
     */
    public void shareToQq(String title, String content, String pageUrl, String imageUrl) {
        try {
            ShareInfo qqInfo = new QQShareInfo();
            qqInfo.a(activity);
            qqInfo.a(SharePlatform.QQ);
            qqInfo.a(ShareType.WEB_PAGE);
            qqInfo.c(title);
            qqInfo.d(content);
            qqInfo.e(pageUrl);
            qqInfo.b(defaultImageRes);
            if (FileUtil.isHttpUrl(imageUrl)) {
                qqInfo.a(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    qqInfo.b(imageUrl);
                }
                else {
                    qqInfo.b(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                qqInfo.a(ImageResource.LOCAL);
                qqInfo.f(imageUrl);
            }
            else {
                qqInfo.a(ImageResource.LOCAL);
                qqInfo.f(defaultIconPath);
            }

            qqInfo.a(new OnNetworkFailedCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            qqInfo.a(new OnImageDownloadCallback() {
                @Override
                public void a() {
                }

                @Override
                public void b() {

                }
            });
            qqInfo.a(new OnPlatformNotInstalledCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.qq_client_inavailable));
                }
            });
            qqInfo.a(new OnQQShareCallback() {
                @Override
                public void a() {
                }

                @Override
                public void a(UiError uiError) {
                }

                @Override
                public void a(Object o) {
                }
            });
            YZShareSDK.INSTANCE.a(qqInfo);
        } catch (Exception ex) {
            LogUtil.logDebug(ex.getMessage());
        }
    }

    /**
     * @param title    分享小店标题
     * @param content  文本内容
     * @param pageUrl  跳转地址
     * @param imageUrl 图片地址
     */
    public void shareToQZone(String title, String content, String pageUrl, String imageUrl) {
        try {
            ShareInfo qZoneInfo = new QZoneShareInfo();
            qZoneInfo.a(activity);
            qZoneInfo.a(SharePlatform.QZONE);
            qZoneInfo.a(ShareType.WEB_PAGE);
            qZoneInfo.c(title);
            qZoneInfo.d(content);
            qZoneInfo.e(pageUrl);
            if (FileUtil.isHttpUrl(imageUrl)) {
                qZoneInfo.a(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    qZoneInfo.b(imageUrl);
                }
                else {
                    qZoneInfo.b(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                qZoneInfo.a(ImageResource.LOCAL);
                qZoneInfo.f(imageUrl);
            }
            else {
                qZoneInfo.a(ImageResource.LOCAL);
                qZoneInfo.f(defaultIconPath);
            }

            qZoneInfo.a(new OnNetworkFailedCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            qZoneInfo.a(new OnPlatformNotInstalledCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.qq_client_inavailable));
                }
            });
            qZoneInfo.a(new OnImageDownloadCallback() {
                @Override
                public void a() {
                }

                @Override
                public void b() {

                }
            });
            qZoneInfo.a(new OnQQShareCallback() {
                @Override
                public void a() {
                }

                @Override
                public void a(UiError uiError) {
                }

                @Override
                public void a(Object o) {
                }
            });
            YZShareSDK.INSTANCE.a(qZoneInfo);
        } catch (Exception ex) {
            LogUtil.logDebug(ex.getMessage());
        }
    }

    public void shareToWxSession(String title, String content, String pageUrl, String imageUrl) {
        try {
            ShareInfo wechatInfo = new WXShareInfo();
            wechatInfo.a(activity);
            wechatInfo.a(SharePlatform.WX_SESSION);
            wechatInfo.a(ShareType.WEB_PAGE);
            wechatInfo.e(pageUrl);
            if (FileUtil.isHttpUrl(imageUrl)) {
                wechatInfo.a(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    wechatInfo.b(imageUrl);
                }
                else {
                    wechatInfo.b(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                wechatInfo.a(ImageResource.LOCAL);
                wechatInfo.f(imageUrl);
            }
            else {
                wechatInfo.a(ImageResource.LOCAL);
                wechatInfo.f(defaultIconPath);
            }

            wechatInfo.b(defaultImageRes);
            wechatInfo.c(title);
            wechatInfo.d(content);
            wechatInfo.a(new OnNetworkFailedCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            wechatInfo.a(new OnImageDownloadCallback() {
                @Override
                public void a() {
                }

                @Override
                public void b() {
                }
            });
            wechatInfo.a(new OnPlatformNotInstalledCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.weixin_client_not_installed_msg));
                }
            });
            YZShareSDK.INSTANCE.a(wechatInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param title    分享小店标题
     * @param content  文本内容
     * @param pageUrl  跳转地址
     * @param imageUrl 图片地址
     */
    public void shareToWxTimeline(String title, String content, String pageUrl, String imageUrl) {
        try {
            ShareInfo wechatInfo = new WXShareInfo();
            wechatInfo.a(activity);
            wechatInfo.a(SharePlatform.WX_TIMELINE);
            wechatInfo.a(ShareType.WEB_PAGE);
            wechatInfo.e(pageUrl);
            wechatInfo.c(title);
            wechatInfo.d(content);

            if (FileUtil.isHttpUrl(imageUrl)) {
                wechatInfo.a(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    wechatInfo.b(imageUrl);
                }
                else {
                    wechatInfo.b(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                wechatInfo.a(ImageResource.LOCAL);
                wechatInfo.f(imageUrl);
            }
            else {
                wechatInfo.a(ImageResource.LOCAL);
                wechatInfo.f(defaultIconPath);
            }
            wechatInfo.b(defaultImageRes);
            wechatInfo.a(new OnNetworkFailedCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            wechatInfo.a(new OnPlatformNotInstalledCallback() {
                @Override
                public void a() {
                    ToastUtil.show(activity.getString(R.string.weixin_client_not_installed_msg));
                }
            });
            wechatInfo.a(new OnImageDownloadCallback() {
                @Override
                public void a() {
                }

                @Override
                public void b() {
                }
            });
            YZShareSDK.INSTANCE.a(wechatInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
