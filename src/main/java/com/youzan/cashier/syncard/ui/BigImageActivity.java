package com.youzan.cashier.syncard.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.syncard.R;
import com.youzan.yzimg.YzImgView;

/**
 * 全屏查看授权函图片（SyncCardFilePath），点击关闭
 */
public class BigImageActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        YzImgView imageView = (YzImgView) findViewById(R.id.big_image_view);
        imageView.loadUrl(getIntent().getStringExtra("SyncCardFilePath"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
