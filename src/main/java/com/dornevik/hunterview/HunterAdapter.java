/*
 * Binds HunterItem entries to grid cells. Each cell is inflated from hunter_item_share once and
 * then reused. Its title text gets the item's label and its top compound drawable gets the item's
 * icon.
 */
package com.dornevik.hunterview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class HunterAdapter extends ArrayAdapter<HunterItem> {

    public HunterAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled view is supplied; a recycled cell is refilled
        // below, so its old text and icon are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                .inflate(R.layout.hunter_item_share, null);
        }

        HunterItem hunterItem = getItem(position);
        TextView titleItem = (TextView) convertView.findViewById(R.id.title);
        titleItem.setText(hunterItem.getLabel(getContext()));

        Drawable top = getContext().getResources().getDrawable(hunterItem.getIconResId());
        // The existing left, right and bottom drawables are read back and passed through, so only
        // the top slot changes.
        Drawable[] drawables = titleItem.getCompoundDrawables();
        titleItem.setCompoundDrawablesWithIntrinsicBounds(drawables[0], top, drawables[2],
            drawables[3]);

        return convertView;
    }
}
