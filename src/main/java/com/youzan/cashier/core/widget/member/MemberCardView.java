package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.yzimg.YzImgView;

/**
 * 会员卡卡面：背景（图片或颜色）、卡名、卡类型、折扣、权益标签、二维码入口，可选中
 */
public class MemberCardView extends FrameLayout {

    private YzImgView bgImage;
    private TextView nameText;
    private TextView typeText;
    private TextView discountText;
    private TextView rightsText;
    private View qrCodeView;
    private View selectedMark;
    private boolean selectable;

    public MemberCardView(Context context) {
        this(context, null);
    }

    public MemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_member_card_view, this, true);
        bgImage = (YzImgView) findViewById(R.id.member_card_bg);
        nameText = (TextView) findViewById(R.id.member_card_name);
        typeText = (TextView) findViewById(R.id.member_card_type);
        discountText = (TextView) findViewById(R.id.member_card_discount);
        rightsText = (TextView) findViewById(R.id.member_card_rights);
        qrCodeView = findViewById(R.id.member_card_qrcode);
        selectedMark = findViewById(R.id.member_card_selected);
    }

    public void setBGUrl(String url) {
        bgImage.setAlpha(1f);
        bgImage.loadUrl(url);
    }

    /** 失效卡：卡面图片置灰 */
    public void setDisableBgUrl(String url) {
        bgImage.setAlpha(0.4f);
        bgImage.loadUrl(url);
    }

    public void setBg(Drawable drawable) {
        bgImage.setImageDrawable(null);
        setBackgroundDrawable(drawable);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setNameSize(float sp) {
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setNoSize(float sp) {
        typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setCardTypeName(String typeName) {
        typeText.setText(typeName);
    }

    public void setDiscount(String discount) {
        discountText.setText(discount);
    }

    public void setDiscountVisible(boolean visible) {
        discountText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCardDiscountSize(float sp) {
        discountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMemberRights(String rights) {
        rightsText.setText(rights);
    }

    public void setMemberRightsVisible(boolean visible) {
        rightsText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setQRCodeVisible(boolean visible) {
        qrCodeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setQRCodeClickListener(OnClickListener listener) {
        qrCodeView.setOnClickListener(listener);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            selectedMark.setVisibility(GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selectedMark != null) {
            selectedMark.setVisibility(selectable && selected ? VISIBLE : GONE);
        }
    }
}
