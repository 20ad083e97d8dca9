/*
 * Hosts the withdrawal record list. It uses the common single-container layout, sets the title,
 * and adds the fragment returned by WithdrawRecordListFragment.bindListeners into
 * fragment_container.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.main.R;

public class WithdrawRecordListActivity extends AbsBackActivity {

  @Override
  public int getContentLayoutId() {
    return R.layout.common_activity_common;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.withdraw_record);

    Fragment fragment = WithdrawRecordListFragment.bindListeners();
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.fragment_container, fragment);
    // commit schedules the add rather than running it immediately, so the fragment attaches after
    // onCreate returns.
    transaction.commit();
  }
}
