/*
 * Second step of the individual verification: six photo slots plus a verify code. Tapping a slot
 * records its index in currentIndex and opens a picture chooser. The chosen picture comes back as
 * a ChoosePicShopVerifyManual event on RxBus; it is shown in that slot and uploaded, and the
 * upload URL replaces the local path in picPaths. Saving validates all six slots and the code,
 * then passes picPaths and the code to the hosting activity, which must implement
 * OnIndividualDoneListener.
 */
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
import com.youzan.cashier.core.rxbus.event.ChoosePicShopVerifyManual;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.core.widget.imageview.HintImageView;
import com.youzan.cashier.shop.R;

import rx.subscriptions.CompositeSubscription;

public class IndividualSecondFragment extends BaseFragment implements VerifyCodeView.ISendListener {
  @BindView(R.id.shop_verify_verify_code_hint)
  TextView mVerifyCodeHintTV;
  @BindView(R.id.shop_verify_verify_code_view)
  VerifyCodeView mVerifyCodeView;
  /**
   * Array order defines the slot indices shared with picPaths: 0 ID front, 1 ID back, 2 ID held, 3
   * store front, 4 cash table, 5 inner.
   */
  @BindViews({
      R.id.shop_verify_upload_id_front_img,
      R.id.shop_verify_upload_id_back_img,
      R.id.shop_verify_upload_id_hold_img,
      R.id.shop_verify_shop_store_photo,
      R.id.shop_verify_shop_cash_table_photo,
      R.id.shop_verify_shop_inner_photo
  })
  HintImageView[] mYzImgViewArray;

  /**
   * Slot the next chosen picture goes to; the tap handlers set it and showChosenPhoto reads it
   * when the RxBus event arrives.
   */
  private int currentIndex = 0;
  /**
   * One entry per slot. It holds a prefilled value, a local path, or the uploaded URL that
   * replaced that path; null means empty.
   */
  private String[] picPaths = new String[6];
  private ShopVerifyInfo verifyInfo;

  private IndividualSecondFragment.OnIndividualDoneListener doneListener;

  /**
   * Holds the RxBus subscription. onDestroyView clears it rather than unsubscribing it, so a
   * recreated view can add a new subscription.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  public static IndividualSecondFragment newInstance(ShopVerifyInfo info) {
    Bundle args = new Bundle();
    if (info != null) {
      args.putParcelable("ARGS_SHOP_VERIFY_INFO", info);
    }
    IndividualSecondFragment fragment = new IndividualSecondFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void pickPhoto(int resId, String title) {
    // Opens the chooser only when external storage is mounted and writable. Otherwise it shows a
    // toast, and currentIndex still points at the tapped slot.
    if (FileUtil.isExternalStorageMounted()
        && !FileUtil.isExternalStorageReadOnly()) {
      String tag = "PicChooseFragment";
      FragmentTransaction ft = getFragmentManager().beginTransaction();
      // Any earlier chooser under the same tag is removed in the same transaction that shows the
      // new one.
      Fragment prev = getFragmentManager().findFragmentByTag(tag);
      if (prev != null) {
        ft.remove(prev);
      }
      PicChooseFragment.newInstance(new ChoosePicShopVerifyManual(),
          resId, title)
          .show(ft, tag);
    } else {
      ToastUtil.show(R.string.sdcard_disable);
    }
  }

  private void uploadPhoto(final String path, final int index) {
    if (!TextUtils.isEmpty(path)) {
      // The check below handles a newer pick for the same slot. If A and then B are chosen for
      // slot 2 and A's upload finishes last, picPaths[2] is B, so A's URL is dropped.
      new QiNiu(path).upload().subscribe(onUploaded -> {
        // Swap in the uploaded URL only if the slot still holds this local path
        if (path.equals(picPaths[index])) {
          picPaths[index] = onUploaded;
        }
      }, throwable -> {
        // The slot keeps its local path
      });
    }
  }

  /**
   * Uses currentIndex at event time, so the picture lands in whichever slot was tapped last.
   */
  private void showChosenPhoto(final String path) {
    picPaths[currentIndex] = path;
    mYzImgViewArray[currentIndex].loadImage(path);
    uploadPhoto(path, currentIndex);
  }

  /**
   * Prefilled values are stored as given and not passed to uploadPhoto; slots whose values are
   * empty stay null.
   */
  private void showExistingPhotos() {
    if (verifyInfo != null) {
      if (!TextUtils.isEmpty(verifyInfo.identityFront)) {
        picPaths[0] = verifyInfo.identityFront;
        mYzImgViewArray[0].loadImage(picPaths[0]);
      }

      if (!TextUtils.isEmpty(verifyInfo.identityBack)) {
        picPaths[1] = verifyInfo.identityBack;
        mYzImgViewArray[1].loadImage(picPaths[1]);
      }

      if (!TextUtils.isEmpty(verifyInfo.identityHold)) {
        picPaths[2] = verifyInfo.identityHold;
        mYzImgViewArray[2].loadImage(picPaths[2]);
      }

      if (!TextUtils.isEmpty(verifyInfo.signboard)) {
        picPaths[3] = verifyInfo.signboard;
        mYzImgViewArray[3].loadImage(picPaths[3]);
      }

      if (!TextUtils.isEmpty(verifyInfo.cashierImage)) {
        picPaths[4] = verifyInfo.cashierImage;
        mYzImgViewArray[4].loadImage(picPaths[4]);
      }

      if (!TextUtils.isEmpty(verifyInfo.shopImages)) {
        picPaths[5] = verifyInfo.shopImages;
        mYzImgViewArray[5].loadImage(picPaths[5]);
      }
    }
  }

  /**
   * Checks the slots in index order and then the code, returning the first message. Only emptiness
   * is tested, so a slot passes whether it holds a local path or an uploaded URL.
   */
  private String validateInputs() {
    if (TextUtils.isEmpty(picPaths[0])) {
      return getString(R.string.shop_verify_manual_front_warning);
    }
    if (TextUtils.isEmpty(picPaths[1])) {
      return getString(R.string.shop_verify_manual_back_warning);
    }
    if (TextUtils.isEmpty(picPaths[2])) {
      return getString(R.string.shop_verify_manual_hold_warning);
    }
    if (TextUtils.isEmpty(picPaths[3])) {
      return getString(R.string.shop_verify_company_outside_warning);
    }
    if (TextUtils.isEmpty(picPaths[4])) {
      return getString(R.string.shop_verify_company_cashier_warning);
    }
    if (TextUtils.isEmpty(picPaths[5])) {
      return getString(R.string.shop_verify_company_inner_warning);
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

  @OnClick(2131755742)
  void saveClicked() {
    String validate = validateInputs();
    if (TextUtils.isEmpty(validate)) {
      // Passes the picPaths array itself, so uploads completing after this call still change the
      // array the host holds.
      doneListener.onVerifySubmit(picPaths, mVerifyCodeView.getText());
    } else {
      ToastUtil.show(validate);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws at attach time if the host lacks the listener, so onSend and saveClicked can use it
    // without a check.
    if (!(context instanceof IndividualSecondFragment.OnIndividualDoneListener)) {
      throw new RuntimeException("must implements OnIndividualDoneListener");
    }
    doneListener = (IndividualSecondFragment.OnIndividualDoneListener) context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    verifyInfo = getArguments().getParcelable("ARGS_SHOP_VERIFY_INFO");
    showExistingPhotos();

    mVerifyCodeView.setSendListener(this);
    // Falls back to an empty ShopInfo when nothing is stored, so the hint is still formatted.
    ShopInfo info = BaseSharedPreferences.getInstance()
        .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
    mVerifyCodeHintTV.setText(String.format(getString(R.string.verify_code_tip), StringUtil.formatAccount(info.getYouzanAccount())));

    subscriptions.add(
        RxBus.getInstance().observe(ChoosePicShopVerifyManual.class)
            .subscribe(choosePicEvent -> showChosenPhoto((String) choosePicEvent.getPictures().get(0)))
    );
  }

  @Override
  protected int getLayoutId() {
    return R.layout.shopverify_fragment_individual_second;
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

  @OnClick(2131755748)
  void backUpload() {
    // Each tap handler sets the slot index before opening the chooser, because the chosen picture
    // is routed by currentIndex.
    currentIndex = 1;
    pickPhoto(R.mipmap.cert_identity_front, getString(R.string.shop_verify_manual_back_title));
  }

  @OnClick(2131755751)
  void cashierUpload() {
    currentIndex = 4;
    pickPhoto(R.mipmap.cert_cashier, getString(R.string.shop_verify_individual_shop_cashier));
  }

  @OnClick(2131755747)
  void frontUpload() {
    currentIndex = 0;
    pickPhoto(R.mipmap.cert_identity_front, getString(R.string.shop_verify_manual_front_title));
  }

  @OnClick(2131755749)
  void holdUpload() {
    currentIndex = 2;
    pickPhoto(R.mipmap.cert_identity_hold, getString(R.string.shop_verify_manual_hold_title));
  }

  @OnClick(2131755752)
  void innerUpload() {
    currentIndex = 5;
    pickPhoto(R.mipmap.cert_indoor_2, getString(R.string.shop_verify_individual_shop_inner));
  }

  @OnClick(2131755750)
  void shopUpload() {
    currentIndex = 3;
    pickPhoto(R.mipmap.cert_outdoor, getString(R.string.shop_verify_individual_shop_shop));
  }

  /**
   * Implemented by the hosting activity; onVerifySubmit receives the six slot values in index
   * order.
   */
  public interface OnIndividualDoneListener {
    void onVerifySubmit(String[] imgList, String code);

    void onSendCodeRequested();
  }
}
