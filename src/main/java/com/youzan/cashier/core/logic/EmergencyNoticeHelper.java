/*
 * Shows a dialog for an emergency notice once and records its config id so the same notice is not
 * alerted again. The config comes either from preferences or from the caller, and that source
 * decides whether cancelling a high-emergency notice closes the activity.
 */
package com.youzan.cashier.core.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.EmergencyConfig;
import com.youzan.cashier.core.http.entity.EmergencyNotice;
import com.youzan.cashier.core.web.ZanWebViewActivity;

public class EmergencyNoticeHelper {

    /*1：从本地缓存读取的通告；2：外部传入的通告*/
    private int mode = 1;

    private EmergencyConfig config;

    public EmergencyNoticeHelper() {
        // Mode 1: the config is read from the stored "emergency_notice" preference and may be
        // null, in which case showNotice does nothing.
        config = BaseSharedPreferences.getInstance().getValue("emergency_notice", EmergencyConfig.class);
        mode = 1;
    }

    public EmergencyNoticeHelper(EmergencyConfig emergencyConfig) {
        this.config = emergencyConfig;
        // Mode 2: the caller's config is used, and cancelling never finishes the activity.
        mode = 2;
    }

    public void showNotice(final Context context) {
        if (config != null && !isNoticeRead()) {
            final EmergencyNotice notice = config.getNotice();
            if (notice != null && !notice.isExpire() && notice.needAlert()) {
                // The id is recorded before the dialog appears, so the notice counts as read even
                // if the user dismisses it or the app ends while it is shown.
                BaseSharedPreferences.getInstance().put("emergency_notice_read", config.id);
                Resources res = context.getResources();
                if (TextUtils.isEmpty(notice.url)) {
                    /*无详情链接时只显示通告内容*/
                    DialogUtil.showAlertDialog(context, notice.title, res.getString(R.string.i_know), null, false);
                } else {
                    DialogUtil.showDialog(context,
                            res.getString(R.string.emergency_notice_title),
                            notice.title,
                            res.getString(R.string.emergency_notice_goto_detail),
                            res.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the notice's detail URL in the in-app web view.
                                    Intent intent = new Intent(context, ZanWebViewActivity.class);
                                    intent.putExtra("WEB_VIEW_URL", notice.url);
                                    context.startActivity(intent);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only a locally stored, high-emergency notice shown from an
                                    // Activity closes that Activity when the user cancels.
                                    if (mode == 1 && notice.isHighEmergency() && context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                }
                            }, false);
                }
            }
        }
    }

    /**
     * 判断当前紧急通知是否已阅读
     */
    private boolean isNoticeRead() {
        // Counts as unread when there is no notice or no stored id; otherwise it compares the
        // stored id with config.id, ignoring case.
        boolean isRead = false;
        if (config != null && config.getNotice() != null) {
            /*判断是否已经阅读过*/
            String readNoticeId = BaseSharedPreferences.getInstance().getString("emergency_notice_read");
            if (!TextUtils.isEmpty(readNoticeId)) {
                isRead = readNoticeId.equalsIgnoreCase(config.id);
            }
        }
        return isRead;
    }

}
