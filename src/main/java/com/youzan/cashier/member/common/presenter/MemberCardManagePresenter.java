/*
 * Pages through the member card list via MemberCardManageTask, filtered by an optional keyword,
 * with 50 cards per request. loadCards(boolean) starts from page 1, and reload moves on to the
 * following page with the same keyword and refreshing flag. Each result goes to the view with a
 * flag that is true only for page 1. A network error on a later page steps the index back, so the
 * same page is asked for again.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardManageContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberCardManagePresenter implements IMemberCardManageContract.IMemberCardManagePresenter {

    private MemberCardManageTask task = new MemberCardManageTask();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IMemberCardManageContract.IMemberCardManageView view;

    /**
     * Page size sent to the server, and also the threshold for hasMore: a result of 50 or more
     * items means another page may exist.
     */
    private int pageSize = 50;
    /**
     * 1-based number of the last requested page. loadCards(boolean) sets it to 1, reload raises
     * it, and a failed later page lowers it again.
     */
    private int pageIndex;
    private String keyword = null;
    private boolean refreshing;

    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();

    @Override
    public void detachView() {
        subscriptions.clear();
        // The task is dropped as well, so loadCards must not be called after detachView.
        task = null;
    }

    @Override
    public void attachView(@NonNull IMemberCardManageContract.IMemberCardManageView view) {
        this.view = view;
    }

    public void setKeyword(String text) {
        keyword = text;
    }

    @Override
    public void loadCards(boolean refreshing) {
        pageIndex = 1;
        this.refreshing = refreshing;
        loadCards();
    }

    public void loadCards() {
        Observable<List<MemberCardAddEntity>> observable =
                task.queryCardList(pageIndex, pageSize, keyword, refreshing).map(new Func1<SimpleListResponse<MemberCardAddEntity>, List<MemberCardAddEntity>>() {
                    @Override
                    public List<MemberCardAddEntity> call(SimpleListResponse<MemberCardAddEntity> response) {
                        // A null response becomes a null list, which onCardsLoaded reports as
                        // having no more pages.
                        return response == null ? null : response.list;
                    }
                });
        subscriptions.add(
                observable.subscribe(new NetToastSubscriber<List<MemberCardAddEntity>>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(List<MemberCardAddEntity> list) {
                        onCardsLoaded(list);
                    }

                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        // Example: reload from page 2 asks for page 3; if that fails, pageIndex
                        // returns to 2, so the next reload requests page 3 again. Page 1 is never
                        // lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        view.setRefreshing(false);
                        errorToastUtil.decrementOnError(exception);
                    }

                    public void onCardsLoaded(List<MemberCardAddEntity> list) {
                        view.setHasMore(list != null && list.size() >= pageSize);
                        // The second argument is true only when pageIndex is 1, so the view can
                        // tell a first page from a following one.
                        view.showCards(list, pageIndex == 1);
                        view.setRefreshing(false);
                        // A success resets the error-toast counter that each network error
                        // decrements. Its exhausted state is read when the next subscriber is
                        // built.
                        errorToastUtil.resetToDefault();
                    }
                }));
    }

    @Override
    public void reload() {
        // Advances to the next page and reuses the keyword and refreshing flag from the last
        // loadCards(boolean) call.
        pageIndex++;
        loadCards();
    }
}
