package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.http.entity.converter.MessageListItem2Message;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Message;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 消息的本地缓存
 */
public class MessageCache {

    public static List<Message> toMessages(List<MessageListItem> items) {
        List<Message> messages = new ArrayList<>();
        if (items != null) {
            MessageListItem2Message transfer = new MessageListItem2Message();
            for (MessageListItem item : items) {
                messages.add(transfer.convert(item));
            }
        }
        return messages;
    }

    /**
     * 按消息 id 保存（已有则覆盖），返回保存的消息
     */
    public static Observable<List<Message>> save(final List<Message> messages) {
        return getSession().getMessageDao().rx().insertOrReplaceInTx(messages)
                .map(new Func1<Iterable<Message>, List<Message>>() {
                    @Override
                    public List<Message> call(Iterable<Message> saved) {
                        return messages;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<List<Message>>());
    }

    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }
}
