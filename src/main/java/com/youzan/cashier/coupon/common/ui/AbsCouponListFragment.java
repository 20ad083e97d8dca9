/*
 * Abstract list fragment that shows coupon groups as cards and acts on taps on them. Its presenter
 * proxy combines a list presenter built for the process type from the fragment arguments with a
 * detail presenter; refresh and loadMore drive paging, and the presenter calls back into
 * showCouponList and setHasMore to fill the shared coupons list. Tapping the left or right side of
 * a card asks for a 200 by 200 QR code with flag 2 or 3, and showQrCodeSized then opens a QR
 * dialog or a share dialog for that card's position.
 */
package com.youzan.cashier.coupon.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.BaseListFragment;
import com.youzan.cashier.core.component.QRDialogFragment;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.share.ShareCallback;
import com.youzan.cashier.core.share.ShareDialog;
import com.youzan.cashier.core.share.entity.ShareData;
import com.youzan.cashier.core.sub.SubSender;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.member.CouponCardView;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponDetailPresenter;
import com.youzan.cashier.coupon.common.presenter.CouponListPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponDetailContract;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;
import com.youzan.cashier.coupon.presenter.CouponListPresenterProxy;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsCouponListFragment extends BaseListFragment implements ICouponDetailContract.ICouponDetailView, ICouponListContract.ICouponListView<CouponListEntity>, ItemClickSupport.OnItemClickListener {

    /**
     * Bundle key written by newArguments and read in onCreate.
     */
    private static final String KEY_PROCESS_TYPE = "coupon_process_type";
    private TitanAdapter<CouponListEntity> adapter;
    private CouponListPresenterProxy presenter;
    private int processType;
    /**
     * Backing list shared by the adapter, the QR and share handlers and markInvalid; adapter
     * positions index straight into it.
     */
    protected List<CouponListEntity> coupons = new ArrayList<>();


    /**
     * Attaches this fragment as the view; the same proxy is kept in presenter for refresh,
     * loadMore and card taps.
     */
    @Override
    protected IPresenter createPresenter() {
        presenter = new CouponListPresenterProxy(new CouponListPresenter(processType),
                new CouponDetailPresenter());
        presenter.attachView(this);
        return presenter;
    }

    /**
     * extraFlag and position are the values passed to queryDetail from a card tap: 2 opens the QR
     * dialog with the qr image, 3 shares fetchUrl, and any other flag is ignored.
     */
    @Override
    public void showQrCodeSized(CouponGroupQrCode couponGroupQrCode, int extraFlag, int position) {
        switch(extraFlag) {
            case 2:
                showQrDialog(couponGroupQrCode.qr, position);
                break;
            case 3:
                shareCoupon(couponGroupQrCode.fetchUrl, position);
                break;
            default:
        }
    }

    /**
     * The position is checked against the current list because a refresh may have replaced it
     * since the tap. If no shop info is stored, an error toast is shown and nothing is shared.
     */
    private void shareCoupon(String url, int position) {
        if (position >= 0 && position < coupons.size()) {
            ShopInfo admin =
                    BaseSharedPreferences.getInstance().getValue("shop_info", ShopInfo.class);
            if (admin == null) {
                ToastUtil.show(getString(R.string.get_data_error));
                return;
            }
            ShareData shareData = new ShareData(getString(R.string.coupon_detail_share_data_title),
                    coupons.get(position).name, url, admin.getAvatar());
            ShareDialog shareDialog = new ShareDialog(getActivity());
            // Only the WeChat timeline channel returns data; the other channels return null. The
            // title is rebuilt from content each time, so repeated calls give the same title.
            shareDialog.setShareCallback(new ShareCallback() {
                @Override
                public ShareData getWxSessionData() {
                    return null;
                }

                @Override
                public ShareData getWeiboData() {
                    return null;
                }

                @Override
                public ShareData getQqData() {
                    return null;
                }

                @Override
                public ShareData getQZoneData() {
                    return null;
                }

                @Override
                public ShareData getWxTimelineData() {
                    shareData.title = getString(R.string.coupon_detail_share_data_title_wx) + shareData.content;
                    return shareData;
                }
            });
            shareDialog.showShareData(shareData);
        }
    }


    /**
     * Any dialog already shown under QR_DIALOG_TAG is removed in the same transaction that shows
     * the new one, so only one QR dialog is open at a time. The name and qr are also sent through
     * SubSender.
     */
    private void showQrDialog(String qr, int position) {
        if (position >= 0 && position < coupons.size()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("QR_DIALOG_TAG");
            if (prev != null) {
                ft.remove(prev);
            }
            QRDialogFragment qrDialogFragment =
                    QRDialogFragment.newContentInstance(qr, coupons.get(position).name, getString(R.string.coupon_detail_send_by_qr_hint));
            qrDialogFragment.show(ft, "QR_DIALOG_TAG");
            sendMessage(coupons.get(position).name, qr);
        }
    }

    private void sendMessage(String title, String qr) {
        SubSender.sendQrCode(title, qr);
    }

    @Override
    public void showCouponDetail(CouponDetailEntity couponDetail) {

    }

    @Override
    public void showCodeAndMsg(CodeAndMsgResult result) {

    }

    @Override
    public void showQrCode(CouponGroupQrCode couponGroupQrCode, int extraFlag) {

    }

    /**
     * Only switches to the network-error empty state; the coupons list is left as it is.
     */
    @Override
    public void clearList() {
        showEmpty(noDataIcons[3], R.string.no_data_net_error);
    }

    /**
     * The adapter reads the coupons list directly, so the changes made in showCouponList and
     * markInvalid show up after it is notified.
     */
    private TitanAdapter<CouponListEntity> createAdapter() {
        return new QuickAdapter<CouponListEntity>(R.layout.coupon_layout_coupon_card, coupons) {
            @Override
            public void bindView(AutoViewHolder autoViewHolder, final int i, CouponListEntity info) {
                CouponCardView cardView = (CouponCardView) autoViewHolder.getView(R.id.coupon_container);
                cardView.setCouponCardTitle(info.name);
                cardView.setCouponCardDate(
                        String.format(getResources().getString(R.string.coupon_valid_time_1),
                                DateUtil.format(info.startAt,
                                        "yyyy.MM.dd HH:mm"), DateUtil.format(info.endAt, "yyyy.MM.dd HH:mm")));
                if (!TextUtils.isEmpty(info.weixinSynDesc)) {
                    cardView.setCouponWeixinSynDesc(info.weixinSynDesc);
                }
                cardView.setAmountText(AmountUtil.normalizeYuan(String.valueOf(info.value)));
                // A card is greyed out when isInvalid is 1, which markInvalid sets locally, or
                // when status is 3.
                if (coupons.get(i).isInvalid == 1 || coupons.get(i).status == 3) {
                    cardView.setInvalidStyle();
                } else {
                    cardView.setNormalStyle();
                }
                // The index i is fixed at bind time. Left side asks for a 200 by 200 code with
                // flag 2, which leads to the QR dialog; the right side below uses flag 3, which
                // leads to sharing.
                cardView.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.queryDetail(
                                coupons.get(i).groupId, 200,
                                200, 2, i);
                    }
                });
                cardView.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.queryDetail(
                                coupons.get(i).groupId, 200,
                                200, 3, i);
                    }
                });
            }
        };
    }


    /**
     * Builds the arguments that onCreate reads back into processType.
     */
    public static Bundle newArguments(int processType) {
        Bundler bundler = new Bundler();
        bundler.putInt(KEY_PROCESS_TYPE, processType);
        return bundler.get();
    }

    /**
     * processType is set before super.onCreate, so it already holds the argument value when
     * createPresenter hands it to CouponListPresenter; without arguments it stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            processType = getArguments().getInt(KEY_PROCESS_TYPE);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The adapter must be set before the presenter is asked to clear, because list callbacks write
     * through adapter. The empty state starts as "no coupons" and the refresh indicator is turned
     * on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = createAdapter();
        setAdapter(adapter);
        showEmpty(noDataIcons[0], R.string.no_data_coupon);
        setOnItemClickListener(this);
        presenter.clearList();
        setListRefreshing(true);
    }

    /**
     * A refresh replaces the list contents; otherwise the new page is appended. The same list
     * object is handed back to the adapter.
     */
    @Override
    public void showCouponList(List<CouponListEntity> info, boolean isRefresh) {
        if (isRefresh) {
            coupons.clear();
        }
        coupons.addAll(info);
        adapter.setData(coupons);
    }

    @Override
    public void setHasMore(boolean hasMoreData) {
        adapter.setHasMore(hasMoreData);
    }

    /**
     * Scrolls back to the top, then reloads from the first page with the refresh indicator
     * showing.
     */
    public void bindListeners() {
        recyclerView.scrollToPosition(0);
        refresh();
        setListRefreshing(true);
    }

    @Override
    public void refresh() {
        presenter.refreshList();
    }

    @Override
    public void loadMore() {
        presenter.loadMoreList();
    }

    /**
     * A position outside the list changes nothing, but the adapter is notified in either case.
     */
    public void markInvalid(int position) {
        if (coupons.size() > position && position >= 0) {
            coupons.get(position).isInvalid = 1;
        }
        adapter.notifyDataSetChanged();
    }
}
