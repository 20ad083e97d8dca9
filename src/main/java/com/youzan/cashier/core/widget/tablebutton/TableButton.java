/*
 * A tab-style button that inflates a layout with a title, an icon, a badge text and a badge dot,
 * then reads its title, normal and checked title colors, and normal and checked icons from XML
 * attributes. setButtonChecked swaps the title color and icon between the normal and checked
 * pairs. A click only moves the button from unchecked to checked and then tells the listener, so
 * unchecking has to come from outside through setButtonChecked(false), which is how
 * TableButtonContainer keeps one tab selected.
 */
package com.youzan.cashier.core.widget.tablebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

public class TableButton extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView;
    private TextView badgeTextView;
    private ImageView badgePointView;
    /**
     * Both colors stay 0 when the attribute is missing or the view is built from code, and 0 given
     * to setTextColor is a fully transparent color.
     */
    private int normalTitleColor = 0;
    private int checkedTitleColor = 0;
    private Drawable normalIcon;
    private Drawable checkedIcon;
    /**
     * Starts false, so the first setButtonChecked(true) applies the checked color and icon, and
     * setButtonChecked(false) does nothing until then.
     */
    private boolean checked = false;
    private TableCheckedChangListener checkedChangeListener;

    public TableButton(Context context) {
        this(context, null);
    }

    public TableButton(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public TableButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        Context context = getContext();

        // The layout is inflated without attaching, so the children can be looked up and filled in
        // before addView at the end adds it as this button's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_table_button,this,false);
        titleView = (TextView) view.findViewById(R.id.table_button_title);
        iconView = (ImageView) view.findViewById(R.id.table_button_icon);
        badgePointView = (ImageView) view.findViewById(R.id.table_button_badge_point);
        badgeTextView = (TextView) view.findViewById(R.id.table_button_badge_text);

        // Without attrs, no title, colors or icons are read, and setButtonIcon(null) is ignored,
        // so toggling changes the title color to 0 and leaves the icon alone.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TableButtonView);
            String title = typedArray.getString(R.styleable.TableButtonView_tableButtonTitle);

            normalTitleColor = typedArray.getColor(R.styleable.TableButtonView_tableTitleNormalColor,
                    0);
            checkedTitleColor = typedArray.getColor(
                    R.styleable.TableButtonView_tableTitleCheckColor, 0);

            normalIcon = typedArray.getDrawable(R.styleable.TableButtonView_tableButtonNormalIcon);
            checkedIcon = typedArray.getDrawable(R.styleable.TableButtonView_tableButtonCheckIcon);

            // The button starts unchecked, so only the normal icon is shown at first; the normal
            // title color is not applied until a state change.
            setButtonIcon(normalIcon);
            setTitle(title);

            typedArray.recycle();
        }
        addView(view);

        // The listener is set on the whole RelativeLayout, so a tap anywhere inside the button
        // checks it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }

    /**
     * Clicking a button that is already checked does nothing and does not notify. Otherwise the
     * state changes first and the listener is called after, so the listener sees the button
     * already checked.
     */
    private void onButtonClick(View v){
        if (!checked){
            setButtonChecked(true);
            if (checkedChangeListener != null){
                checkedChangeListener.onChecked(v);
            }
        }
    }

    /**
     * For example, 5 shows "5", 120 shows "···", and 0 or a negative count hides the badge text.
     * The badge dot view is not touched here.
     */
    public void setBadgeCount(int count){
        if (count<=0){
            badgeTextView.setVisibility(View.GONE);
            return;
        }
        String text = String.valueOf(count);
        if (count > 99) {
            text = "···";
        }
        badgeTextView.setVisibility(View.VISIBLE);
        badgeTextView.setText(text);
    }

    /**
     * A call with the current state returns early, so repeated calls don't reapply the color or
     * icon.
     */
    public void setButtonChecked(boolean checked){
        if (this.checked != checked){
            this.checked = checked;
            if (checked){
                titleView.setTextColor(checkedTitleColor);
                setButtonIcon(checkedIcon);
            }else{
                titleView.setTextColor(normalTitleColor);
                setButtonIcon(normalIcon);
            }
        }
    }

    /**
     * The resource id is passed straight through with no check, unlike the Drawable overload.
     */
    public void setButtonIcon(@DrawableRes int resId){
        iconView.setImageResource(resId);
    }

    /**
     * A null drawable is ignored, so a missing checked or normal icon leaves whatever icon was
     * last shown.
     */
    public void setButtonIcon(Drawable drawable){
        if (drawable != null){
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Only one listener is held, and a new one replaces the old; TableButtonContainer installs its
     * own when the button is added.
     */
    public void setTableCheckChangedListener(TableCheckedChangListener listener){
        this.checkedChangeListener = listener;
    }

    public void setTitle(@StringRes int resId){
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title){
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color){
        titleView.setTextColor(color);
    }
}
