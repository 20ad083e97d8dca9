package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.converter.NoticeHistoryModel2DB;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.NoticeHistory;
import com.youzan.cashier.core.provider.table.NoticeHistoryDao;
import com.youzan.cashier.support.utils.RxUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 发券通知历史的本地缓存，无网络时分页读取
 */
public class NoticeHistoryCache {

    public static List<NoticeHistory> toEntities(List<com.youzan.cashier.core.http.entity.NoticeHistory.History> histories) {
        List<NoticeHistory> entities = new ArrayList<>();
        if (histories != null) {
            NoticeHistoryModel2DB transfer = new NoticeHistoryModel2DB();
            for (com.youzan.cashier.core.http.entity.NoticeHistory.History history : histories) {
                entities.add(transfer.convert(history));
            }
        }
        return entities;
    }

    /**
     * 保存（同一店铺同一任务只存一条），返回保存的记录
     */
    public static Observable<List<NoticeHistory>> save(final List<NoticeHistory> histories) {
        return Observable.just(histories)
                .map(new Func1<List<NoticeHistory>, List<NoticeHistory>>() {
                    @Override
                    public List<NoticeHistory> call(List<NoticeHistory> list) {
                        NoticeHistoryDao dao = getSession().getNoticeHistoryDao();
                        for (NoticeHistory history : list) {
                            List<NoticeHistory> saved = dao.queryBuilder()
                                    .where(NoticeHistoryDao.Properties.Bid.eq(history.getBid()),
                                            NoticeHistoryDao.Properties.TaskId.eq(history.getTaskId()))
                                    .list();
                            if (!saved.isEmpty()) {
                                history.setId(saved.get(0).getId());
                            }
                        }
                        dao.insertOrReplaceInTx(list);
                        return list;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<List<NoticeHistory>>());
    }

    public static Observable<List<NoticeHistory>> query(int skip, int limit) {
        QueryBuilder<NoticeHistory> builder = getSession().getNoticeHistoryDao().queryBuilder();
        if (skip > 0) {
            builder.offset(skip);
        }
        if (limit > 0) {
            builder.limit(limit);
        }
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        return builder.where(NoticeHistoryDao.Properties.Bid.eq(shopInfo.getBid()))
                .rx().list()
                .compose(new RxUtil.SchedulerTransformer<List<NoticeHistory>>());
    }

    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }
}
