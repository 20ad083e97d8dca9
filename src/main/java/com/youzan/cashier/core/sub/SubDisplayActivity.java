package com.youzan.cashier.core.sub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.QrcodeUtil;
import com.youzan.cashier.support.model.QrCodeItem;

/**
 * //sub/main：顾客副屏，显示收银台发来的 {@link SubEntity}（extra "json"），如付款二维码
 */
public class SubDisplayActivity extends AbsBaseActivity {

    private TextView titleView;
    private ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_activity_display);
        titleView = (TextView) findViewById(R.id.sub_title);
        qrCodeView = (ImageView) findViewById(R.id.sub_qr_code);
        show(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        show(intent);
    }

    private void show(Intent intent) {
        String json = intent.getStringExtra("json");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        SubEntity entity = new Gson().fromJson(json, SubEntity.class);
        titleView.setText(entity.title);
        if (TextUtils.isEmpty(entity.qrCode)) {
            qrCodeView.setVisibility(View.GONE);
        } else {
            // a finished image (data:image/png;base64,…) is shown as it is, else the content is coded as a QR
            qrCodeView.setImageBitmap(entity.qrCode.startsWith("data:image/")
                    ? QrcodeUtil.decodeBase64Image(entity.qrCode) : QrCodeItem.createQrBitmap(entity.qrCode, 400, 400));
            qrCodeView.setVisibility(View.VISIBLE);
        }
    }
}
