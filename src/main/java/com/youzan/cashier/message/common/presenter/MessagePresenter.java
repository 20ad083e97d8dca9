/*
 * Loads messages in pages of 20 through MessageTask, turns each page into Message rows, saves them
 * through MessageCache and passes the saved list to the view. It also marks messages as read. The
 * page counter is shared state: refresh resets it to 1, loadNextPage raises it before loading, and
 * a failed load lowers it again. attachView must come before any load, because loadPage and the
 * error callbacks use view without a null check. Every request goes into one
 * CompositeSubscription, which detachView clears. toastUtil is decremented on errors and reset
 * after a successful load, and its exhausted flag is passed to each NetToastSubscriber.
 */
package com.youzan.cashier.message.common.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MarkReadEntity;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.provider.MessageCache;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.message.common.presenter.interfaces.IMessageContract;
import com.youzan.cashier.message.common.service.MessageTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MessagePresenter implements IMessageContract.IMessagePresenter {

    private IMessageContract.IMessageView view;
    private CompositeSubscription subscriptions;
    private MessageTask messageTask;
    private NetErrorToastUtil toastUtil;

    /**
     * One-based page number sent to getMessages. isFirstPage compares it with 1.
     */
    private int page = 1;

    public MessagePresenter() {
        subscriptions = new CompositeSubscription();
        messageTask = new MessageTask();
        toastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void detachView() {
        // Clearing unsubscribes pending requests, so their results never reach the view. The view
        // field itself is kept.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMessageContract.IMessageView view) {
        this.view = view;
    }


    /**
     * Sends the receipt ids. The ids the server returns, together with the caller's list position,
     * go to the view only while the view's context, cast to Activity, is not finishing.
     */
    public void markRead(final List<String> receiptIds, final int position) {
        subscriptions.add
                (messageTask.markMessagesRead(receiptIds)
                        .subscribe(new NetSilentSubscriber<MarkReadEntity>() {
                            @Override
                            public void onNext(MarkReadEntity markReadEntity) {
                                if (null != view && !((Activity) view.getContext()).isFinishing()) {
                                    view.markRead(markReadEntity.ids, position);
                                }
                            }

                            @Override
                            public void onNetError(NetException error) {
                                super.onNetError(error);
                                // A failed mark-read shows the view's empty state and counts the
                                // error against toastUtil.
                                view.showEmpty();
                                toastUtil.decrementOnError(error);
                            }

                        }));
    }

    public void loadNextPage() {
        // Raised before loading. If the load fails, onNetError lowers it again, so the next call
        // asks for the same page.
        page++;
        loadPage();
    }

    public void refresh() {
        page = 1;
        loadPage();
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void loadPage() {

        // The page size of 20 must match the 20 in the more-pages check in onNext.
        Observable<SimpleListResponse<MessageListItem>> message = messageTask.getMessages(page, 20);
        Observable<List<Message>> rs = message.flatMap(new Func1<SimpleListResponse<MessageListItem>, Observable<List<Message>>>() {
            @Override
            public Observable<List<Message>> call(SimpleListResponse<MessageListItem> messageSimpleListResponse) {
                // flatMap changes the response list into Message rows and emits whatever
                // MessageCache.save returns, so the view gets the saved rows.
                List<Message> messageList = MessageCache.toMessages(messageSimpleListResponse.list);
                return MessageCache.save(messageList);
            }
        });
        subscriptions.add(
                rs
                        .subscribe(new NetToastSubscriber<List<Message>>(view.getContext(), toastUtil.isExhausted()) {

                            @Override
                            public void onNext(List<Message> messages) {
                                // An empty or null page turns loading off and shows nothing new,
                                // so rows already shown stay in place.
                                if (null == messages || messages.isEmpty()) {
                                    view.setLoading(false);
                                } else {
                                    // A full page means more may follow: 20 rows gives true and 13
                                    // gives false.
                                    view.setLoading(20 <= messages.size());
                                    // isFirstPage reads page when the response arrives, so a
                                    // refresh replaces the list and later pages append.
                                    view.showMessages(messages, isFirstPage());
                                }
                                view.showLoading(false);
                                toastUtil.resetToDefault();
                            }

                            @Override
                            public void onNetError(NetException error) {
                                super.onNetError(error);
                                // Page 1 is never lowered, so a failed refresh stays on page 1.
                                if (page > 1) {
                                    page--;
                                }
                                view.setLoading(false);
                                view.showNetError();
                                view.showLoading(false);
                                toastUtil.decrementOnError(error);
                            }
                        })
        );
    }

}
