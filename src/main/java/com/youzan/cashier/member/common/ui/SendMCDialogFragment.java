/*
 * Shows a member card in a dialog. The card entity given to newInstance is read back from the
 * arguments in createDialog, which then wires the save action, fills the title, validity date and
 * rights labels, and starts a network request for the card's QR image. The decoded QR bitmap is
 * kept in a field so the save action can write it to the photo album once storage-write permission
 * is held. onDestroyView restores the screen brightness, drops the bitmap and cancels any pending
 * QR request.
 */
package com.youzan.cashier.member.common.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.BaseDialogFragment;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.utils.WindowUtil;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.cashier.core.http.task.QRcodeTask;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.member.common.util.MemberUtil;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.ZanPermissions;

import java.util.List;

import rx.Subscription;

public class SendMCDialogFragment extends BaseDialogFragment {

    @BindView(R.id.verify_order_goods_item_price)
    TextView mTitle;
    @BindView(com.youzan.cashier.member.R.id.web_view_content)
    TextView mSplitLine;
    @BindView(R.id.verify_order_goods_item_number)
    TextView mDate;
    @BindView(R.id.public_result_ic)
    TextView mPinkage;
    @BindView(R.id.public_result_negative_tv)
    TextView mMemberpoints;
    @BindView(R.id.public_result_hint)
    TextView mCoupon;
    @BindView(R.id.public_result_positive_tv)
    TextView mDiscount;
    @BindView(com.youzan.cashier.member.R.id.trade_image)
    ImageView mQr;
    @BindView(com.youzan.cashier.member.R.id.trade_merid)
    TextView mSaveImage;

    /**
     * Captured in populateViews before resetScreenBrightness runs; onDestroyView writes it back,
     * so it must be read before the reset call.
     */
    private float brightness;

    /**
     * Pending QR request; stays null when no card entity was supplied, which is why onDestroyView
     * checks it before unsubscribing.
     */
    private Subscription subscription;
    /**
     * Decoded QR image; null until the request succeeds and again after the view is destroyed, and
     * saving while null only shows the failure toast.
     */
    private Bitmap qrBitmap;

    private MemberCardAddEntity memberCardEntity;

    /**
     * The argument key must match the one createDialog reads, otherwise the dialog opens with no
     * card data.
     */
    public static SendMCDialogFragment newInstance(MemberCardAddEntity entity) {
        SendMCDialogFragment fragment = new SendMCDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("membercard_entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Request code 11020 here must stay equal to the code passed to requestPermissions in both
     * save click handlers.
     */
    @AfterPermissionGranted(11020)
    private void saveQrcodeImage() {
        if (qrBitmap == null) {
            ToastUtil.show(com.youzan.cashier.member.R.string.table_card_save_fail);
        } else {
            // The album file name is the prefix plus the current title text, so a card titled Gold
            // is saved as memberCardQrcode_Gold.
            FileUtil.saveBitmapToAlbum(getActivity(), qrBitmap, "storecashier",
                    "memberCardQrcode_" + mTitle.getText());
            ToastUtil.show(com.youzan.cashier.core.R.string.table_card_save_tips);
        }
    }

    private void populateViews() {
        // 记录当前亮度，关闭时恢复
        brightness = WindowUtil.getScreenBrightness(getActivity().getWindow());
        WindowUtil.resetScreenBrightness(getActivity().getWindow());
        // The split-line text has pad and phone variants, chosen by AppHolder's isEnabled flag.
        if (AppHolder.getInstance().isEnabled()) {
            mSplitLine.setText(com.youzan.cashier.member.R.string.member_card_qr_rights_split_line_for_pad);
        } else {
            mSplitLine.setText(com.youzan.cashier.member.R.string.member_card_qr_rights_split_line_for_phone);
        }
        if (memberCardEntity != null) {
            mTitle.setText(memberCardEntity.name);
            final String dateFormat = getString(com.youzan.cashier.member.R.string.member_rule_card_date_format);
            mDate.setText(String.format(dateFormat, memberCardEntity.termsShowText));
            final List<MemberUtil.RightsEntity> list = MemberUtil.buildRightsEntities(getActivity(),
                    memberCardEntity);
            // Each rights entry reveals the label for its type code, and other codes are ignored.
            // Labels with no matching entry keep their layout visibility, and if a type repeats,
            // the later entry's text wins.
            for (int i = 0; i < list.size(); i++) {
                MemberUtil.RightsEntity rights = list.get(i);
                if (rights.type == 3) {
                    mCoupon.setVisibility(View.VISIBLE);
                    mCoupon.setText(rights.text);
                } else if (rights.type == 4) {
                    mMemberpoints.setVisibility(View.VISIBLE);
                    mMemberpoints.setText(rights.text);
                } else if (rights.type == 1) {
                    mPinkage.setVisibility(View.VISIBLE);
                    mPinkage.setText(rights.text);
                } else if (rights.type == 2) {
                    mDiscount.setVisibility(View.VISIBLE);
                    mDiscount.setText(rights.text);
                }
            }
            // 二维码申请
            requestQrcode(memberCardEntity.takeUrl);
        }
    }

    /**
     * Sets a click listener on the save view that saves at once when storage-write permission is
     * held and otherwise requests it under code 11020.
     */
    private void setSaveClickListener() {
        mSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZanPermissions.hasPermissions(getActivity(),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                    saveQrcodeImage();
                } else {
                    ZanPermissions.requestPermissions(SendMCDialogFragment.this,
                            11020, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            }
        });
    }

    /**
     * Runs the QR task and keeps its Subscription for cancellation. Only onNext is overridden, so
     * a failed request leaves the image empty and qrBitmap null.
     */
    private void requestQrcode(String url) {
        subscription = new QRcodeTask().createQrCode(url, true).subscribe(new
                NetSilentSubscriber<QRcodeResult>() {
            @Override
            public void onNext(QRcodeResult entity) {
                super.onNext(entity);
                // The response carries the image as base64 text, decoded here into the bitmap that
                // is both shown and later saved.
                qrBitmap = QrcodeUtil.decodeBase64Image(entity.base64);
                mQr.setImageBitmap(qrBitmap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.member.R.layout.dialog_member_card_send_qr;
    }

    /**
     * Order matters: the entity must be read from the arguments before populateViews uses it.
     * Without an entity, only brightness and the split line are set and no QR request is made.
     */
    @Override
    protected Dialog createDialog(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("membercard_entity")) {
                memberCardEntity = bundle.getParcelable("membercard_entity");
            }
        }
        setSaveClickListener();
        populateViews();

        return DialogUtil.createDialog(getActivity(), v, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the value recorded in populateViews.
        WindowUtil.setScreenBrightness(getActivity().getWindow(), brightness);
        qrBitmap = null;
        // Unsubscribing stops a pending QR response from reaching onNext after the views are gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Called through the generated binding's debounced listener and follows the same permission
     * flow as the listener set in setSaveClickListener.
     */
    @OnClick(R.id.qr_dialog_save_image)
    void saveImage() {
        if (ZanPermissions.hasPermissions(getActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            saveQrcodeImage();
        } else {
            ZanPermissions.requestPermissions(this,
                    11020,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }
}
