package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.CompanyPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.ICompanyContract;

/**
 * Company verification: the company's name and licence number, the contact's identity and address
 * (IndividualFirstFragment), then the certificate photos and the SMS code (CompanySecondFragment)
 */
public class CompanyActivity extends AbsBackActivity implements ICompanyContract.ICompanyView,
    IndividualFirstFragment.OnIndividualNextListener,
    CompanySecondFragment.OnCompanyDoneListener {

  private ShopVerifyRequestBody requestBody = new ShopVerifyRequestBody();

  private IndividualFirstFragment firstFragment;
  private CompanySecondFragment secondFragment;

  private ICompanyContract.ICompanyPresenter presenter;

  @Override
  public void showLoading() {
    ToastUtil.show(R.string.shop_verify_send_success);
    finish();
  }

  @Override
  public void showVerifyResult(boolean success) {
    ToastUtil.show(success ? R.string.send_success : R.string.send_fail);
  }

  @Override
  public void onFirstStepNext(String name, String id, StoreAddress address) {
    requestBody.contactName = name;
    requestBody.contactPhone = id;
    requestBody.address = address;
    getSupportFragmentManager().beginTransaction().hide(firstFragment).show(secondFragment).commit();
  }

  @Override
  public void onVerifySubmit(String[] imgList, String code) {
    String companyName = ((EditText) findViewById(R.id.shop_verify_company_name)).getText().toString().trim();
    String licenseNo = ((EditText) findViewById(R.id.shop_verify_company_license_no)).getText().toString().trim();
    if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(licenseNo)) {
      ToastUtil.show(R.string.shop_verify_company_name_warning);
      return;
    }
    // ShopVerifyTask sends shopDesc as the company name and shopLogo as its licence number
    requestBody.shopDesc = companyName;
    requestBody.shopLogo = licenseNo;
    requestBody.imageUrls = imgList;
    requestBody.licenseNo = code;
    presenter.verifyShop(requestBody);
  }

  @Override
  public void onSendCodeRequested() {
    presenter.loadData();
  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }

  @Override
  protected IPresenter createPresenter() {
    presenter = new CompanyPresenter();
    presenter.attachView(this);
    return presenter;
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.shopverify_activity_company;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.shop_verify_company);
    ShopVerifyInfo info = getIntent().getParcelableExtra("ARGS_SHOP_VERIFY_INFO");
    if (info != null) {
      requestBody.status = info.id;
      ((EditText) findViewById(R.id.shop_verify_company_name)).setText(info.companyName);
      ((EditText) findViewById(R.id.shop_verify_company_license_no)).setText(info.licenseNo);
    }
    firstFragment = IndividualFirstFragment.newInstance(info);
    secondFragment = CompanySecondFragment.newInstance(info);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.shop_verify_container, firstFragment)
        .add(R.id.shop_verify_container, secondFragment)
        .hide(secondFragment)
        .commit();
  }
}
