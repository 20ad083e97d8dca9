package com.youzan.cashier.core.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.util.AmountUtil;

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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText weightEditText = new EditText(getActivity());
        weightEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        weightEditText.setText(AmountUtil.formatYuanFromLi(item.amount));
        return new AlertDialog.Builder(getActivity())
                .setTitle(item.productName)
                .setView(weightEditText)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int amount = AmountUtil.parseYuanToThousandths(weightEditText.getText().toString());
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
