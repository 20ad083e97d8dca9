/*
 * Inflates a row with a title and a SwitchCompat, takes the title text, starting state and text
 * size from XML attributes, and passes switch changes to one optional ListItemSwitchViewListener.
 * Both constructors lead into initView, which attaches a single shared checkedChangeListener.
 * setChecked detaches that listener around programmatic changes, so only user toggles reach
 * onSwitchChanged. The title size first comes from a dimension chosen by AppHolder's isEnabled
 * flag, and the switchItemTextSize attribute replaces it when present.
 */
package com.youzan.cashier.base.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

/**
 * 带有可控制Switch的ListItemView
 */
public class ListItemSwitchView extends RelativeLayout {

    private Context context;

    private TextView titleView;
    private SwitchCompat switchView;

    private ListItemSwitchViewListener listener;

    public ListItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public ListItemSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflated with attachToRoot false, so this view supplies the row's layout params; addView
        // attaches it at the end of initView.
        View container = LayoutInflater.from(this.context).inflate(R.layout.view_layout_switch_list_item, this, false);

        titleView = (TextView) container.findViewById(R.id.view_list_item_text_title);
        switchView = (SwitchCompat) container.findViewById(R.id.edit_view_list_item_switch);

        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemSwitchView);
        String title = typedArray.getString(R.styleable.ListItemSwitchView_switchItemTitle);
        boolean isChecked = typedArray.getBoolean(R.styleable.ListItemSwitchView_switchItemChecked, false);
        // -1 marks an absent attribute. The int pixel size is widened to float, so the comparison
        // below stays exact.
        float titleSize = typedArray.getDimensionPixelSize(R.styleable.ListItemSwitchView_switchItemTextSize, -1);
        typedArray.recycle();

        // The default title size is sp_18 when AppHolder reports enabled, otherwise sp_16. Both
        // are already pixels, hence COMPLEX_UNIT_PX.
        int textSize = 0;
        if (AppHolder.getInstance().isEnabled()) {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_18);
        } else {
            textSize = context.getResources().getDimensionPixelSize(R.dimen.sp_16);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // An explicit switchItemTextSize overrides the default set just above.
        if (titleSize != -1) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The initial state is set before the listener is attached, so inflation never fires
        // onSwitchChanged.
        switchView.setChecked(isChecked);
        switchView.setOnCheckedChangeListener(checkedChangeListener);


        addView(container);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public SwitchCompat getSwitchView() {
        return switchView;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * 设置选择的内容
     *
     * @param isChecked ：是否选择
     */
    public void setChecked(boolean isChecked) {
        // The listener is removed for this call so a programmatic change sends no notification;
        // the same shared listener is then restored.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(isChecked);
        switchView.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Child views are switched explicitly, because the parent's setEnabled alone does not
        // change their enabled state.
        switchView.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    public void setOnListener(ListItemSwitchViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置开关标题
     *
     * @param title ：开关标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shared by initView and setChecked. It reads the listener field when the event fires, so
     * setOnListener may be called after inflation.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null) {
                listener.onSwitchChanged(isChecked);
            }
        }
    };

    public interface ListItemSwitchViewListener {

        void onSwitchChanged(boolean isChecked);
    }
}
