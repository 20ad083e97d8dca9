package com.youzan.cashier.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemImgView;
import com.youzan.cashier.base.widget.item.ListItemSwitchView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.shop.R;

public class ShopInfoActivity_ViewBinding<T extends ShopInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.shop_info_avatar, "field 'mAvatarView'", ListItemImgView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.shop_info_name, "field 'mNameView'", ListItemTextView.class);
    target.mAccountView = Utils.findRequiredViewAsType(source, R.id.shop_info_account, "field 'mAccountView'", ListItemTextView.class);
    target.mVerifyView = Utils.findRequiredViewAsType(source, R.id.shop_info_verify, "field 'mVerifyView'", ListItemTextView.class);
    target.mMajorView = Utils.findRequiredViewAsType(source, R.id.shop_info_major, "field 'mMajorView'", ListItemTextView.class);
    target.mWeChatPublicView = Utils.findRequiredViewAsType(source, R.id.shop_info_we_chat_public, "field 'mWeChatPublicView'", ListItemTextView.class);
    target.mHandOverView = Utils.findRequiredViewAsType(source, R.id.shop_info_hand_over, "field 'mHandOverView'", ListItemSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarView = null;
    target.mNameView = null;
    target.mAccountView = null;
    target.mVerifyView = null;
    target.mMajorView = null;
    target.mWeChatPublicView = null;
    target.mHandOverView = null;

    this.target = null;
  }
}
