package com.youzan.cashier.core.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.widget.placeorder.WeightGoodsEditor;

/**
 * Asks the weight of a weighed product and hands the item back with that amount (thousandths of the unit).
 */
public class WeighingGoodsDialogFragment extends DialogFragment {

    public static final String TAG = "WeighingGoodsDialogFragment";

    public interface IGoodsAddListener {
        void onGoodsAdded(SaleItems item);

        void onCancel();
    }

    private SaleItems item;
    private IGoodsAddListener listener;

    public static WeighingGoodsDialogFragment newInstance(SaleItems item, IGoodsAddListener listener) {
        WeighingGoodsDialogFragment fragment = new WeighingGoodsDialogFragment();
        fragment.item = item;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // the item and the listener can't come back when the system recreates the dialog: close it
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the order module's weight editor: typed, or read from a connected scale while it has the focus
        WeightGoodsEditor editor = new WeightGoodsEditor(getActivity(), null);
        editor.bindListener(new WeightGoodsEditor.OnWeightEditorListener() {
            @Override
            public boolean onClear(WeightGoodsEditor view, int position) {
                return true;
            }

            @Override
            public boolean onTextSubmitted(WeightGoodsEditor view, String gotText, int position) {
                return true;
            }
        }, 0, item.unit);
        editor.setEditText(AmountUtil.formatYuanFromLi(item.amount));
        final EditText weightEditText = (EditText) editor.findViewById(R.id.weigh_selector_input_editText);
        return new AlertDialog.Builder(getActivity())
                .setTitle(item.productName)
                .setView(editor)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String weight = weightEditText.getText().toString();
                        int amount = AmountUtil.isNumber(weight) ? AmountUtil.parseYuanToThousandths(weight) : 0;
                        if (amount > 0 && listener != null) {
                            item.amount = amount;
                            listener.onGoodsAdded(item);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }
}
