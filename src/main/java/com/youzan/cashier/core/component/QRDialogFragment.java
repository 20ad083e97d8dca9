/*
 * Shows a QR code in a dialog with an optional title and statement, plus a button that saves the
 * code image to the album. The type argument picks the source in onCreateDialog: type 1 decodes a
 * base64 image passed as content, type 2 builds the code from content through QRcodeTask, and type
 * 3 encodes the url on an io thread and delivers the bitmap on the main thread. Each source stores
 * its result in qrBitmap for the save button. onCreate saves the screen brightness and resets it,
 * and onDestroy restores it and clears pending subscriptions.
 */
package com.youzan.cashier.core.component;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.utils.WindowUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.cashier.core.http.task.QRcodeTask;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zanpermissions.AfterPermissionGranted;
import com.youzan.mobile.zanpermissions.PermissionCallbacks;
import com.youzan.mobile.zanpermissions.RationaleCallbacks;
import com.youzan.mobile.zanpermissions.ZanPermissions;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QRDialogFragment extends DialogFragment implements View.OnClickListener, PermissionCallbacks {
    ImageView qrImageView;
    /**
     * The last image shown. Saving reads it and reports a failure while it is still null, for
     * example before the async encoding finishes.
     */
    Bitmap qrBitmap;
    private String title;
    private String statement;
    private String url;
    private Activity hostActivity;
    /**
     * Read in onCreate and written back in onDestroy.
     */
    private float originalBrightness;
    private QRcodeTask qrcodeTask;
    private TextView titleView;
    private TextView statementView;
    private int qrType;
    private String content;
    /**
     * Holds the remote QR request from loadRemoteQrcode so that onDestroy can clear it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read from ARGS_USE_SHORT_LINK and false when that argument is absent. It is used only by the
     * remote request.
     */
    private boolean useShortLink;

    /**
     * qrType 3 is only a default; onCreate replaces it with the ARGS_TYPE argument.
     */
    public QRDialogFragment() {
        qrcodeTask = new QRcodeTask();
        qrType = 3;
    }

    public static QRDialogFragment newUrlInstance(@NonNull String url, @Nullable String title, @Nullable String statement) {
        QRDialogFragment fragment = new QRDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_URL", url);
        bundle.putString("ARGS_TITLE", title);
        bundle.putString("ARGS_STATEMENT", statement);
        bundle.putInt("ARGS_TYPE", 3);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs straight from the save button when the storage permission is held. The annotation ties
     * it to request code 11020, so the permission library can call it again once that request is
     * granted.
     */
    @AfterPermissionGranted(11020)
    private void saveQrcode(){
        if (qrBitmap == null){
            ToastUtil.show(R.string.table_card_save_fail);
        }else{
            // The file name is built from the title, so a title of Gold gives
            // memberCardQrcode_Gold.
            FileUtil.saveBitmapToAlbum(hostActivity, qrBitmap, "examplealbum", "memberCardQrcode_" + title);
            ToastUtil.show(R.string.table_card_save_tips);
        }
    }

    public static QRDialogFragment newContentInstance(@NonNull String content, @Nullable String title, @Nullable String statement) {
        QRDialogFragment fragment = new QRDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_CONTENT", content);
        bundle.putString("ARGS_TITLE", title);
        bundle.putString("ARGS_STATEMENT", statement);
        bundle.putInt("ARGS_TYPE", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showLocalQrcode(String base64) {
        // The same decoded instance backs both the view and the save action.
        qrBitmap = QrcodeUtil.decodeBase64Image(base64);
        qrImageView.setImageBitmap(qrBitmap);
    }

    private void loadRemoteQrcode(String content) {
        subscriptions.add(qrcodeTask.createQrCode(content, useShortLink).subscribe(new NetSilentSubscriber<QRcodeResult>(){
            @Override
            public void onNext(QRcodeResult qRcodeResult) {
                super.onNext(qRcodeResult);
                qrBitmap = QrcodeUtil.decodeBase64Image(qRcodeResult.base64);
                qrImageView.setImageBitmap(QrcodeUtil.decodeBase64Image(qRcodeResult.base64));
            }
        }));
    }

    private void generateQrcodeAsync(final String url){
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    // Encoding runs inside subscribe on the io scheduler, and an encoding failure
                    // goes to onError instead of being thrown.
                    Bitmap bitmap = QrcodeUtil.encodeQrcode(url, 200, 1, -1);
                    subscriber.onNext(bitmap);
                } catch (WriterException e) {
                    subscriber.onError(e);
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // Delivered on the main thread because of observeOn, so the view can be
                    // updated here.
                    qrBitmap = bitmap;
                    qrImageView.setImageBitmap(bitmap);
                }
            });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through a
        // factory. A missing ARGS_TYPE reads as 0, which matches no case in onCreateDialog and
        // leaves the image empty.
        Bundle bundle = getArguments();
        url = bundle.getString("ARGS_URL");
        title = bundle.getString("ARGS_TITLE");
        statement = bundle.getString("ARGS_STATEMENT");
        content = bundle.getString("ARGS_CONTENT");
        qrType = bundle.getInt("ARGS_TYPE");
        useShortLink = bundle.getBoolean("ARGS_USE_SHORT_LINK", false);

        // hostActivity is set in onAttach, which runs before onCreate.
        originalBrightness = WindowUtil.getScreenBrightness(hostActivity.getWindow());
        WindowUtil.resetScreenBrightness(hostActivity.getWindow());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the library call returns false, a plain warning dialog whose only button just
        // closes it is shown instead.
        if(!ZanPermissions.showSettingsDialogIfDenied(this, getString(R.string.permission_denied_notice, getString(R.string.app_name)), R.string.permission_setting, R.string.cancel, perms, new RationaleCallbacks() {
            @Override
            public void onRationaleAccepted() {

            }

            @Override
            public void onRationaleDenied() {

            }
        })){
            DialogUtil.showDialog(hostActivity, "", getString(R.string.permission_warning_message, getString(R.string.app_name)), getString(R.string.positive), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, null, false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = hostActivity.getLayoutInflater().inflate(R.layout.fragment_qr_dialog, null);
        qrImageView = (ImageView) view.findViewById(R.id.qr_dialog_qr);
        titleView = (TextView) view.findViewById(R.id.qr_dialog_title);
        statementView = (TextView) view.findViewById(R.id.qr_dialog_statement);
        view.findViewById(R.id.qr_dialog_btn_save).setOnClickListener(this);

        if(StringUtil.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if(StringUtil.isNotEmpty(statement)) {
            statementView.setVisibility(View.VISIBLE);
            statementView.setText(statement);
        } else {
            statementView.setVisibility(View.GONE);
        }

        // Every case writes to qrImageView, so the view must be found above before this switch
        // runs.
        switch (qrType) {
            case 1:
                showLocalQrcode(content);
                break;
            case 2:
                loadRemoteQrcode(content);
                break;
            case 3:
                generateQrcodeAsync(url);
                break;
        }

        return DialogUtil.createDialog(hostActivity, view, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the brightness saved in onCreate.
        WindowUtil.setScreenBrightness(hostActivity.getWindow(), originalBrightness);
        qrBitmap = null;
        // Unsubscribes any pending remote request so a late reply does not reach the closed
        // dialog. The CompositeSubscription stays usable afterwards.
        subscriptions.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_dialog_btn_save) {
            // The permission is checked on every tap. Without it, a request with code 11020 is
            // sent and saving waits for the grant.
            if (ZanPermissions.hasPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                saveQrcode();
            }else {
                ZanPermissions.requestPermissions(this, 11020, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZanPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Decodes base64 values into the bitmap and view of its fragment field, so that field must be
     * set before any value arrives.
     */
    static class ShowQrImageSubscriber extends NetSilentSubscriber<String> {

        QRDialogFragment fragment;

        @Override
        public void onNext(String base64) {
            super.onNext(base64);
            fragment.qrBitmap = QrcodeUtil.decodeBase64Image(base64);
            fragment.qrImageView.setImageBitmap(QrcodeUtil.decodeBase64Image(base64));
        }
    }
}
