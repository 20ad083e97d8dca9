package com.talrivio.kivvi.pay.sdk.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扫码动作线性布局
 */

public class ScanLinear extends LinearLayout {
    /**
     * 页面参数标签
     */
    private TextView lableTv;
    /**
     * 扫码按钮
     */
    private Button btnScan;


    public Button getmBtnScan() {
        return btnScan;
    }

    public TextView getmLableTv() {
        return lableTv;
    }



    protected ScanLinear() {
        super(null);
    }

}
