/*
 * Callback that receives the view that has just become checked.
 */
package com.youzan.cashier.core.widget.tablebutton;

import android.view.View;

public interface TableCheckedChangListener {
    void onChecked(View view);
}
