package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.yzimg.YzImgView;

/**
 * a list row with a title on the left and an image, loaded from a url, on the right
 */
public class ListItemImgView extends ListItemTextView {

    private final YzImgView imgView;

    public ListItemImgView(Context context) {
        this(context, null);
    }

    public ListItemImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imgView = new YzImgView(context);
        int size = DensityUtil.dip2px(context, 40);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DensityUtil.dip2px(context, 32);
        addView(imgView, params);
    }

    public void setImg(String url) {
        imgView.loadUrl(url);
    }
}
