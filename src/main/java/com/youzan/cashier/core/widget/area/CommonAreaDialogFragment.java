/*
 * Dialog fragment subclass whose layout id is 0 and whose createDialog returns null.
 */
package com.youzan.cashier.core.widget.area;

import android.app.Dialog;
import android.view.View;

import com.youzan.cashier.base.BaseDialogFragment;

public class CommonAreaDialogFragment extends BaseDialogFragment {
  @Override
  protected int getLayoutId() {
    return 0;
  }

  @Override
  protected Dialog createDialog(View view) {
    return null;
  }
}
