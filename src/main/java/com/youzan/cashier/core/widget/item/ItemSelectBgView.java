/*
 * A titled background preview. setBg stores a value and its type, then shows it either as a loaded
 * image or as a solid color built through MemberCardUtil.getColorHex, and the getters return what
 * was stored. Until setBg is called it shows the member_card_default_color placeholder, and the
 * text size follows AppHolder's enabled flag.
 */
package com.youzan.cashier.core.widget.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.MemberCardUtil;
import com.youzan.yzimg.YzImgView;

public class ItemSelectBgView extends RelativeLayout{

    private Context context;

    private TextView titleView;
    private YzImgView bgImage;

    /**
     * Default values until setBg runs: an empty value and type -1.
     */
    private String bg = "";
    private int colorType = -1;

    public ItemSelectBgView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public ItemSelectBgView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ItemSelectBgView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_select_bg, this, true);
        titleView = (TextView)view.findViewById(R.id.select_bg_title);
        bgImage = (YzImgView)view.findViewById(R.id.select_bg_img);
        // Loading a null url leaves only the placeholder visible.
        bgImage.setPlaceholder(context.getResources().getDrawable(R.color.member_card_default_color)).loadUrl(null);
        int textSize;
        if (AppHolder.getInstance().isEnabled()) {
            textSize = getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            textSize = getResources().getDimensionPixelSize(R.dimen.sp_16);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setBg(String bg, int colorType) {
        // Both values are stored before display, so the getters return them even if the color
        // parse fails below.
        this.colorType = colorType;
        this.bg = bg;
        // type 0 is an image url, anything else a color value
        if(colorType == 0) {
            bgImage.loadUrl(bg);
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it does not recognize.
            // The catch keeps the preview's previous look.
            try {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(MemberCardUtil.getColorHex(bg)));
                // The color is shown as the placeholder drawable, with a null url, so no image
                // load replaces it.
                bgImage.setPlaceholder(colorDrawable).loadUrl(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getBg() {
        return bg;
    }

    public int getColorType() {
        return colorType;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
