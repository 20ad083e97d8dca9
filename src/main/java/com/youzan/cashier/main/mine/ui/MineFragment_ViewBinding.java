/*
 * Connects MineFragment's view fields and click handlers to a given root view. The constructor
 * looks up each view by id, casts it into the matching fragment field and installs a debouncing
 * listener that calls the fragment's handler method. Each clickable view is also kept in a field
 * of this binder so unbind can detach its listener later. unbind nulls the fragment's view fields,
 * removes every listener and clears target, so only the first call succeeds and a second one
 * throws IllegalStateException.
 */
package com.youzan.cashier.main.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ItemMultiTextView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.base.widget.item.ListItemView;
import com.youzan.cashier.main.R;
import com.youzan.yzimg.YzImgView;

/**
 * Generic over T so that a subclass of MineFragment can be bound with the same lookups.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Views kept only so that unbind can remove their click listeners; three of them (shop_manage,
   * about, cashier_fee) have no matching fragment field.
   */
  private View view2131755649;

  private View view2131755654;

  private View view2131755655;

  private View view2131755656;

  private View view2131755657;

  private View view2131755658;

  private View view2131755659;

  private View view2131755660;

  private View view2131755661;

  private View view2131755662;

  private View view2131755663;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the view is missing or has
    // another type, so the layout and the field types must agree.
    target.mShopImage = Utils.findRequiredViewAsType(source, R.id.mine_shop_img, "field 'mShopImage'", YzImgView.class);
    target.mShopName = Utils.findRequiredViewAsType(source, R.id.mine_shop_name, "field 'mShopName'", TextView.class);
    target.mUserType = Utils.findRequiredViewAsType(source, R.id.mine_user_type, "field 'mUserType'", TextView.class);
    // Views that are both fields and click targets are fetched once and then cast into the field,
    // so the same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.mine_user, "field 'mUserInfo' and method 'userL2ayoutClicked'");
    target.mUserInfo = Utils.castView(view, R.id.mine_user, "field 'mUserInfo'", ItemMultiTextView.class);
    view2131755655 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a quick burst
    // of taps on any of these views triggers only the first handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userL2ayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_select_shop, "field 'mSelectShop' and method 'onClickSelectShop'");
    target.mSelectShop = Utils.castView(view, R.id.mine_select_shop, "field 'mSelectShop'", ListItemTextView.class);
    view2131755654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectShop();
      }
    });
    view = Utils.findRequiredView(source, R.id.cashier_manage, "field 'mCashierManager' and method 'cashierManage'");
    target.mCashierManager = Utils.castView(view, R.id.cashier_manage, "field 'mCashierManager'", ListItemView.class);
    view2131755656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cashierManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "field 'mSettings' and method 'showSystemSettings'");
    target.mSettings = Utils.castView(view, R.id.settings, "field 'mSettings'", ListItemView.class);
    view2131755660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSystemSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_manage, "field 'mDeviceManage' and method 'goDeviceManage'");
    target.mDeviceManage = Utils.castView(view, R.id.device_manage, "field 'mDeviceManage'", ListItemView.class);
    view2131755657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDeviceManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_serve, "field 'mSubscribeServe' and method 'goSubscribeServe'");
    target.mSubscribeServe = Utils.castView(view, R.id.subscribe_serve, "field 'mSubscribeServe'", ListItemView.class);
    view2131755658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSubscribeServe();
      }
    });
    view = Utils.findRequiredView(source, R.id.member_points, "field 'mMemberpoints' and method 'clickMemberpoints'");
    target.mMemberpoints = Utils.castView(view, R.id.member_points, "field 'mMemberpoints'", ListItemView.class);
    view2131755661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemberpoints();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_handover, "field 'mHandOverBtn' and method 'handOver'");
    target.mHandOverBtn = Utils.castView(view, R.id.bt_handover, "field 'mHandOverBtn'", TextView.class);
    view2131755663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handOver();
      }
    });
    // The remaining three views only get click handlers; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.shop_manage, "method 'shopLayoutClicked'");
    view2131755649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'goAbout'");
    view2131755662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.cashier_fee, "method 'goCashierFee'");
    view2131755659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCashierFee();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second unbind fails here instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound view field so the fragment keeps no reference to views after the hierarchy
    // is released.
    target.mShopImage = null;
    target.mShopName = null;
    target.mUserType = null;
    target.mUserInfo = null;
    target.mSelectShop = null;
    target.mCashierManager = null;
    target.mSettings = null;
    target.mDeviceManage = null;
    target.mSubscribeServe = null;
    target.mMemberpoints = null;
    target.mHandOverBtn = null;

    // Detaching each listener drops its reference to target before the stored view itself is
    // cleared.
    view2131755655.setOnClickListener(null);
    view2131755655 = null;
    view2131755654.setOnClickListener(null);
    view2131755654 = null;
    view2131755656.setOnClickListener(null);
    view2131755656 = null;
    view2131755660.setOnClickListener(null);
    view2131755660 = null;
    view2131755657.setOnClickListener(null);
    view2131755657 = null;
    view2131755658.setOnClickListener(null);
    view2131755658 = null;
    view2131755661.setOnClickListener(null);
    view2131755661 = null;
    view2131755663.setOnClickListener(null);
    view2131755663 = null;
    view2131755649.setOnClickListener(null);
    view2131755649 = null;
    view2131755662.setOnClickListener(null);
    view2131755662 = null;
    view2131755659.setOnClickListener(null);
    view2131755659 = null;

    // Cleared last so the guard at the top fires on any later call.
    this.target = null;
  }
}
