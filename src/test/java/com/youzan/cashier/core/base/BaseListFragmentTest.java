package com.youzan.cashier.core.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    public static class NamesFragment extends BaseListFragment {
        final List<String> names = new ArrayList<>();
        final QuickAdapter<String> adapter = new QuickAdapter<String>(R.layout.view_layout_list_item, names) {
            @Override
            public void bindView(AutoViewHolder holder, int position, String item) {
            }
        };
        int refreshes;
        int loads;

        @Override
        public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setLayoutManager(new LinearLayoutManager(getContext()));
            setAdapter(adapter);
            showEmpty(noDataIcons[0], R.string.no_data_order_list);
        }

        @Override
        public void refresh() {
            refreshes++;
        }

        @Override
        public void loadMore() {
            loads++;
        }
    }

    @Test
    public void emptyViewPullToRefreshAndLoadMore() {
        try {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one holder per process
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NamesFragment fragment = new NamesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View empty = fragment.getView().findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        fragment.onRefresh();
        assertEquals(1, fragment.refreshes);

        fragment.names.addAll(Arrays.asList("a", "b"));
        fragment.setLoadMoreEnabled(true);
        fragment.updateEmptyView();
        fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("the load-more row showed once", 1, fragment.loads);
    }
}
