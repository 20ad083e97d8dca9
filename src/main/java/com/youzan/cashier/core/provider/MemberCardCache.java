package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.converter.MemberCardModel2DB;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.MemberCard;
import com.youzan.cashier.core.provider.table.MemberCardDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 会员卡详情的本地缓存，无网络时读取
 */
public class MemberCardCache {

    /**
     * 保存（同一店铺同一 alias 的卡只存一条），返回原实体
     */
    public static Observable<MemberCardAddEntity> saveCard(final MemberCardAddEntity entity) {
        final MemberCard card = new MemberCardModel2DB().convert(entity);
        final MemberCardDao dao = getSession().getMemberCardDao();
        return dao.queryBuilder()
                .where(MemberCardDao.Properties.bid.eq(card.getBid()),
                        MemberCardDao.Properties.cardAlias.eq(card.getCardAlias()))
                .rx().list()
                .concatMap(new Func1<List<MemberCard>, Observable<MemberCard>>() {
                    @Override
                    public Observable<MemberCard> call(List<MemberCard> list) {
                        if (list != null && !list.isEmpty()) {
                            card.setId(list.get(0).getId());
                        }
                        return dao.rx().insertOrReplace(card);
                    }
                })
                .map(new Func1<MemberCard, MemberCardAddEntity>() {
                    @Override
                    public MemberCardAddEntity call(MemberCard memberCard) {
                        return entity;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<MemberCardAddEntity>());
    }

    public static Observable<MemberCardAddEntity> getCard(String alias) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        return getSession().getMemberCardDao().queryBuilder()
                .where(MemberCardDao.Properties.bid.eq(shopInfo.getBid()),
                        MemberCardDao.Properties.cardAlias.eq(alias))
                .rx().list()
                .map(new Func1<List<MemberCard>, MemberCardAddEntity>() {
                    @Override
                    public MemberCardAddEntity call(List<MemberCard> list) {
                        return list == null || list.isEmpty() ? null : new MemberCardModel2DB().revert(list.get(0));
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<MemberCardAddEntity>());
    }

    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }
}
