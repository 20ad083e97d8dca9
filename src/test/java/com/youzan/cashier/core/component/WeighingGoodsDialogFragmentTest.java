package com.youzan.cashier.core.component;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.request.SaleItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The weighing dialog of a weighed product: the weight editor's text comes back as the item's amount. */
@RunWith(RobolectricTestRunner.class)
public class WeighingGoodsDialogFragmentTest {

    private final SaleItems[] added = new SaleItems[1];

    private ActivityController<FragmentActivity> controller;

    private AlertDialog show() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        SaleItems item = new SaleItems();
        item.productName = "Apples";
        item.unit = "kg";
        item.amount = 1000;
        WeighingGoodsDialogFragment.newInstance(item, new WeighingGoodsDialogFragment.IGoodsAddListener() {
            @Override
            public void onGoodsAdded(SaleItems addItem) {
                added[0] = addItem;
            }

            @Override
            public void onCancel() {
            }
        }).show(activity.getSupportFragmentManager(), WeighingGoodsDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theWeightInTheEditorBecomesTheAmountInThousandths() {
        AlertDialog dialog = show();
        EditText weight = dialog.findViewById(R.id.weigh_selector_input_editText);
        assertEquals("1", weight.getText().toString());
        weight.setText("1.25");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1250, added[0].amount);
    }

    @Test
    public void aClearedWeightAddsNothing() {
        AlertDialog dialog = show();
        ((EditText) dialog.findViewById(R.id.weigh_selector_input_editText)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(added[0]);
    }

    @Test
    public void anOpenWeighingDialogIsClosedWhenTheScreenIsRecreated() {
        show();

        // e.g. the screen is rotated while the dialog is shown
        FragmentActivity recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(WeighingGoodsDialogFragment.TAG));
    }
}
