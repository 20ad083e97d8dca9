package com.dornevik.hunterview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The smart share sheet of the dialog layout uses 4 columns when the items fill rows of 4, else 3. */
@RunWith(RobolectricTestRunner.class)
public class SmartHunterViewTest {

    @Test
    public void picksColumnsByItemCount() {
        Context context = RuntimeEnvironment.getApplication();
        View dialog = LayoutInflater.from(context).inflate(R.layout.hunter_dialog_smart_share, null);
        SmartHunterView view = (SmartHunterView) dialog.findViewById(R.id.hunter_view);
        GridView grid = (GridView) view.findViewById(R.id.grid_view);
        HunterItem item = new HunterItem(R.string.title_item_wx, com.youzan.cashier.R.drawable.back);

        view.setHunterItemList(Collections.nCopies(8, item));
        measure(dialog);
        assertEquals(4, grid.getNumColumns());
        view.setHunterItemList(Collections.nCopies(6, item));
        measure(dialog);
        assertEquals(3, grid.getNumColumns());
    }

    private static void measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    }
}
