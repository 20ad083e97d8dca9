/*
 * Searches and pages through members via MemberListTask. searchByKeyword and search start a new
 * query at page 1 and store its filter, and loadNextPage and loadFirstPage reuse that stored
 * filter and refreshing flag. Every path ends in loadMembers, which shows each page with the page
 * number the response reports and derives hasMore from total, page and size. A network error steps
 * pageNo back and tells the view the load failed. The error-toast counter is decremented on each
 * error and reset on success.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.common.MemberSearchModel;
import com.youzan.cashier.member.common.service.MemberListTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class MemberListPresenter implements IPresenter<MemberListPresenter.IMemberListView> {

    private IMemberListView view;
    private MemberListTask task = new MemberListTask();
    private int pageNo = 1;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Filter of the last search, reused by loadNextPage and loadFirstPage. It stays null until
     * search or searchByKeyword runs, unless search is given null.
     */
    private MemberSearchModel searchModel;
    private boolean refreshing;


    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();

    private void loadMembers(MemberSearchModel searchModel, boolean refreshing) {
        // A null model is replaced by an empty one for this call only; the field keeps its null.
        if (searchModel == null) {
            searchModel = new MemberSearchModel();
        }
        Observable<SimpleListResponse<Member>> observable = task.queryMemberList(searchModel.keyword, searchModel.name,
                searchModel.cardFilter, searchModel.cardNo, pageNo, refreshing);
        subscriptions.add(observable.subscribe(new NetToastSubscriber<SimpleListResponse<Member>>(view.getContext(), errorToastUtil.isExhausted()) {
            @Override
            public void onNext(SimpleListResponse<Member> memberSimpleListResponse) {
                onMembersLoaded(memberSimpleListResponse);
            }

            @Override
            public void onNetError(NetException exception) {
                super.onNetError(exception);
                // Steps pageNo back so that the next loadNextPage requests the failed page again.
                // The view is then told of the failure and its refresh indicator stops.
                --pageNo;
                view.onLoadFailed();
                view.setRefreshing(false);
                errorToastUtil.decrementOnError(exception);
            }

            public void onMembersLoaded(SimpleListResponse<Member> response) {
                // Example: with total 45, page 2 and size 20, 45 > 40, so more exist; on page 3,
                // 45 > 60 fails and paging stops.
                view.setHasMore(response.total > response.page * response.size);
                // The page number shown comes from the response, not from pageNo.
                view.showMembers(response.page, response.list);
                view.setRefreshing(false);
                errorToastUtil.resetToDefault();
            }
        }));
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMemberListView view) {
        this.view = view;
    }

    /**
     * Starts a new search from page 1 with a fresh model holding only the keyword, replacing any
     * earlier filter.
     */
    public void searchByKeyword(String keyword, boolean refreshing) {
        this.pageNo = 1;
        this.refreshing = refreshing;
        searchModel = new MemberSearchModel();
        searchModel.keyword = keyword;
        loadMembers(searchModel, this.refreshing);
    }

    /**
     * Like searchByKeyword, but keeps the caller's model as the filter for later pages.
     */
    public void search(MemberSearchModel item, boolean refreshing) {
        pageNo = 1;
        this.refreshing = refreshing;
        searchModel = item;
        loadMembers(searchModel, this.refreshing);
    }

    public void loadNextPage() {
        // Reuses the stored filter and refreshing flag from the last search.
        pageNo++;
        loadMembers(searchModel, refreshing);
    }

    public void loadFirstPage() {
        pageNo = 1;
        loadMembers(searchModel, refreshing);
    }

    public interface IMemberListView extends IView {

        void showMembers(int pageNo, List<Member> members);

        void setHasMore(boolean hasMore);

        void onLoadFailed();
    }
}
