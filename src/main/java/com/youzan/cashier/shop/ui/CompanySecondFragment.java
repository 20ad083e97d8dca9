package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.VerifyCodeView;
import com.youzan.cashier.core.component.PicChooseFragment;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ChoosePicShopVerifyCompany;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.widget.imageview.HintImageView;
import com.youzan.cashier.shop.R;

import rx.subscriptions.CompositeSubscription;

public class CompanySecondFragment extends BaseFragment implements VerifyCodeView.ISendListener {
  @BindView(R.id.shop_verify_company_verify_code_hint)
  TextView mVerifyCodeHintTV;
  @BindView(R.id.shop_verify_company_verify_code_view)
  VerifyCodeView mVerifyCodeView;
  @BindViews({
      R.id.shop_verify_company_upload_license_img,
      R.id.shop_verify_company_upload_id_front_img,
      R.id.shop_verify_company_upload_id_back_img,
      R.id.shop_verify_company_upload_id_hold_img,
      R.id.shop_verify_company_shop_store_photo,
      R.id.shop_verify_company_shop_cash_table_photo,
      R.id.shop_verify_company_shop_inner_photo
  })
  HintImageView[] mYzImgViewArray;

  private int currentIndex = 0;
  private String[] picPaths = new String[7];
  private ShopVerifyInfo verifyInfo;

  private CompanySecondFragment.OnCompanyDoneListener doneListener;

  private CompositeSubscription subscriptions = new CompositeSubscription();

  public static CompanySecondFragment newInstance(ShopVerifyInfo info) {
    Bundle args = new Bundle();
    if (info != null) {
      args.putParcelable("ARGS_SHOP_VERIFY_INFO", info);
    }
    CompanySecondFragment fragment = new CompanySecondFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void pickPhoto(int resId, String title) {
    if (FileUtil.isExternalStorageMounted()
        && !FileUtil.isExternalStorageReadOnly()) {
      String tag = "PicChooseFragment";
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      Fragment prev = getFragmentManager().findFragmentByTag(tag);
      if (prev != null) {
        ft.remove(prev);
      }
      PicChooseFragment.newInstance(new ChoosePicShopVerifyCompany(),
          resId, title)
          .show(ft, tag);
    } else {
      ToastUtil.show(R.string.sdcard_disable);
    }
  }

  private void uploadPhoto(final String path, final int index) {
    if (!TextUtils.isEmpty(path)) {
      new QiNiu(path).upload().subscribe(onUploaded -> {
        // Swap in the uploaded URL only if the slot still holds this local path
        if (path.equals(picPaths[index])) {
          picPaths[index] = onUploaded;
        }
      }, error -> {
        // Upload failed; the slot keeps its local path
      });
    }
  }

  private void showChosenPhoto(final String path) {
    picPaths[currentIndex] = path;
    mYzImgViewArray[currentIndex].loadImage(path);
    uploadPhoto(path, currentIndex);
  }

  private void showExistingPhotos() {
    if (verifyInfo != null) {
      String[] existing = {verifyInfo.license, verifyInfo.identityFront, verifyInfo.identityBack,
          verifyInfo.identityHold, verifyInfo.signboard, verifyInfo.cashierImage, verifyInfo.shopImages};
      for (int i = 0; i < existing.length; i++) {
        if (!TextUtils.isEmpty(existing[i])) {
          picPaths[i] = existing[i];
          mYzImgViewArray[i].loadImage(picPaths[i]);
        }
      }
    }
  }

  private String validateInputs() {
    int[] warnings = {R.string.shop_verify_company_license_warning, R.string.shop_verify_manual_front_warning,
        R.string.shop_verify_manual_back_warning, R.string.shop_verify_manual_hold_warning,
        R.string.shop_verify_company_outside_warning, R.string.shop_verify_company_cashier_warning,
        R.string.shop_verify_company_inner_warning};
    for (int i = 0; i < warnings.length; i++) {
      if (TextUtils.isEmpty(picPaths[i])) {
        return getString(warnings[i]);
      }
    }
    if (TextUtils.isEmpty(mVerifyCodeView.getText())) {
      return getString(R.string.shop_verify_code_warning);
    }
    return null;
  }

  @Override
  public void onSend() {
    doneListener.onSendCodeRequested();
  }

  @OnClick(R.id.shop_verify_save)
  void saveClicked() {
    String validate = validateInputs();
    if (TextUtils.isEmpty(validate)) {
      doneListener.onVerifySubmit(picPaths, mVerifyCodeView.getText());
    } else {
      ToastUtil.show(validate);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!(context instanceof CompanySecondFragment.OnCompanyDoneListener)) {
      throw new RuntimeException("must implements OnCompanyDoneListener");
    }
    doneListener = (CompanySecondFragment.OnCompanyDoneListener) context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    verifyInfo = getArguments().getParcelable("ARGS_SHOP_VERIFY_INFO");
    showExistingPhotos();

    mVerifyCodeView.setSendListener(this);
    ShopInfo info = BaseSharedPreferences.getInstance()
        .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
    mVerifyCodeHintTV.setText(String.format(getString(R.string.verify_code_tip), StringUtil.formatAccount(info.getYouzanAccount())));

    subscriptions.add(
        RxBus.getInstance().observe(ChoosePicShopVerifyCompany.class)
            .subscribe(choosePicEvent -> showChosenPhoto((String) choosePicEvent.getPictures().get(0)))
    );
  }

  @Override
  protected int getLayoutId() {
    return R.layout.shopverify_fragment_company_second;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    doneListener = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    subscriptions.clear();
  }

  @OnClick(R.id.shop_verify_company_upload_license_img)
  void licenseChoosePic() {
    currentIndex = 0;
    pickPhoto(R.mipmap.cert_license, getString(R.string.shop_verify_company_license_title));
  }

  @OnClick(R.id.shop_verify_company_upload_id_front_img)
  void frontChoosePic() {
    currentIndex = 1;
    pickPhoto(R.mipmap.cert_identity_front, getString(R.string.shop_verify_manual_front_title));
  }

  @OnClick(R.id.shop_verify_company_upload_id_back_img)
  void backChoosePic() {
    currentIndex = 2;
    pickPhoto(R.mipmap.cert_identity_front, getString(R.string.shop_verify_manual_back_title));
  }

  @OnClick(R.id.shop_verify_company_upload_id_hold_img)
  void holdChoosePic() {
    currentIndex = 3;
    pickPhoto(R.mipmap.cert_identity_hold, getString(R.string.shop_verify_manual_hold_title));
  }

  @OnClick(R.id.shop_verify_company_shop_store_photo)
  void outsideChoosePic() {
    currentIndex = 4;
    pickPhoto(R.mipmap.cert_outdoor, getString(R.string.shop_verify_individual_shop_shop));
  }

  @OnClick(R.id.shop_verify_company_shop_cash_table_photo)
  void inside0ChoosePic() {
    currentIndex = 5;
    pickPhoto(R.mipmap.cert_cashier, getString(R.string.shop_verify_individual_shop_cashier));
  }

  @OnClick(R.id.shop_verify_company_shop_inner_photo)
  void inside1ChoosePic() {
    currentIndex = 6;
    pickPhoto(R.mipmap.cert_indoor_2, getString(R.string.shop_verify_individual_shop_inner));
  }

  public interface OnCompanyDoneListener {
    void onVerifySubmit(String[] imgList, String code);

    void onSendCodeRequested();
  }
}
