/*
 * First step of the individual verification. It prefills name, ID number and address from an
 * optional ShopVerifyInfo, checks them when next is tapped, and hands the values to the hosting
 * activity. The host must implement OnIndividualNextListener, and the fragment holds it only
 * between attach and detach. Layout ids come from two R classes, the shop module's and the app's.
 */
package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.widget.area.AddressSelector;

public class IndividualFirstFragment extends BaseFragment {
  @BindView(com.youzan.cashier.shop.R.id.shop_verify_name_hint)
  EditText mHumanNameET;
  @BindView(com.youzan.cashier.shop.R.id.shop_verify_num_hint)
  EditText mHumanIdNoET;
  @BindView(R.id.shop_verify_address_selector)
  AddressSelector mAddressSelector;

  private ShopVerifyInfo verifyInfo;

  private OnIndividualNextListener nextListener;

  /**
   * The info is stored only when non-null. A null info leaves the key absent, so onViewCreated
   * reads null and skips all prefill.
   */
  public static IndividualFirstFragment newInstance(ShopVerifyInfo info) {
    Bundle args = new Bundle();
    if (info != null) {
      args.putParcelable("ARGS_SHOP_VERIFY_INFO", info);
    }
    IndividualFirstFragment fragment = new IndividualFirstFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Returns the first failing check's message, in the order name, ID number, address, or null when
   * all pass. A blank name is reported even when the ID is also invalid.
   */
  private String validateInputs() {
    if (TextUtils.isEmpty(mHumanNameET.getText().toString())) {
      return getString(com.youzan.cashier.shop.R.string.shop_verify_name_warning);
    }
    if (!StringUtil.isIdCardNumber(mHumanIdNoET.getText().toString())) {
      return getString(com.youzan.cashier.shop.R.string.shop_verify_card_warning);
    }
    return validateAddress();
  }

  /**
   * Each field is set only when its source value is non-empty. The address is built only when both
   * area code and detail are present; otherwise the selector is left untouched.
   */
  private void fillFields() {
    if (verifyInfo != null) {
      if (!TextUtils.isEmpty(verifyInfo.idName)) {
        mHumanNameET.setText(verifyInfo.idName);
      }
      if (!TextUtils.isEmpty(verifyInfo.idNumber)) {
        mHumanIdNoET.setText(verifyInfo.idNumber);
      }

      if (!TextUtils.isEmpty(verifyInfo.areaCode) && !TextUtils.isEmpty(verifyInfo.shopAddress)) {
        StoreAddress address = new StoreAddress();
        address.setAreaCode(verifyInfo.areaCode);
        address.setProvince(verifyInfo.province);
        address.setCity(verifyInfo.city);
        address.setDistirct(verifyInfo.area);
        address.setLat(verifyInfo.lat);
        address.setLng(verifyInfo.lng);
        address.setAddressDetail(verifyInfo.shopAddress);
        mAddressSelector.setAddress(address);
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails at attach time, so nextClicked can call the listener without checking its type.
    if (!(context instanceof IndividualFirstFragment.OnIndividualNextListener)) {
      throw new RuntimeException("must implements OnIndividualNextListener");
    }
    nextListener = (IndividualFirstFragment.OnIndividualNextListener) context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    verifyInfo = getArguments().getParcelable("ARGS_SHOP_VERIFY_INFO");
    fillFields();
  }

  /**
   * Returns null when the address is complete. A null address, or a missing province, city or
   * district, yields the area message before the detail is checked.
   */
  public String validateAddress() {
    StoreAddress address = mAddressSelector.getAddress();
    if (address == null
        || StringUtil.isEmpty(address.getProvince())
        || StringUtil.isEmpty(address.getCity())
        || StringUtil.isEmpty(address.getDistirct())) {
      return getString(com.youzan.cashier.shop.R.string.shop_address_area_null);
    }
    if (StringUtil.isEmpty(address.getAddressDetail())) {
      return getString(com.youzan.cashier.shop.R.string.shop_address_detail_null);
    }
    return null;
  }

  @Override
  protected int getLayoutId() {
    return com.youzan.cashier.shop.R.layout.shopverify_fragment_individual_first;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the fragment keeps no reference to a detached activity.
    nextListener = null;
  }

  @OnClick(R.id.shop_verify_next)
  void nextClicked() {
    String validate = validateInputs();
    // TextUtils.isEmpty treats the null returned when validation passes as empty, which is what
    // selects the success branch.
    if (TextUtils.isEmpty(validate)) {
      nextListener.onFirstStepNext(mHumanNameET.getText().toString(),
          mHumanIdNoET.getText().toString(),
          mAddressSelector.getAddress());
    } else {
      ToastUtil.show(validate);
    }
  }

  public interface OnIndividualNextListener {
    void onFirstStepNext(String name, String id, StoreAddress address);
  }
}
