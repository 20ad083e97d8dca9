/*
 * Binds the notice-sending screen's views to a SendNoticeActivity and forwards their clicks to its
 * handler methods, using Butterknife's runtime helpers. The constructor looks up each required
 * view in the source tree, casts it, and stores it in a field on the target. It also attaches a
 * debouncing click listener to each of the seven clickable views, and keeps each of those views in
 * a private field. unbind() later uses those private fields to remove the listeners and then nulls
 * every target field. After unbind() the binding cannot be used again.
 */
package com.youzan.cashier.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.widget.member.CouponCardView;
import com.youzan.cashier.core.widget.member.MemberCardView;
import com.youzan.cashier.marketing.R;

public class SendNoticeActivity_ViewBinding<T extends SendNoticeActivity> implements Unbinder {
    protected T target;

    /**
     * The seven clickable views are kept here only so that unbind() can detach their listeners
     * without looking the views up again.
     */
    private View sendTargetItemView;
    private View sendWayItemView;
    private View selectedSendItemView;
    private View sendDateItemView;
    private View wechatCheckedView;
    private View msgCheckedView;
    private View sendBtnView;

    /**
     * Must run on the UI thread with the inflated layout as source; every id looked up here has to
     * exist in it, or the lookup fails and names the field from the description string.
     */
    @UiThread
    public SendNoticeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a failure message points
        // at both when the id is absent.
        view = Utils.findRequiredView(source, R.id.send_target_item, "field 'mSendTargetItem' and method 'onSendTargetItemClicked'");
        target.mSendTargetItem = Utils.castView(view, R.id.send_target_item, "field 'mSendTargetItem'", ListItemTextView.class);
        sendTargetItemView = view;
        // Butterknife's debouncing listener drops a rapid repeat click, so a double tap calls
        // onSendTargetItemClicked once; the anonymous listener keeps a reference to target until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendTargetItemClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.send_way_item, "field 'mSendWayItem' and method 'onSendWayItemClicked'");
        target.mSendWayItem = Utils.castView(view, R.id.send_way_item, "field 'mSendWayItem'", ListItemTextView.class);
        sendWayItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendWayItemClicked();
            }
        });
        // Views with no click handler are found and cast in one step and are not kept in a private
        // field, since unbind has no listener to remove from them.
        target.mSendWayLayout = Utils.findRequiredViewAsType(source, R.id.send_way_layout, "field 'mSendWayLayout'", LinearLayout.class);
        // This item's clicks go to onSendItemClicked, not to a method named after the field.
        view = Utils.findRequiredView(source, R.id.selected_send_item, "field 'mSelectedSendItem' and method 'onSendItemClicked'");
        target.mSelectedSendItem = Utils.castView(view, R.id.selected_send_item, "field 'mSelectedSendItem'", ListItemTextView.class);
        selectedSendItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendItemClicked();
            }
        });
        target.mMemberCardView = Utils.findRequiredViewAsType(source, R.id.member_card_view, "field 'mMemberCardView'", MemberCardView.class);
        target.mCouponCardView = Utils.findRequiredViewAsType(source, R.id.coupon_card_view, "field 'mCouponCardView'", CouponCardView.class);
        view = Utils.findRequiredView(source, R.id.send_date_item, "field 'mSendDateItem' and method 'onSendDateItemClicked'");
        target.mSendDateItem = Utils.castView(view, R.id.send_date_item, "field 'mSendDateItem'", ListItemTextView.class);
        sendDateItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendDateItemClicked();
            }
        });
        // Kept as a plain View because no cast is requested for the split line.
        target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
        view = Utils.findRequiredView(source, R.id.wechat_checked_tv, "field 'mWechatCheckedTv' and method 'onWechatPreviewClicked'");
        target.mWechatCheckedTv = Utils.castView(view, R.id.wechat_checked_tv, "field 'mWechatCheckedTv'", CheckedTextView.class);
        wechatCheckedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWechatPreviewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.msg_checked_tv, "field 'mMsgCheckedTv' and method 'onSmsPreviewClicked'");
        target.mMsgCheckedTv = Utils.castView(view, R.id.msg_checked_tv, "field 'mMsgCheckedTv'", CheckedTextView.class);
        msgCheckedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSmsPreviewClicked();
            }
        });
        target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'mPreviewLayout'", LinearLayout.class);
        target.mSmsPreviewContentTv = Utils.findRequiredViewAsType(source, R.id.sms_preview_content_tv, "field 'mSmsPreviewContentTv'", TextView.class);
        target.mWechatPreviewLayout = Utils.findRequiredViewAsType(source, R.id.wechat_preview_content_layout, "field 'mWechatPreviewLayout'", LinearLayout.class);
        target.mWechatPreviewTitleTv = Utils.findRequiredViewAsType(source, R.id.preview_title_tv, "field 'mWechatPreviewTitleTv'", TextView.class);
        target.mWechatPreviewNameTv = Utils.findRequiredViewAsType(source, R.id.preview_name_tv, "field 'mWechatPreviewNameTv'", TextView.class);
        target.mWechatPreviewCardNoTv = Utils.findRequiredViewAsType(source, R.id.preview_card_no_tv, "field 'mWechatPreviewCardNoTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'onSendBtnClicked'");
        target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", TextView.class);
        sendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendBtnClicked();
            }
        });
    }

    /**
     * Subclasses that override this must call super, because only this method clears the fields
     * and listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already nulled and throws, so unbind() may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSendTargetItem = null;
        target.mSendWayItem = null;
        target.mSendWayLayout = null;
        target.mSelectedSendItem = null;
        target.mMemberCardView = null;
        target.mCouponCardView = null;
        target.mSendDateItem = null;
        target.mSplitLine = null;
        target.mWechatCheckedTv = null;
        target.mMsgCheckedTv = null;
        target.mPreviewLayout = null;
        target.mSmsPreviewContentTv = null;
        target.mWechatPreviewLayout = null;
        target.mWechatPreviewTitleTv = null;
        target.mWechatPreviewNameTv = null;
        target.mWechatPreviewCardNoTv = null;
        target.mSendBtn = null;

        // Removing each listener drops the anonymous class's reference to the activity, so the
        // views no longer keep it reachable.
        sendTargetItemView.setOnClickListener(null);
        sendTargetItemView = null;
        sendWayItemView.setOnClickListener(null);
        sendWayItemView = null;
        selectedSendItemView.setOnClickListener(null);
        selectedSendItemView = null;
        sendDateItemView.setOnClickListener(null);
        sendDateItemView = null;
        wechatCheckedView.setOnClickListener(null);
        wechatCheckedView = null;
        msgCheckedView.setOnClickListener(null);
        msgCheckedView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;

        this.target = null;
    }
}
