package com.youzan.cashier.coupon.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.coupon.common.presenter.CouponDetailPresenter;
import com.youzan.cashier.coupon.common.presenter.CouponListPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponDetailContract;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;

/**
 * 优惠券列表页：列表分页加载，点击卡片时取券组二维码（二维码弹窗或分享）
 */
public class CouponListPresenterProxy implements IPresenter<IView> {

    private final CouponListPresenter listPresenter;
    private final CouponDetailPresenter detailPresenter;

    public CouponListPresenterProxy(CouponListPresenter listPresenter, CouponDetailPresenter detailPresenter) {
        this.listPresenter = listPresenter;
        this.detailPresenter = detailPresenter;
    }

    /**
     * the view is both the list and the detail view
     */
    @Override
    public void attachView(@NonNull IView view) {
        listPresenter.attachView((ICouponListContract.ICouponListView) view);
        detailPresenter.attachView((ICouponDetailContract.ICouponDetailView) view);
    }

    @Override
    public void detachView() {
        listPresenter.detachView();
        detailPresenter.detachView();
    }

    /**
     * drops the loaded pages: loads the first page again
     */
    public void clearList() {
        listPresenter.reloadFirstPage();
    }

    public void refreshList() {
        listPresenter.reloadFirstPage();
    }

    public void loadMoreList() {
        listPresenter.loadNextPage();
    }

    /**
     * the coupon group's QR code; the view gets it back with the flag (2 QR dialog, 3 share) and the list position
     */
    public void queryDetail(int groupId, int width, int height, int flag, int position) {
        detailPresenter.loadCouponQrCodeSized(groupId, width, height, flag, position);
    }
}
