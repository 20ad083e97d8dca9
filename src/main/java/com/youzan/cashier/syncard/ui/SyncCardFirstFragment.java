/*
 * A form step that fills a SyncCardInfo, taken from the arguments or saved state, with an
 * authorization image, a WeChat primary and secondary category, and a protocol end time. The
 * presenter loads the category tree into primaryCategories, which feeds a two-wheel picker. The
 * image arrives as a ChoosePicSyncCard RxBus event, and the end date comes from a date picker.
 * When the company verify status is nonzero, a ShopVerifyProcessor is started, and its result
 * decides where the verify link navigates. Next validates the form and submits it; onSubmitSuccess
 * then passes the card to the host activity.
 */
package com.youzan.cashier.syncard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.R;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.component.DateTimePickerFragment;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.base.ImagePickerActivity;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.entity.WeChatCategoryEntity;
import com.youzan.cashier.core.http.entity.WeChatCategoryList;
import com.youzan.cashier.core.logic.shopverify.ShopVerifyProcessor;
import com.youzan.cashier.core.rxbus.ChoosePicSyncCard;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.widget.wheelPicker.BaseWheelPicker;
import com.youzan.cashier.core.widget.wheelPicker.WheelPickerDialogFragment;
import com.youzan.cashier.syncard.common.presenter.SyncCardServicePresenter;
import com.youzan.router.Navigator;
import com.youzan.yzimg.YzImgView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SyncCardFirstFragment extends BaseFragment implements ShopVerifyProcessor.OnShopVerifyListener, WheelPickerDialogFragment.WheelPickerResultCallBack,
        SyncCardServicePresenter.ISyncCardServiceView {

    @BindView(R.id.syncard_category)
    ListItemTextView mCategoryItemView;

    @BindView(R.id.syncard_end_time)
    ListItemTextView mEndTimeItemView;

    @BindView(R.id.sync_card_auth_img)
    YzImgView mUploadImgView;

    @BindView(R.id.tv_syncard_upload_file)
    TextView mUploadTitleTextView;

    @BindView(R.id.li_goto_verify)
    LinearLayout mVerifyLayout;

    /**
     * Positions in primaryCategories and in the chosen entry's childCategories; both start at 0
     * and persist between picker openings.
     */
    private int categoryIndex;
    private int subcategoryIndex;
    /**
     * Set only by restoreCardInfo from the "SyncCardInfo" parcelable; the form handlers write
     * straight into it.
     */
    private SyncCardInfo cardInfo;
    /**
     * Null until the verify processor reports; clickedCompanyVerify treats null like a shop that
     * is not of type 2.
     */
    private ShopVerifyInfo shopVerifyInfo;
    private SyncCardServicePresenter presenter;
    private OnNextSyncCardListener nextStepListener;
    private ShopVerifyProcessor verifyProcessor;
    /**
     * Null until showWeChatCategories runs, and the category picker will not open until then.
     */
    private List<WeChatCategoryEntity> primaryCategories;
    /**
     * Built on the first open and reused, so later opens keep the wheel state the dialog already
     * holds.
     */
    private WheelPickerDialogFragment categoryPicker;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return com.youzan.cashier.syncard.R.layout.fragment_sync_card_first;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new SyncCardServicePresenter();
        presenter.attachView(this);
        // Created here because restoreCardInfo, called from onViewCreated, may need to start
        // verification.
        verifyProcessor = new ShopVerifyProcessor();
        verifyProcessor.setListener(this);
        return presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof OnNextSyncCardListener) {
            nextStepListener = (OnNextSyncCardListener) getActivity();
        }
        subscribeRxEvents();
        // Arguments supply the first cardInfo; onViewStateRestored runs afterwards and may replace
        // it with a saved copy, so restoreCardInfo can run twice and start verification twice.
        restoreCardInfo(getArguments());
        presenter.loadWeChatCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With a null or card-less bundle the current cardInfo is kept, but its UI is reapplied
        // and the end-time hint is cleared again.
        restoreCardInfo(savedInstanceState);
    }

    @Override
    public void showWeChatCategories(WeChatCategoryList weChatCategories) {
        // Only the primary list is stored; each entry carries its own childCategories.
        primaryCategories = weChatCategories.primaryCategory;
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onNoShops() {
        // do nothing
    }

    @Override
    public void onShopUnverified(ShopVerifyInfo info) {
        shopVerifyInfo = info;
    }

    @Override
    public void onShopVerified(ShopVerifyInfo info) {
        shopVerifyInfo = info;
    }

    @Override
    public void onSubmitSuccess() {
        // Sets verifyStatus to 10 on the card before handing it to the host.
        cardInfo.verifyStatus = 10;
        if (nextStepListener != null) {
            nextStepListener.onNextStep(cardInfo);
        }
    }

    @Override
    public void onResult(int[] indexObjects) {
        // A null result changes nothing, and a shorter array keeps the old index for any missing
        // wheel: {3} sets categoryIndex to 3 and leaves subcategoryIndex as it was.
        if (indexObjects == null) {
            return;
        }
        if (indexObjects.length > 0) {
            categoryIndex = indexObjects[0];
        }
        if (indexObjects.length > 1) {
            subcategoryIndex = indexObjects[1];
        }
        // Both ids go into cardInfo, and the hint shows the two names joined by a space, for
        // example "Food Snacks".
        WeChatCategoryEntity primaryCategory = primaryCategories.get(categoryIndex);
        WeChatCategoryEntity subCategory = primaryCategory.childCategories.get(subcategoryIndex);
        cardInfo.primaryCategoryId = primaryCategory.categoryId;
        cardInfo.secondCategoryId = subCategory.categoryId;
        mCategoryItemView.setHint(primaryCategory.categoryName + " " + subCategory.categoryName);
    }

    @OnClick(R.id.li_upload)
    void clickedUploadFile() {
        openImagePicker();
    }

    @OnClick(R.id.tv_goto_verify)
    void clickedCompanyVerify() {
        // Routes by verify info: no info or a type other than 2 goes to company verification; type
        // 2 with status 2 goes to the result page with the info, and status 3 goes back to company
        // verification with the info. Any other status does nothing. Each route finishes the host
        // activity.
        if (shopVerifyInfo == null || shopVerifyInfo.type != 2) {
            new Navigator.Builder(getContext())
                    .build()
                    .navigate("//shop/verify_company");
            getActivity().finish();
        } else {
            if (shopVerifyInfo.status == 2) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", shopVerifyInfo);
                new Navigator.Builder(getContext())
                        .putExtras(bundle)
                        .build()
                        .navigate("//shop/verify_result");
                getActivity().finish();
            } else if (shopVerifyInfo.status == 3) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", shopVerifyInfo);
                new Navigator.Builder(getContext())
                        .putExtras(bundle)
                        .build()
                        .navigate("//shop/verify_company");
                getActivity().finish();
            }
        }
    }

    @OnClick(R.id.syncard_category)
    void onClickedCategoryItem() {
        showCategoryPicker();
    }

    @OnClick(R.id.syncard_end_time)
    void onClickedEndTimeItem() {
        showEndTimePicker();
    }

    @OnClick(R.id.btn_next)
    void onClickedNext() {
        // Submits only after every field check passes; isFormValid shows the toast otherwise.
        if (isFormValid()) {
            presenter.submitSyncCardInfo(cardInfo);
        }
    }

    @OnClick(R.id.sync_card_auth_img)
    void clickedBigPic() {
        // With no image yet, tapping the image area acts like the upload button.
        if (TextUtils.isEmpty(cardInfo.protocolUrl)) {
            clickedUploadFile();
            return;
        }
        // Shows the chosen image full size, passing its path under "SyncCardFilePath".
        Intent intent = new Intent(getActivity(), BigImageActivity.class);
        intent.putExtra("SyncCardFilePath", cardInfo.protocolUrl);
        getActivity().startActivity(intent);
    }

    private void showCategoryPicker() {
        // Does nothing until categories have loaded and at least one exists.
        if (primaryCategories == null || primaryCategories.size() <= 0) {
            return;
        }
        // The sub wheel lists the children of the current primary choice, and both wheels start at
        // the last chosen positions.
        List<List<String>> pickableList = buildCategoryOptions(categoryIndex);
        int[] initIndex = { categoryIndex, subcategoryIndex };
        if (categoryPicker == null) {
            categoryPicker = WheelPickerDialogFragment.newInstance(pickableList, initIndex,
                    SyncCardFirstFragment.this, new BaseWheelPicker.WheelPickerSelectCallBack[]{
                            new BaseWheelPicker.WheelPickerSelectCallBack() {
                                @Override
                                public void onWheelSelected(int wheelIndex, int itemIndex) {
                                    // Rebuilds the wheels from primaryCategories[itemIndex] and
                                    // positions them at {itemIndex, 0}, whichever wheel moved.
                                    categoryPicker.updateData(buildCategoryOptions(itemIndex),
                                            new int[]{itemIndex, 0});//默认使用第一个子项
                                }
                            }
                    });
        }
        categoryPicker.show(getFragmentManager(), "area_wheel");
    }

    private void showEndTimePicker() {
        // The upper limit is 31 December 2104, with the time of day taken from the current moment.
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.set(Calendar.YEAR, 2104);
        calendarMax.set(Calendar.MONTH, Calendar.DECEMBER);
        calendarMax.set(Calendar.DATE, 31);
        long maxTime = calendarMax.getTimeInMillis();
        DateTimePickerFragment.newInstance(getActivity(),
                new DateTimePickerFragment.CallBack() {
                    @Override
                    public void onDateTimeSelected(int year, int month, int day, int hour, int minute, String selectedTime) {
                        try {
                            // The picked text is parsed as yyyy-MM-dd; only a future date is kept,
                            // stored in seconds, so 2030-01-01 local midnight becomes its
                            // millisecond value divided by 1000. A past date is ignored, and a
                            // parse error is only logged.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            Date endDate = simpleDateFormat.parse(selectedTime);
                            if (DateUtil.isFutureDate(endDate)) {
                                mEndTimeItemView.setHint(selectedTime);
                                cardInfo.protocolEndTime = endDate.getTime() / 1000;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                },
                mEndTimeItemView.getHint(), true, -1, maxTime)
                .show(getFragmentManager(), "authorizedDateDialog");
    }

    private boolean isFormValid() {
        boolean isValid = false;
        // Checks run in order (image, both category ids, end time), and the first failure shows
        // its toast.
        if (TextUtils.isEmpty(cardInfo.protocolUrl)) {
            ToastUtil.show(com.youzan.cashier.syncard.R.string.syncard_toast_upload);
        } else if (TextUtils.isEmpty(cardInfo.primaryCategoryId)
                || TextUtils.isEmpty(cardInfo.secondCategoryId)) {
            ToastUtil.show(com.youzan.cashier.syncard.R.string.syncard_toast_category);
        } else if (cardInfo.protocolEndTime == 0) {
            ToastUtil.show(com.youzan.cashier.syncard.R.string.syncard_toast_end_time);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns two lists, all primary names and the child names of primaryCategories[index]; index
     * 1 with primaries [A, B, C] gives [[A, B, C], children of B]. The index must be in range.
     */
    private List<List<String>> buildCategoryOptions(int index) {
        List<List<String>> options = new ArrayList<>();
        List<String> primaryNames = new ArrayList<>();
        for (WeChatCategoryEntity category : primaryCategories) {
            primaryNames.add(category.categoryName);
        }
        options.add(primaryNames);
        List<String> subNames = new ArrayList<>();
        List<WeChatCategoryEntity> subCategories = primaryCategories.get(index).childCategories;
        for (WeChatCategoryEntity category : subCategories) {
            subNames.add(category.categoryName);
        }
        options.add(subNames);
        return options;
    }

    private void subscribeRxEvents() {
        Subscription subscription = RxBus.getInstance()
                .observe(ChoosePicSyncCard.class)
                .subscribe(new Action1<ChoosePicSyncCard>() {
                    @Override
                    public void call(ChoosePicSyncCard imgEvent) {
                        String path = (String) imgEvent.getPictures().get(0);
                        if (!path.startsWith("file://")) {
                            path = "file://" + path;
                        }
                        cardInfo.protocolUrl = path;
                        mUploadImgView.loadUrl(cardInfo.protocolUrl);
                    }
                });
        subscriptions.add(subscription);
    }

    private void openImagePicker() {
        // One image with cropping turned off, so the authorization document keeps its full frame.
        ImagePickerActivity.PickParamsHolder paramsHolder = new ImagePickerActivity.PickParamsHolder()
                .setMaxCount(1)
                .setNotCrop(true)
                .setSelectedItems(new ArrayList<String>());
        ImagePickerActivity.startSelectImages(new ChoosePicSyncCard(), getActivity(),
                paramsHolder);
    }

    private void restoreCardInfo(@Nullable Bundle bundle) {
        // Replaces cardInfo only when the bundle holds one; otherwise the current card is kept.
        if (bundle != null && bundle.getParcelable("SyncCardInfo") != null) {
            cardInfo = bundle.getParcelable("SyncCardInfo");
        }
        if (cardInfo != null) {
            if (cardInfo.companyVerifyStatus == 0) {//公司未认证
                mUploadTitleTextView.setText(com.youzan.cashier.syncard.R.string.syncard_upload_file_title1);
                mVerifyLayout.setVisibility(View.GONE);
                cardInfo.authorizeType = 2;
            } else {
                mUploadTitleTextView.setText(com.youzan.cashier.syncard.R.string.syncard_upload_file_title2);
                mVerifyLayout.setVisibility(View.VISIBLE);
                cardInfo.authorizeType = 1;
                verifyProcessor.startVerify(getActivity());
            }
        }
        // Cleared on every call, even when cardInfo already holds a protocolEndTime.
        mEndTimeItemView.setHint("");
    }

    public interface OnNextSyncCardListener {
        void onNextStep(SyncCardInfo cardInfo);
    }
}
