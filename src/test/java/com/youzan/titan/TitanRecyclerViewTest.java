package com.youzan.titan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A list with a header and a load-more row: rows are bound from the data, clicks report data positions. */
@RunWith(RobolectricTestRunner.class)
public class TitanRecyclerViewTest {

    @Test
    public void bindsRowsReportsClicksAndAsksForMore() {
        Context context = RuntimeEnvironment.getApplication();
        TitanRecyclerView recyclerView = new TitanRecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        QuickAdapter<String> adapter = new QuickAdapter<String>(android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("tea", "milk"))) {
            @Override
            public void bindView(AutoViewHolder holder, int position, String item) {
                holder.getTextView(android.R.id.text1).setText(item);
            }
        };
        adapter.setHeaderView(new TextView(context));
        final int[] loads = {0};
        recyclerView.setOnLoadMoreListener(new TitanRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        final List<Object> clicked = new ArrayList<>();
        recyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasMore(true);
        layout(recyclerView);

        assertEquals(4, recyclerView.getChildCount());
        assertEquals("milk", ((TextView) recyclerView.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(1, loads[0]);

        recyclerView.getChildAt(2).performClick();
        recyclerView.getChildAt(0).performClick();
        assertEquals(Arrays.<Object>asList(1), clicked);

        recyclerView.setHasMore(false);
        layout(recyclerView);
        assertEquals(3, recyclerView.getChildCount());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
