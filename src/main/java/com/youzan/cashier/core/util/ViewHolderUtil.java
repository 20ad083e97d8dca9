/*
 * Caches child views of a list item in a SparseArray kept as the view's tag, so findViewById runs
 * once per id.
 */
package com.youzan.cashier.core.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {

    /**
     * 从convertView的tag缓存中获取子View
     */
    public static <T extends View> T findCachedView(View convertView, int id) {
        // The tag must be either unset or this cache; any other tag object causes a
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id is stored as null, so later calls look it up again with findViewById.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}
