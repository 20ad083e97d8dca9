/*
 * Builds one ShareInfo per call for a target platform and hands it to the YZShareSDK.INSTANCE
 * singleton, which initSdk configures with app ids read from application meta-data. Each method
 * that takes an image picks it the same way. An HTTP URL becomes a remote image, with a size
 * suffix added when it is absent. A path on external storage is used as a local file. Anything
 * else falls back to the default_icon.png file that ShareDialog writes into FileUtil.posDir.
 * Missing clients and network failures show toasts through SDK callbacks, and exceptions are
 * caught and logged or printed, so callers never receive an error.
 */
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

    /**
     * Passed to every ShareInfo, and used inside the SDK callbacks to resolve toast strings.
     */
    private Activity activity;
    private int defaultImageRes;

    /**
     * Same path that ShareDialog's constructor writes the bundled shop icon to. It is the local
     * image whenever imageUrl is neither an HTTP URL nor on external storage.
     */
    private String defaultIconPath = FileUtil.posDir + "default_icon.png";

    public ShareUtil(Activity activity) {
        this.activity = activity;
        // Starts as image_default; ShareDialog replaces it right after construction through
        // setDefaultImage.
        this.defaultImageRes = R.mipmap.image_default;
    }

    /**
     * Static, so it can run at application start before any ShareUtil exists.
     */
    public static void initSdk(Context context) {
        HashMap<SharePlatform, String> shareId = new HashMap<>();
        String wechatId = BaseApplication.getInstance().getMeta("SHARE_ID_WECHAT");
        String qqId = BaseApplication.getInstance().getMeta("SHARE_ID_QQ");
        String weiboId = BaseApplication.getInstance().getMeta("SHARE_ID_SINA");
        // WeChat session and timeline share one app id, and QQ and QZone share another. SMS needs
        // no id and is mapped to null.
        shareId.put(SharePlatform.WX_SESSION, wechatId);
        shareId.put(SharePlatform.WX_TIMELINE, wechatId);
        shareId.put(SharePlatform.WEIBO, weiboId);
        shareId.put(SharePlatform.QQ, qqId);
        shareId.put(SharePlatform.QZONE, qqId);
        shareId.put(SharePlatform.SMS, null);
        YZShareSDK.INSTANCE.init(context, shareId);
    }

    /**
     * Affects only shares made after the call, since each share method reads the field when it
     * builds its info.
     */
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
            wbShareInfo.setActivity(activity);
            wbShareInfo.setPlatform(SharePlatform.WEIBO);
            // Uses the WEB_PAGE type, yet no title or page URL is set here. Weibo receives only
            // text and an image, so callers fold the URL into content.
            wbShareInfo.setShareType(ShareType.WEB_PAGE);
            // Image choice, checked in order: HTTP URL, then external-storage path, then the
            // default icon file.
            if (FileUtil.isHttpUrl(imageUrl)) {
                wbShareInfo.setImageResource(ImageResource.REMOTE);
                // The size suffix is appended only if it is absent anywhere in the URL. For
                // example, a remote a.png becomes a.png!200x200.jpg, and passing that result in
                // again leaves it unchanged.
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    wbShareInfo.setImageUrl(imageUrl);
                }
                else {
                    wbShareInfo.setImageUrl(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                wbShareInfo.setImageResource(ImageResource.LOCAL);
                wbShareInfo.setImagePath(imageUrl);
            }
            else {
                // Any other value, such as a local path outside external storage, is replaced by
                // the default icon file.
                wbShareInfo.setImageResource(ImageResource.LOCAL);
                wbShareInfo.setImagePath(defaultIconPath);
            }
            // Set after the image choice, as a resource the SDK can use alongside the chosen
            // image.
            wbShareInfo.setDefaultImageRes(defaultImageRes);
            wbShareInfo.setText(content);
            wbShareInfo.setOnNetworkFailedCallback(new OnNetworkFailedCallback() {
                @Override
                public void onNetworkFailed() {
                    // Network failures are reported only by this toast; the caller gets no return
                    // value.
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            // Download progress is not reported anywhere; both handlers are empty.
            wbShareInfo.setOnImageDownloadCallback(new OnImageDownloadCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadFinish() {

                }
            });
            wbShareInfo.setOnPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
                @Override
                public void onPlatformNotInstalled() {
                    // Reported when the SDK finds no Weibo client.
                    ToastUtil.show(activity.getString(R.string.weibo_client_inavailable));
                }
            });
            YZShareSDK.INSTANCE.share(wbShareInfo);
        } catch (Exception ex) {
            // Only the exception message is logged, at debug level, and the method returns
            // normally, so a failed build looks like success to the caller.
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
            // SMS sets no share type, image or callbacks, only the platform and the text.
            ShareInfo smsInfo = new SMSInfo();
            smsInfo.setActivity(activity);
            smsInfo.setPlatform(SharePlatform.SMS);
            // Title and content are joined directly, and the page URL goes on its own line:
            // "Shop", "Sale" and "u" give "ShopSale\nu". A null part becomes the text "null"
            // through string concatenation.
            String text = title + content + "\n" + pageUrl;
            smsInfo.setText(text);
            YZShareSDK.INSTANCE.share(smsInfo);
        } catch (Exception ex) {
            // Failures are swallowed like the other share methods; only the message is logged.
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
            qqInfo.setActivity(activity);
            qqInfo.setPlatform(SharePlatform.QQ);
            qqInfo.setShareType(ShareType.WEB_PAGE);
            qqInfo.setTitle(title);
            qqInfo.setContent(content);
            qqInfo.setPageUrl(pageUrl);
            // Set before the image choice here; the WeChat methods set it after.
            qqInfo.setDefaultImageRes(defaultImageRes);
            // Same three-way image choice as shareToWeibo: HTTP URL, external-storage path,
            // otherwise the default icon file.
            if (FileUtil.isHttpUrl(imageUrl)) {
                qqInfo.setImageResource(ImageResource.REMOTE);
                // A URL that already contains the suffix is kept as is; otherwise the suffix is
                // appended once.
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    qqInfo.setImageUrl(imageUrl);
                }
                else {
                    qqInfo.setImageUrl(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                qqInfo.setImageResource(ImageResource.LOCAL);
                qqInfo.setImagePath(imageUrl);
            }
            else {
                qqInfo.setImageResource(ImageResource.LOCAL);
                qqInfo.setImagePath(defaultIconPath);
            }

            qqInfo.setOnNetworkFailedCallback(new OnNetworkFailedCallback() {
                @Override
                public void onNetworkFailed() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            qqInfo.setOnImageDownloadCallback(new OnImageDownloadCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadFinish() {

                }
            });
            qqInfo.setOnPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
                @Override
                public void onPlatformNotInstalled() {
                    // Reported when the SDK finds no QQ client.
                    ToastUtil.show(activity.getString(R.string.qq_client_inavailable));
                }
            });
            // Cancel, error and completion of the QQ share are all ignored, so nothing tells the
            // caller whether the share went through.
            qqInfo.setOnQQShareCallback(new OnQQShareCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onComplete(Object o) {
                }
            });
            YZShareSDK.INSTANCE.share(qqInfo);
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
        // Mirrors shareToQq with the QZONE platform, but never sets a default image resource, so
        // the value from setDefaultImage is not used here.
        try {
            ShareInfo qZoneInfo = new QZoneShareInfo();
            qZoneInfo.setActivity(activity);
            qZoneInfo.setPlatform(SharePlatform.QZONE);
            qZoneInfo.setShareType(ShareType.WEB_PAGE);
            qZoneInfo.setTitle(title);
            qZoneInfo.setContent(content);
            qZoneInfo.setPageUrl(pageUrl);
            // Same three-way image choice: a remote URL gets the size suffix once, an
            // external-storage path is used directly, and anything else uses the default icon
            // file.
            if (FileUtil.isHttpUrl(imageUrl)) {
                qZoneInfo.setImageResource(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    qZoneInfo.setImageUrl(imageUrl);
                }
                else {
                    qZoneInfo.setImageUrl(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                qZoneInfo.setImageResource(ImageResource.LOCAL);
                qZoneInfo.setImagePath(imageUrl);
            }
            else {
                qZoneInfo.setImageResource(ImageResource.LOCAL);
                qZoneInfo.setImagePath(defaultIconPath);
            }

            qZoneInfo.setOnNetworkFailedCallback(new OnNetworkFailedCallback() {
                @Override
                public void onNetworkFailed() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            qZoneInfo.setOnPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
                @Override
                public void onPlatformNotInstalled() {
                    // Reuses the QQ-client message for a missing client.
                    ToastUtil.show(activity.getString(R.string.qq_client_inavailable));
                }
            });
            qZoneInfo.setOnImageDownloadCallback(new OnImageDownloadCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadFinish() {

                }
            });
            // As with QQ, every outcome of the share is ignored.
            qZoneInfo.setOnQQShareCallback(new OnQQShareCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onComplete(Object o) {
                }
            });
            YZShareSDK.INSTANCE.share(qZoneInfo);
        } catch (Exception ex) {
            LogUtil.logDebug(ex.getMessage());
        }
    }

    /**
     * Builds a WX_SESSION share. Unlike the QQ, QZone, Weibo and SMS methods, exceptions here are
     * printed with printStackTrace rather than logged.
     */
    public void shareToWxSession(String title, String content, String pageUrl, String imageUrl) {
        try {
            ShareInfo wechatInfo = new WXShareInfo();
            wechatInfo.setActivity(activity);
            wechatInfo.setPlatform(SharePlatform.WX_SESSION);
            wechatInfo.setShareType(ShareType.WEB_PAGE);
            wechatInfo.setPageUrl(pageUrl);
            // Same image choice as the other platforms; the page URL is set before it, and title
            // and content after it.
            if (FileUtil.isHttpUrl(imageUrl)) {
                wechatInfo.setImageResource(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    wechatInfo.setImageUrl(imageUrl);
                }
                else {
                    wechatInfo.setImageUrl(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                wechatInfo.setImageResource(ImageResource.LOCAL);
                wechatInfo.setImagePath(imageUrl);
            }
            else {
                wechatInfo.setImageResource(ImageResource.LOCAL);
                wechatInfo.setImagePath(defaultIconPath);
            }

            // The default resource, title and content are set after the image. The resulting info
            // matches shareToWxTimeline except for the platform.
            wechatInfo.setDefaultImageRes(defaultImageRes);
            wechatInfo.setTitle(title);
            wechatInfo.setContent(content);
            wechatInfo.setOnNetworkFailedCallback(new OnNetworkFailedCallback() {
                @Override
                public void onNetworkFailed() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            wechatInfo.setOnImageDownloadCallback(new OnImageDownloadCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadFinish() {
                }
            });
            wechatInfo.setOnPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
                @Override
                public void onPlatformNotInstalled() {
                    // Both WeChat methods show the same message when the client is missing.
                    ToastUtil.show(activity.getString(R.string.weixin_client_not_installed_msg));
                }
            });
            YZShareSDK.INSTANCE.share(wechatInfo);
        } catch (Exception ex) {
            // The stack trace is printed and the method returns normally, so the caller cannot
            // tell that the share failed.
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
        // Same fields as shareToWxSession, set in a different order; only the WX_TIMELINE platform
        // differs.
        try {
            ShareInfo wechatInfo = new WXShareInfo();
            wechatInfo.setActivity(activity);
            wechatInfo.setPlatform(SharePlatform.WX_TIMELINE);
            wechatInfo.setShareType(ShareType.WEB_PAGE);
            wechatInfo.setPageUrl(pageUrl);
            wechatInfo.setTitle(title);
            wechatInfo.setContent(content);

            // A remote URL gets the size suffix once, an external-storage path is used directly,
            // and anything else falls back to the default icon file.
            if (FileUtil.isHttpUrl(imageUrl)) {
                wechatInfo.setImageResource(ImageResource.REMOTE);
                if (!imageUrl.contains("!200x200.jpg")) {
                    imageUrl += "!200x200.jpg";
                    wechatInfo.setImageUrl(imageUrl);
                }
                else {
                    wechatInfo.setImageUrl(imageUrl);
                }
            }
            else if (FileUtil.isOnExternalStorage(imageUrl)) {
                wechatInfo.setImageResource(ImageResource.LOCAL);
                wechatInfo.setImagePath(imageUrl);
            }
            else {
                wechatInfo.setImageResource(ImageResource.LOCAL);
                wechatInfo.setImagePath(defaultIconPath);
            }
            wechatInfo.setDefaultImageRes(defaultImageRes);
            wechatInfo.setOnNetworkFailedCallback(new OnNetworkFailedCallback() {
                @Override
                public void onNetworkFailed() {
                    ToastUtil.show(activity.getString(R.string.please_check_network_state));
                }
            });
            wechatInfo.setOnPlatformNotInstalledCallback(new OnPlatformNotInstalledCallback() {
                @Override
                public void onPlatformNotInstalled() {
                    ToastUtil.show(activity.getString(R.string.weixin_client_not_installed_msg));
                }
            });
            wechatInfo.setOnImageDownloadCallback(new OnImageDownloadCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadFinish() {
                }
            });
            YZShareSDK.INSTANCE.share(wechatInfo);
        } catch (Exception ex) {
            // As in shareToWxSession, failures are printed rather than logged and never reach the
            // caller.
            ex.printStackTrace();
        }
    }
}
