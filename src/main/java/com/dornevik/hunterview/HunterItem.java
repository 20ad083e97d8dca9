/*
 * Holds one grid entry as a label string resource id and an icon resource id; share has an empty
 * body.
 */
package com.dornevik.hunterview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class HunterItem {

    private int labelResId;
    private String label;
    private int iconResId;

    public HunterItem(int labelResId, int iconResId) {
        this.labelResId = labelResId;
        this.iconResId = iconResId;
    }

    public void share(Activity activity, String url) {

    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * A non-empty label field wins; otherwise the label resource is looked up, and a null context
     * or resources yields an empty string.
     */
    public String getLabel(Context context) {
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return context != null && context.getResources() != null ? context.getResources()
            .getString(labelResId) : "";
    }
}
