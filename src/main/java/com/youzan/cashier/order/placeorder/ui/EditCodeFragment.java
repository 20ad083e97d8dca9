/*
 * A numeric keypad fragment that builds a price string in tvPrice and, on submit, adds it to the
 * host activity's cart as a manually entered item. The key handlers only edit the text. addGoods
 * converts it from yuan to fen, checks it against the running total and a minimum, appends a
 * SaleItems and asks the activity to recompute totals. The host must be a PlaceOrderActivity,
 * since onCreate casts it.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.constants.PlaceOrderConstrants;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;

public class EditCodeFragment extends BaseFragment {

    @BindView(R.id.tv_price) TextView tvPrice;

    PlaceOrderActivity activity;

    public static EditCodeFragment newInstance() {
        return new EditCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for addGoods, which reads cartItems and getBalanceDueFen and calls updateTotals
        // through it.
        activity = (PlaceOrderActivity)getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.placeorder_fragment_placeorder_edit;
    }

    @OnClick({R.id.view_gathering_double_zero, R.id.view_gathering_zero, R.id.view_gathering_one,
            R.id.view_gathering_two, R.id.view_gathering_three, R.id.view_gathering_four,
            R.id.view_gathering_five, R.id.view_gathering_six, R.id.view_gathering_seven,
            R.id.view_gathering_eight, R.id.view_gathering_nine})
    void inputNum(TextView v) {
        String text = "";
        if (tvPrice.getText() != null) {
            text = tvPrice.getText().toString();
        }

        // A key is ignored once the integer part has 6 digits or the fraction already has 2, so
        // "123456" and "12.34" accept nothing more; "12345" still takes "00" and becomes
        // "1234500".
        if (!(text.split("\\.")[0].length() >= 6) && !(text.split("\\.").length > 1 && text.split("\\.")[1].length() >= 2)){

            // A leading "00" becomes a single "0".
            if (TextUtils.isEmpty(text) && v.getText().equals("00")) {
                tvPrice.setText("0");
                return;
            }

            // A lone "0" is replaced by the next key's text, so no leading zero builds up; "00"
            // after it is ignored.
            if (text.equals("0")) {
                if (!v.getText().equals("00")) {
                    tvPrice.setText(v.getText());
                }
            } else {
                tvPrice.setText(text + v.getText());
            }
        }

    }

    @OnClick(R.id.view_gathering_dot)
    void inputDot(TextView v) {
        String text = "";
        if (tvPrice.getText() != null) {
            text = tvPrice.getText().toString();
        }

        // An empty field gets "0." so the text never starts with a dot; a second dot is ignored.
        if (TextUtils.isEmpty(text)) {
            tvPrice.setText("0.");
        } else {
            if (!text.contains("."))
                tvPrice.setText(text + v.getText());
        }
    }

    @OnClick(R.id.view_gathering_delete)
    void deleteText() {
        String text = "";
        if (tvPrice.getText() != null) {
            text = tvPrice.getText().toString();
        }

        if (!TextUtils.isEmpty(text)) {
            tvPrice.setText(text.substring(0, text.length() - 1));
        }
    }

    @OnClick(R.id.view_gathering_clear)
    void clearText() {
        tvPrice.setText("");
    }

    @OnClick(R.id.view_gathering_submit)
    void addGoods() {
        if (tvPrice.getText() == null || TextUtils.isEmpty(tvPrice.getText().toString())){
            return;
        }
        String text = tvPrice.getText().toString();
        // A trailing dot, as in "12.", is dropped before parsing.
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        // Rejects the entry when it would push the balance due past 20000000 fen.
        if ((this.activity.getBalanceDueFen() + AmountUtil.parseYuanToFen(text)) > 20000000L) {
            ToastUtil.show(R.string.placeorder_total_max_tip);
            return;
        }
        if (AmountUtil.parseYuanToFen(text) <= 0) {
            ToastUtil.show(R.string.placeorder_price_min_tip);
            return;
        }

        // 按已有的手动输入项计数，生成新项的序号
        int count=1;
        // For example, with two cart items already marked "-1" the new item's name ends in 3.
        for (int i=0;i<this.activity.cartItems.size();i++){
            if (this.activity.cartItems.get(i).parentTypeId.equals("-1")){
                count++;
            }
        }

        SaleItems item = new SaleItems();
        item.productType = 0;
        // "-1" is the marker the counting loop above looks for; amount is fixed at 1000.
        item.parentTypeId="-1";
        item.productName = PlaceOrderConstrants.manualInputName+count;
        item.casePrice = (AmountUtil.parseYuanToFen(text));
        item.originalPrice = item.casePrice;
        item.amount = 1000;
        item.specifications = PlaceOrderConstrants.withoutLabel;
        activity.cartItems.add(item);

        this.activity.updateTotals(true);
        // The field is cleared only after the cart and totals are updated.
        tvPrice.setText("");
    }
}
