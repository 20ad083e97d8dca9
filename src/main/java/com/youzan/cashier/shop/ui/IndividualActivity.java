/*
 * Hosts the two-step individual shop verification. Both step fragments share one container, and
 * the second stays hidden until the first step passes. Each step reports back through a listener
 * interface, and the activity gathers their values into one ShopVerifyRequestBody that the
 * presenter sends on the final submit. The presenter also handles the verify-code send request
 * raised from the second step.
 */
package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.ManualPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IManualContract;
import com.youzan.router.annotation.Nav;

@Nav("//shop/verify_individual")
public class IndividualActivity extends AbsBackActivity implements IManualContract.IManualView,
    IndividualFirstFragment.OnIndividualNextListener,
    IndividualSecondFragment.OnIndividualDoneListener {
  @BindView(R.id.shop_verify_individual_store_info)
  TextView mFirstTabTV;
  @BindView(R.id.shop_verify_individual_upload_photo)
  TextView mSecondTabTV;

  /**
   * Filled in stages: status in onCreate, contact and address in onFirstStepNext, then images and
   * license number in onVerifySubmit.
   */
  private ShopVerifyRequestBody requestBody = new ShopVerifyRequestBody();

  private IndividualFirstFragment firstFragment;
  private IndividualSecondFragment secondFragment;

  private IManualContract.IManualPresenter presenter;


  @Override
  public void showLoading() {
    ToastUtil.show(R.string.shop_verify_send_success);
    finish();
  }

  /**
   * Adds both fragments to the same container in separate transactions, then hides the second in a
   * third. Commits apply in order, so the first step is the one left visible. A null info gives
   * each fragment empty arguments and no prefill.
   */
  public void setupFragments(ShopVerifyInfo info) {
    firstFragment = IndividualFirstFragment.newInstance(info);
    secondFragment = IndividualSecondFragment.newInstance(info);
    getSupportFragmentManager().beginTransaction().add(R.id.shop_verify_container, firstFragment).commit();
    getSupportFragmentManager().beginTransaction().add(R.id.shop_verify_container, secondFragment).commit();
    getSupportFragmentManager().beginTransaction().hide(secondFragment).commit();
  }

  @Override
  public void onFirstStepNext(String name, String id, StoreAddress address) {
    requestBody.contactName = name;
    requestBody.contactPhone = id;
    requestBody.address = address;
    mFirstTabTV.setTextColor(getResources().getColor(R.color.text_normal));
    mSecondTabTV.setTextColor(getResources().getColor(R.color.theme_positive));
    getSupportFragmentManager().beginTransaction().hide(firstFragment).show(secondFragment).commit();
  }

  @Override
  public void showVerifyResult(boolean success) {
    if (success) {
      ToastUtil.show(R.string.send_success);
    } else {
      ToastUtil.show(R.string.send_fail);
    }
  }

  @Override
  public void onVerifySubmit(String[] imgList, String code) {
    requestBody.imageUrls = imgList;
    requestBody.licenseNo = code;
    presenter.verifyShop(requestBody);
  }

  public void onLoadingStateChanged(boolean isLoading) {

  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }

  @Override
  protected IPresenter createPresenter() {
    presenter = new ManualPresenter();
    presenter.attachView(this);
    return presenter;
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.shopverify_activity_individual;
  }

  @Override
  public void onSendCodeRequested() {
    presenter.loadData();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.shop_verify_individual);
    ShopVerifyInfo info = getIntent().getParcelableExtra("ARGS_SHOP_VERIFY_INFO");
    if (info != null) {
      requestBody.status = info.id;
    }
    setupFragments(info);
  }
}
