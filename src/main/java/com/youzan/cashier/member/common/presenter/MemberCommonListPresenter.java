/*
 * Loads one member's records 20 at a time and turns each kind into the shared
 * MemberRecordCommonModel rows the view shows. setQuery chooses the kind and the member.
 * recordType 1 reads point records through MemberPointsTask, 2 reads prepay records through
 * PrepayTask, 3 reads consume counts through MemberDetailTask, and any other value yields an error
 * observable. loadFirstPage and loadNextPage move the pageNo field and call loadRecords, which
 * passes the view a flag that is true on page 1. detachView unsubscribes the composite for good,
 * so no load started afterwards runs.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.MemberConsumeCountModel;
import com.youzan.cashier.core.http.entity.MemberRecordCommonModel;
import com.youzan.cashier.core.http.entity.MemberUserRecordsModel;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.R;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCommonListContract;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.cashier.member.common.service.MemberPointsTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberCommonListPresenter implements IMemberCommonListContract.IMemberCommonListPresenter {

    public IMemberCommonListContract.IMemberCommonListView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Current page, 1-based. The subscriber reads this field, not loadRecords' parameter, to
     * decide whether a result is the first page.
     */
    public int pageNo = 1;
    /**
     * Record kind chosen by setQuery. The initial -1 matches no case, so loading before setQuery
     * ends in the error observable.
     */
    private int recordType = -1;
    private String memberId = null;
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();

    @Override
    public void detachView() {
        // unsubscribe(), unlike clear(), leaves the composite closed: anything added later is
        // cancelled at once, so this presenter cannot load again after detaching.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IMemberCommonListContract.IMemberCommonListView view) {
        this.view = view;
    }

    /**
     * The parameter picks the requested page, but the first-page flag in onRecordsLoaded reads the
     * field. Callers should therefore pass the field's value, as loadFirstPage and loadNextPage
     * do.
     */
    public void loadRecords(final int pageNo) {
        // Fallback used when recordType matches no case; it reaches the subscriber's error path
        // instead of onNext.
        Observable<List<MemberRecordCommonModel>> observable = Observable.error(new Exception("参数错误"));
        switch (recordType) {
            case 1:
                // Requests 20 point records for the member, so memberId must parse as a long. The
                // window ends at the current time in seconds (Date.getTime() milliseconds divided
                // by 1000) and starts at DateUtil.getTimeBefore(2), divided the same way.
                observable = new MemberPointsTask()
                        .queryPointRecords(Long.valueOf(memberId), String.valueOf(DateUtil.getTimeBefore(2) / 1000), String.valueOf(DateUtil.getCurrentDate().getTime() / 1000), pageNo, 20)
                        .map(new Func1<SimpleListResponse<MemberUserRecordsModel>, List<MemberRecordCommonModel>>() {
                            @Override
                            public List<MemberRecordCommonModel> call(SimpleListResponse<MemberUserRecordsModel> response) {
                                List<MemberRecordCommonModel> list = new ArrayList<>();
                                MemberRecordCommonModel item;
                                for (MemberUserRecordsModel memberUserRecordsModel : response.list) {
                                    item = new MemberRecordCommonModel();
                                    // Takes the description of the first MemberPoints constant
                                    // whose code equals the record's eventType. With no match,
                                    // this loop leaves the title unset.
                                    for (Enums.MemberPoints pointsType : Enums.MemberPoints.values()) {
                                        if (pointsType.getCode() == memberUserRecordsModel.eventType) {
                                            item.title = pointsType.getDescription();
                                            break;
                                        }
                                    }
                                    // Time and amount are copied as plain strings, without the
                                    // amount normalising or date formatting used for the other
                                    // record kinds.
                                    item.time = String.valueOf(memberUserRecordsModel.createdTime);
                                    item.amount = String.valueOf(memberUserRecordsModel.amount);
                                    list.add(item);

                                    item.title = memberUserRecordsModel.desc;
                                }
                                return list;
                            }
                        });
                break;
            case 2:
                // The filter drops a response whose entity or list is null, so the map never sees
                // one and onNext is not called for it.
                observable = new PrepayTask().queryPrepayRecords(pageNo, 20, memberId)
                        .filter(new Func1<PrepayRecordEntity, Boolean>() {
                            @Override
                            public Boolean call(PrepayRecordEntity entity) {
                                return entity != null && entity.list != null;
                            }
                        })
                        .map(new Func1<PrepayRecordEntity, List<MemberRecordCommonModel>>() {
                            @Override
                            public List<MemberRecordCommonModel> call(PrepayRecordEntity entity) {
                                List<MemberRecordCommonModel> list = new ArrayList<>();
                                MemberRecordCommonModel item;
                                for (PrepayRecordEntity.RecordEntity recordEntity : entity.list) {
                                    item = new MemberRecordCommonModel();
                                    // Every prepay row gets the same title from R.string.charge.
                                    // The amount goes through AmountUtil.normalizeYuan, and the
                                    // time is formatted as yy-MM-dd HH:mm:ss.
                                    item.title = view.getContext().getString(R.string.charge);
                                    item.amount = AmountUtil.normalizeYuan(String.valueOf(recordEntity.amount));
                                    item.time = String.valueOf(DateUtil.format(recordEntity.createdTime, "yy-MM-dd HH:mm:ss"));
                                    list.add(item);
                                }
                                return list;
                            }
                        });
                break;
            case 3:
                // Each consume record is titled by sourceOrderType: 10 and 20 pick one of two
                // format strings filled with the record's name, and any other value leaves the
                // title unset. The raw type is kept in orderType.
                observable = new MemberDetailTask().queryConsumeCounts(memberId, pageNo, 20).map(new Func1<SimpleListResponse<MemberConsumeCountModel>, List<MemberRecordCommonModel>>() {
                    @Override
                    public List<MemberRecordCommonModel> call(SimpleListResponse<MemberConsumeCountModel> response) {
                        List<MemberRecordCommonModel> list = new ArrayList<>();
                        MemberRecordCommonModel item;
                        for (MemberConsumeCountModel memberUserRecordsModel : response.list) {
                            item = new MemberRecordCommonModel();
                            // Both format strings are looked up again for each record, and the
                            // lookup reads the view's context, so the view must be set while the
                            // map runs.
                            final String billListReturnName = view.getContext().getResources().getString(R.string.bill_list_returnorder_name_format);
                            final String billListOrderNmae = view.getContext().getString(R.string.bill_list_order_name_format);
                            //订单
                            if (memberUserRecordsModel.sourceOrderType == 10) {
                                item.title = String.format(billListOrderNmae, memberUserRecordsModel.name);
                            }
                            //售后单
                            else if (memberUserRecordsModel.sourceOrderType == 20) {
                                item.title = String.format(billListReturnName, memberUserRecordsModel.name);
                            }
                            item.amount = AmountUtil.normalizeYuan(String.valueOf(memberUserRecordsModel.money));
                            item.time = String.valueOf(memberUserRecordsModel.createTime);
                            item.orderType = memberUserRecordsModel.sourceOrderType;
                            list.add(item);
                        }
                        return list;
                    }
                });
                break;
        }

        // The subscriber is created with the view's context and with the exhausted state
        // errorToastUtil has at this moment.
        subscriptions.add(observable.subscribe(new NetToastSubscriber<List<MemberRecordCommonModel>>(view.getContext(), errorToastUtil.isExhausted()) {

            @Override
            public void onNext(List<MemberRecordCommonModel> list) {
                onRecordsLoaded(list);
            }

            @Override
            public void onNetError(NetException exception) {
                super.onNetError(exception);
                // Stops the refresh indicator and decrements the error-toast counter after the
                // default error handling.
                view.setRefreshing(false);
                errorToastUtil.decrementOnError(exception);
            }

            public void onRecordsLoaded(List<MemberRecordCommonModel> list) {
                view.showItems(list, MemberCommonListPresenter.this.pageNo == 1);
                // Only a full page of exactly 20 means more may follow: 20 rows sets hasMore,
                // while 13 rows or a null list clears it.
                view.setHasMore(list != null && list.size() == 20);
                view.setRefreshing(false);
            }
        }));
    }

    /**
     * Must be called before loading. It does not reset pageNo and does not start a load.
     */
    public void setQuery(int recordType, String memberId) {
        this.recordType = recordType;
        this.memberId = memberId;
    }

    /**
     * Example: after page 1, pageNo becomes 2 and loadRecords(2) runs, and the result is shown
     * with the first-page flag false.
     */
    public void loadNextPage() {
        pageNo++;
        loadRecords(pageNo);
    }

    public void loadFirstPage() {
        pageNo = 1;
        loadRecords(pageNo);
    }
}
