/*
 * Shows categories in a RecyclerView, each row labelled with the category's remark, carrying a
 * badge count of picked items, and highlighted when it is the selected row. The counts live in a
 * two-level map keyed first by category name and then by tag id. updateCount and clearCounts edit
 * that map, sumCounts folds one category's inner map into its badge number, and getSelectedKeys
 * flattens every positive entry into a list of tag ids. When distinctCount is set, a tag counts
 * once however often it is added. Clicking a row goes through selectCategory, which records the
 * row's name, redraws and calls the listener.
 */
package com.youzan.cashier.core.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Category> categories;
    /**
     * The outer key is the category name, as bindCategory looks it up. The inner key is the tag
     * id, and the value is how many times that tag was added. setCounts replaces the whole map.
     */
    private Map<String, Map<String, Integer>> counts = new HashMap<>();//通过状态和数量来改变自己的样式
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Name of the selected category, compared with each row's getName(); null means no row is
     * highlighted.
     */
    private String selectedId;//当前点击的顶级名目
    /**
     * When true, each tag adds at most 1 to its category's badge, and updateCount keeps a tag at 1
     * on every increase.
     */
    private boolean distinctCount = false;

    public CategoryAdapter(Context context, List<Category> categories, boolean distinctCount, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.categories = categories;
        this.itemClickListener = itemClickListener;
        this.distinctCount = distinctCount;
    }

    /**
     * Badge number for one category. Example with the inner map {a=2, b=0, c=null}: normal mode
     * sums to 2+0+0 = 2, while distinct mode counts only non-null, non-zero entries and gives 1. A
     * category with no map, or an empty one, gives 0.
     */
    private int sumCounts(String categoryId) {
        Map<String, Integer> maps = counts.get(categoryId);
        int result = 0;
        if (maps != null && !maps.isEmpty()) {
            for (String key : maps.keySet()) {
                if (distinctCount) {
                    result += maps.get(key) != null && maps.get(key) != 0 ? 1 : 0;
                } else {
                    result += maps.get(key) == null ? 0 : maps.get(key);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindItemHolder(viewHolder, position);
    }


    public CategoryAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.placeorder_layout_placeorder_type_item, parent, false));
    }

    public void bindItemHolder(CategoryAdapter.ViewHolder viewHolder, int position) {
        // Uses the holder's current adapter position instead of the position argument. A value of
        // -1 (no position) skips binding entirely.
        int pos = viewHolder.getAdapterPosition();
        if (pos != -1) {
            Category category = categories.get(pos);
            // Stored so the click handler can pass this row's index to selectCategory.
            viewHolder.position = pos;
            viewHolder.bindCategory(category);
        }
    }

    public void clearSelection() {
        selectedId = null;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView countView;
        int position;
        private Category category;


        private ViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) ViewHolderUtil.findCachedView(itemView, R.id.tv_count);
            nameView = (TextView) ViewHolderUtil.findCachedView(itemView, R.id.tv_typename);
            itemView.setOnClickListener(this);
        }

        private void bindCategory(Category category) {
            this.category = category;
            nameView.setText(this.category.getRemark());
            // Counts are looked up by the category name, not by the remark shown as the label. A
            // total below 1 hides the badge.
            int count = sumCounts(this.category.getName());
            countView.setText(String.valueOf(count));
            if (count < 1) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
            }
            // Both branches set the background and text colour because holders are recycled.
            // Without the else branch, a reused row would keep the highlight of the row it showed
            // before.
            if (this.category.getName().equals(selectedId)) {
                itemView.setBackgroundColor(Color.WHITE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.theme_positive));
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.text_tip));
            }
        }

        @Override
        public void onClick(View v) {
            selectCategory(position);
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the rows on screen stay as they are until something
     * else refreshes the adapter.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * 获取选中的分类的id集合
     */
    public List<String> getSelectedKeys() {
        // Stays null until a positive entry is found, so with no positive counts the method
        // returns null rather than an empty list.
        List<String> result = null;
        for (String key : counts.keySet()) {
            Map<String, Integer> data = counts.get(key);
            if (data != null) {
                for (String itemKey : data.keySet()) {
                    if (data.get(itemKey) != null && data.get(itemKey) > 0) {
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        // A tag id that is positive under several categories is listed only once.
                        if (!result.contains(itemKey)) {
                            result.add(itemKey);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Both ids must be non-empty; otherwise nothing changes and no refresh happens. An increase
     * creates the category's map on first use; for example, adding tag t twice stores 2 normally
     * but stays 1 in distinct mode. A decrease never goes below 0 and leaves the entry at 0
     * instead of removing it, so the tag drops out of getSelectedKeys and out of the badge.
     */
    public void updateCount(String tagId, String categoryId, boolean isIncrease) {
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(tagId)) {
            Map<String, Integer> categoryMaps = counts.get(categoryId);
            if (isIncrease) {
                if (categoryMaps == null) {
                    categoryMaps = new HashMap<>();
                    counts.put(categoryId, categoryMaps);
                }
                Integer count = categoryMaps.get(tagId);
                if (count == null || distinctCount) {
                    categoryMaps.put(tagId, 1);
                } else {
                    categoryMaps.put(tagId, count + 1);
                }
            } else {
                if (categoryMaps == null) {
                    return;
                }
                Integer count = categoryMaps.get(tagId);
                if (count != null && count > 0) {
                    categoryMaps.put(tagId, count - 1);
                }
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Keeps the given map by reference and does not refresh. Later updateCount and clearCounts
     * calls edit that same map object.
     */
    public void setCounts(Map<String, Map<String, Integer>> counts) {
        this.counts = counts;
    }

    /**
     * Positions outside 0..size-1, including -1, are ignored. The listener receives null for both
     * parent and view, and the position as both position and id.
     */
    public void selectCategory(int position) {
        if (position < 0 || position > categories.size() - 1) {
            return;
        }
        Category category = categories.get(position);
        selectedId = category.getName();
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, null, position, position);
        }
    }

    public void clearCounts() {
        // Clears the map in place, which also empties a map that was handed in through setCounts.
        counts.clear();
        notifyDataSetChanged();
    }
}
