/*
 * Shows a single-choice list of strings in a dialog with no title and a radio button on each row.
 * The constructor builds the view and the adapter with no items; showItems supplies the list and
 * the checked position, then shows the dialog. Tapping a row passes its index and text to the
 * listener, if one is set, and then dismisses.
 */
package com.youzan.cashier.core.component;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.ViewHolderUtil;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.EventListener;
import java.util.List;

/**
 * 简单的选择对话框
 */
public class SimpleListDialog extends Dialog{

    TitanRecyclerView recyclerView;
    TitanAdapter<String> adapter;

    private List<String> items;
    private Context context;
    /**
     * Compared with each row position during binding, so a value outside the list, such as -1,
     * leaves every radio unchecked. It stays 0 until showItems runs.
     */
    private int selectedIndex;

    private OnSelectedChangeListener selectedListener;

    public SimpleListDialog(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    private void initViews(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_list, null);
        recyclerView = ViewHolderUtil.findCachedView(contentView, R.id.simple_dialog_list);
        setContentView(contentView);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 80% of the shorter screen side, so it is the same in both orientations:
        // 1920x1080 gives 864 pixels.
        if(metrics.widthPixels > metrics.heightPixels){
            lp.width = (int)(metrics.heightPixels * 0.8);
        } else {
            lp.width = (int)(metrics.widthPixels * 0.8);
        }
        getWindow().setAttributes(lp);

        // items is still null here; the adapter gets real data through setData in showItems.
        adapter = new QuickAdapter<String>(R.layout.item_simple_dialog, items) {
            @Override
            public void bindView(AutoViewHolder viewHolder, int itemPosition, String data) {
                TextView textView = viewHolder.getTextView(R.id.simple_dialog_item_txt);
                textView.setText(data);

                AppCompatRadioButton rb = viewHolder.getView(R.id.simple_dialog_item_rb);
                rb.setChecked(selectedIndex == itemPosition);
                // Not clickable, so the tap goes to the row's item click listener, which handles
                // the choice.
                rb.setClickable(false);
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int itemPosition, long itemId) {
                // Ignores a position beyond the list and any click before items have been given.
                if (null != items && items.size() > itemPosition) {
                    onItemSelected(itemPosition, items.get(itemPosition));
                }
            }
        });
    }

    private void onItemSelected(int index,String content) {
        if (selectedListener != null) {
            selectedListener.onSelected(index, content);
        }
        dismiss();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnSelectedChangeListener extends EventListener {

        void onSelected(int index,String content);
    }

    public void showItems(List<String> items,int selectedIndex) {
        this.items = items;
        // Set before setData, so rows bound for the new list already use the new checked index.
        this.selectedIndex = selectedIndex;
        adapter.setData(items);

        show();
    }
}
