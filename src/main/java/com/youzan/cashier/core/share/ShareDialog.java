/*
 * Shows a dialog of share targets at the bottom of the screen and sends a tap to the matching
 * ShareUtil call. The constructor makes sure the fallback icon file exists on disk, inflates the
 * layout, and then builds one HunterItem per platform for the HunterView. initView must run before
 * initShareItems, because initShareItems uses hunterView. Data comes from showShareData, but most
 * items first ask the optional ShareCallback; a non-null answer overwrites the shareData field.
 * Every share and every cancel closes the dialog through dismissDelayed, which waits 200 ms and
 * skips the dismiss if the activity is finishing.
 */
package com.youzan.cashier.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dornevik.hunterview.HunterItem;
import com.dornevik.hunterview.HunterView;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.share.entity.ShareData;
import com.youzan.cashier.core.share.entity.ShareToQQItem;
import com.youzan.cashier.core.share.entity.ShareToQQZoneItem;
import com.youzan.cashier.core.share.entity.ShareToSMS;
import com.youzan.cashier.core.share.entity.ShareToWXItem;
import com.youzan.cashier.core.share.entity.ShareToWXTimelineItem;
import com.youzan.cashier.core.share.entity.ShareToWeiboItem;
import com.youzan.cashier.core.util.DeviceUtil;
import com.youzan.cashier.core.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 分享数据显示的
 * <p>
 * 使用WEB_PAGE分享类型，使用title、content、url、imageUrl
 */
public class ShareDialog extends Dialog {

    /**
     * 传递的分享数据对象
     */
    private ShareData shareData;

    /**
     * 按平台提供分享数据的回调，优先于shareData
     */
    private ShareCallback shareCallback;

    /**
     * Host activity. It is the share context for every item and is checked in dismissDelayed
     * before dismissing.
     */
    private Activity activity;
    private HunterView hunterView;
    /**
     * Created in the constructor before setDefaultImage runs, because setDefaultImage forwards to
     * it.
     */
    private ShareUtil shareUtil;
    /**
     * Dialog主View
     */
    private View contentView;
    /**
     * Built in initShareItems. The SMS item is added to the grid only when the device can send
     * SMS.
     */
    private ShareToWXItem wxItem;
    private ShareToWXTimelineItem wxTimelineItem;
    private ShareToQQItem qqItem;
    private ShareToQQZoneItem qqZoneItem;
    private ShareToWeiboItem weiboItem;
    private ShareToSMS smsItem;

    public ShareDialog(Activity activity) {
        super(activity, R.style.ShareDialogStyle);
        this.activity = activity;
        // shareUtil must exist before the setDefaultImage call below, which writes into it.
        shareUtil = new ShareUtil(this.activity);

        // ShareUtil falls back to this same file for images that are neither HTTP nor on external
        // storage, so the bundled icon is written here when the file is missing.
        File defaultIconFile = new File(FileUtil.posDir + "default_icon.png");
        if (!defaultIconFile.exists()) {
            Bitmap defaultIconBp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_shop_default_icon);
            FileUtil.saveBitmap(activity, defaultIconBp, "default_icon.png");
        }
        // Replaces ShareUtil's starting default resource with the shop icon.
        setDefaultImage(R.mipmap.ic_shop_default_icon);

        // Order matters: initView assigns hunterView, and initShareItems dereferences it.
        initView();
        initShareItems();
    }

    /**
     * 延时关闭
     */
    private void dismissDelayed() {
        // 延迟关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss when the activity is null or finishing by the time the delayed
                // task runs.
                if (null != activity && !activity.isFinishing()) {
                    dismiss();
                }
            }
        }, 200);
    }

    /**
     * 设置每个分享项
     */
    private void initShareItems() {
        wxItem = new ShareToWXItem() {
            @Override
            public void share(Activity activity, String extraData) {
                // getWxSessionData is called twice, once to test and once to use. A non-null
                // result replaces shareData, and it stays in place for later taps until
                // showShareData sets it again.
                if (null != shareCallback && null != shareCallback.getWxSessionData()) {
                    shareData = shareCallback.getWxSessionData();
                }
                // shareData must be non-null here. Without callback data, it is whatever
                // showShareData or an earlier callback left behind.
                shareUtil.shareToWxSession(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        wxTimelineItem = new ShareToWXTimelineItem() {
            @Override
            public void share(Activity activity, String extraData) {
                if (null != shareCallback && null != shareCallback.getWxTimelineData()) {
                    shareData = shareCallback.getWxTimelineData();
                }
                shareUtil.shareToWxTimeline(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        qqItem = new ShareToQQItem() {
            @Override
            public void share(Activity activity, String extraData) {
                if (null != shareCallback && null != shareCallback.getQqData()) {
                    shareData = shareCallback.getQqData();
                }
                shareUtil.shareToQq(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        qqZoneItem = new ShareToQQZoneItem() {
            @Override
            public void share(Activity activity, String extraData) {
                if (null != shareCallback && null != shareCallback.getQZoneData()) {
                    shareData = shareCallback.getQZoneData();
                }
                shareUtil.shareToQZone(shareData.title, shareData.content, shareData.url, shareData.imageUrl);
                dismissDelayed();
            }
        };
        weiboItem = new ShareToWeiboItem() {
            @Override
            public void share(Activity activity, String extraData) {
                // Weibo takes a single text. Callback data sends only its content, while the
                // fallback joins title, content and url with no separator; for example, "Shop",
                // "Sale" and "u" give "ShopSaleu".
                if (null != shareCallback && null != shareCallback.getWeiboData()) {
                    shareData = shareCallback.getWeiboData();
                    shareUtil.shareToWeibo(shareData.content, shareData.imageUrl);
                }
                else {
                    shareUtil.shareToWeibo(shareData.title + shareData.content + shareData.url, shareData.imageUrl);
                }
                dismissDelayed();
            }
        };
        // SMS never consults the callback and always uses the current shareData.
        smsItem = new ShareToSMS() {
            @Override
            public void share(Activity activity, String extraData) {
                shareUtil.shareBySms(shareData.title, shareData.content, shareData.url);
                dismissDelayed();
            }
        };

        List<HunterItem> hunterItems = new ArrayList<>();
        hunterItems.add(wxItem);
        hunterItems.add(wxTimelineItem);
        hunterItems.add(qqItem);
        hunterItems.add(qqZoneItem);
        hunterItems.add(weiboItem);
        // SMS is offered only when DeviceUtil reports that the device can send SMS, so the grid
        // holds five or six items.
        if (DeviceUtil.canSendSms(activity)) {
            hunterItems.add(smsItem);
        }
        hunterView.setHunterItemList(hunterItems);
        hunterView.setColumnNum(3);
        hunterView.setOnItemClickedListener(new HunterView.onItemClickedListener() {
            @Override
            public void onItemClicked(HunterItem item) {
                // Each item's share override ignores its extra-data argument, so an empty string
                // is passed.
                item.share(activity, "");
            }
        });
        // The cancel button takes the same delayed-dismiss path as a share.
        hunterView.setOnCancelClickedListener(new HunterView.onCancelClickedListener() {
            @Override
            public void onCancelClicked() {
                dismissDelayed();
            }
        });
    }

    /**
     * 初始化内部View
     */
    private void initView() {
        // Inflated with no parent; setContentView then attaches it to the dialog window.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_hunter_share, null);
        setContentView(contentView);

        hunterView = (HunterView) contentView.findViewById(R.id.hunter_view);

        Window window = this.getWindow();
        // 设置动画
        window.setWindowAnimations(R.style.AnimBottom);
        // 设置为底部
        window.setGravity(Gravity.BOTTOM);
        // 去除默认边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 宽度为屏幕宽度，高度为包裹内容
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height. Together with bottom gravity and zero decor padding, the
        // panel spans the screen edge to edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 设置默认的分享图片的资源
     */
    public void setDefaultImage(int defaultImageRes) {
        // ShareUtil passes this resource as the default image for the Weibo, QQ and both WeChat
        // shares, but not for QZone or SMS.
        shareUtil.setDefaultImage(defaultImageRes);
    }

    /**
     * Optional. When it is null, every item uses the data from showShareData.
     */
    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    /**
     * data should be non-null, because SMS and any platform the callback leaves null read its
     * fields directly.
     */
    public void showShareData(ShareData data) {
        shareData = data;
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every start. Back or an outside touch cancels the dialog, and the cancel
        // also schedules dismissDelayed.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 延迟关闭
                dismissDelayed();
            }
        });
    }
}
