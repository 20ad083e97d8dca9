/*
 * Maps one entry of a notice history response into the table class of the same simple name. The
 * table class is written fully qualified because both classes are named NoticeHistory.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.NoticeHistory;

public class NoticeHistoryModel2DB
        implements IConverter<NoticeHistory.History, com.youzan.cashier.core.provider.table.NoticeHistory> {
    @Override
    public com.youzan.cashier.core.provider.table.NoticeHistory convert(NoticeHistory.History history) {
        if (history == null) {
            return null;
        }
        com.youzan.cashier.core.provider.table.NoticeHistory noticeHistory =
                new com.youzan.cashier.core.provider.table.NoticeHistory();
        // The row keeps the bid as text, produced by String.valueOf from the response value.
        noticeHistory.setBid(String.valueOf(history.bid));
        noticeHistory.setTaskId(history.taskId);
        noticeHistory.setBeginTime(history.beginTime);
        noticeHistory.setCardName(history.cardName);
        noticeHistory.setNoticeType(history.noticeType);
        noticeHistory.setExtra(history.extra);
        return noticeHistory;
    }
}
