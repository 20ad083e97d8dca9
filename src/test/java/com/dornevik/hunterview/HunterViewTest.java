package com.dornevik.hunterview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share sheet inflates its layout through the hand-written R, whose ids are pinned in public.xml. */
@RunWith(RobolectricTestRunner.class)
public class HunterViewTest {

    @Test
    public void inflatesGridAndCancelAndListsItems() {
        Context context = RuntimeEnvironment.getApplication();
        HunterView view = new HunterView(context);
        GridView grid = (GridView) view.findViewById(R.id.grid_view);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        assertEquals(context.getString(R.string.hunter_btn_cannel), cancel.getText().toString());

        final boolean[] cancelled = {false};
        view.setOnCancelClickedListener(new HunterView.onCancelClickedListener() {
            @Override
            public void onCancelClicked() {
                cancelled[0] = true;
            }
        });
        cancel.performClick();
        assertTrue(cancelled[0]);

        view.setHunterItemList(Arrays.asList(new HunterItem(R.string.title_item_wx, com.youzan.cashier.R.drawable.back),
                new HunterItem(R.string.title_item_sms, com.youzan.cashier.R.drawable.back)));
        assertEquals(2, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals(context.getString(R.string.title_item_wx), ((TextView) first.findViewById(R.id.title)).getText().toString());

        view.setBtnCancelVisible(false);
        assertEquals(View.GONE, cancel.getVisibility());
    }
}
