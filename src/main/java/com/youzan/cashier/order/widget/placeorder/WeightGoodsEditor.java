/*
 * Lets the user edit a weighed item's quantity, showing either an add button or a decimal text
 * field. Tapping add reveals and focuses the field. While the field is focused, it subscribes to
 * DeviceManager's weight observable and writes each reading converted into the item's unit. The
 * text is sent to the listener on Done or on blur, and suppressBlur with submittedText stops the
 * same text from being sent twice. Clearing the field returns to the add button and fires onClear.
 * Focus handling does nothing until bindListener supplies the listener, position and unitCode.
 */
package com.youzan.cashier.order.widget.placeorder;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.base.widget.inputfilter.DecimalInputFilter;
import com.youzan.cashier.core.util.KeyboardUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.core.WeightUnit;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class WeightGoodsEditor extends RelativeLayout {

    @BindView(R.id.weigh_selector_input_editText)
    ClearableEditText mCountEditText;
    @BindView(R.id.weigh_selector_img_add)
    ImageView mAddImageView;

    private Context context;
    private OnWeightEditorListener listener;
    /**
     * Looked up with WeightUnit.fromSymbol on each reading; a symbol it does not match means
     * readings are ignored.
     */
    private String unitCode;
    private int position;
    /**
     * The single live scale subscription; it is replaced on focus gain and ended on focus loss.
     */
    private Subscription weightSubscription;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set when Done submits the text, so the blur that follows can skip the same submission;
     * submittedText holds that text for comparison.
     */
    private boolean suppressBlur;
    private String submittedText;

    public WeightGoodsEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public WeightGoodsEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View inflate = View.inflate(context, R.layout.placeorder_layout_selector_weigh, this);
        ButterKnife.bind(inflate);

        mCountEditText.setClearTextListener(new ClearableEditText.OnClearTextListener() {
            @Override
            public void onClear() {
                resetToAddButton();
                KeyboardUtil.hideKeyboard(mCountEditText);
                if (listener != null) {
                    listener.onClear(WeightGoodsEditor.this, position);
                }
            }
        });
        mCountEditText.setFilters(new InputFilter[]{new DecimalInputFilter(6, 3)});
        mCountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    if(hasFocus){
                        // 获得焦点后，开启称重监听
                        if (weightSubscription != null && !weightSubscription.isUnsubscribed()) {
                            weightSubscription.unsubscribe();
                        }
                        weightSubscription = DeviceManager.getInstance().getWeightObservable()
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        PrinterUtil.handlePrintError(e);
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        // The observable emits untyped objects, and each one is
                                        // cast to a Weight reading.
                                        onWeightChanged((IWeightDevice.Weight) o);
                                    }

                                    public void onWeightChanged(IWeightDevice.Weight weight) {
                                        if (weight != null) {
                                            WeightUnit myFormat = WeightUnit.fromSymbol(unitCode);
                                            if (myFormat != null) {
                                                // Converts by value × reading unit factor ÷ target
                                                // factor, rounded half-up to 2 decimals. For
                                                // example, 1500 × 1 ÷ 1000 gives 1.50, and through
                                                // double the text is "1.5".
                                                mCountEditText.setText(weight.getValue()
                                                        .multiply(weight.getUnit()
                                                                .getFactor())
                                                        .divide(myFormat.getFactor(), 2, BigDecimal.ROUND_HALF_UP)
                                                        .doubleValue() + "");
                                            }
                                        }
                                    }
                                });
                        // Adding it to the composite lets onDetachedFromWindow cancel it even if
                        // focus is never lost.
                        subscriptions.add(weightSubscription);
                    }
                    else {
                        // 失去焦点后，关闭称重监听
                        if (weightSubscription != null && !weightSubscription.isUnsubscribed()) {
                            weightSubscription.unsubscribe();
                        }

                        // Blur submits unless Done already sent identical text. Done with "1.5"
                        // followed by blur with "1.5" is skipped, but if a reading changed it to
                        // "1.6" first, the new text is submitted. The flag is reset either way.
                        if (!suppressBlur || !mCountEditText.getText().toString().equals(submittedText)) {
                            listener.onTextSubmitted(WeightGoodsEditor.this,
                                    mCountEditText.getText().toString(), position);
                        }
                        suppressBlur = false;
                    }

                }
            }
        });
        mCountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Uses listener without checking it, so bindListener must have been called first.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 避免随后失去焦点时重复提交
                    suppressBlur = true;
                    submittedText = mCountEditText.getText().toString();
                    listener.onTextSubmitted(WeightGoodsEditor.this,
                            mCountEditText.getText().toString(), position);
                    KeyboardUtil.hideKeyboard(mCountEditText);
                }
                return false;
            }
        });
    }

    /**
     * Only visibility changes here; the field's text is left as it is.
     */
    public void resetToAddButton() {
        mCountEditText.setVisibility(GONE);
        mAddImageView.setVisibility(VISIBLE);
    }

    public void bindListener(OnWeightEditorListener listener, int position, String unitCode) {
        this.position = position;
        this.unitCode = unitCode;
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear() unsubscribes everything added and keeps the composite usable if the view is
        // attached again.
        subscriptions.clear();
    }

    public void setEditText(String weight) {
        // Null or empty shows the add button; any other value is shown in the field as given.
        if (TextUtils.isEmpty(weight)) {
            resetToAddButton();
        }
        else {
            mCountEditText.setVisibility(VISIBLE);
            mAddImageView.setVisibility(GONE);
            mCountEditText.setText(weight);
        }
    }

    @OnClick(R.id.weigh_selector_img_add)
    void showEditText() {
        // Reset so the blur ending this new edit session will submit.
        suppressBlur = false;
        mCountEditText.setVisibility(VISIBLE);
        mAddImageView.setVisibility(GONE);

        mCountEditText.setText("");
        // Gaining focus starts the scale subscription through the focus listener.
        mCountEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mCountEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The boolean results are not read by this class.
     */
    public interface OnWeightEditorListener {
        //清除事件
        boolean onClear(WeightGoodsEditor view, int position);

        //提交输入内容
        boolean onTextSubmitted(WeightGoodsEditor view, String gotText, int position);
    }
}
