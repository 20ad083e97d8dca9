/*
 * A dialog that shows a fixed layout with one button that dismisses it; no data is passed in or
 * returned.
 */
package com.youzan.cashier.member.common.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.BaseDialogFragment;
import com.youzan.cashier.base.utils.DialogUtil;

public class SyncWeixinCardFragment extends BaseDialogFragment{

  @BindView(R.id.know)
  TextView mKnow;

  @Override
  protected int getLayoutId() {
    return com.youzan.cashier.member.R.layout.dialog_weixin_sync_layout;
  }

  @Override
  protected Dialog createDialog(View v) {
    return DialogUtil.createDialog(getContext(),v,true);
  }

  /**
   * Wired by the generated binding with a debounced listener, so rapid taps call dismiss only
   * once.
   */
  @OnClick(R.id.know)
  void clickKnow(){
    dismiss();
  }
}
