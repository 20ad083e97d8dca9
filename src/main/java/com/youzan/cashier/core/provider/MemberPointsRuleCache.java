package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.entity.converter.MemberPointsEntity2MemberPointsRule;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.MemberPointsRule;
import com.youzan.cashier.core.provider.table.MemberPointsRuleDao;
import com.youzan.cashier.support.utils.RxUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 积分规则的本地缓存，无网络时读取
 */
public class MemberPointsRuleCache {

    public static List<MemberPointsRule> toRules(List<MemberPointsEntity> entities) {
        List<MemberPointsRule> rules = new ArrayList<>();
        if (entities != null) {
            MemberPointsEntity2MemberPointsRule transfer = new MemberPointsEntity2MemberPointsRule();
            for (MemberPointsEntity entity : entities) {
                rules.add(transfer.convert(entity));
            }
        }
        return rules;
    }

    public static List<MemberPointsEntity> toEntities(List<MemberPointsRule> rules) {
        List<MemberPointsEntity> entities = new ArrayList<>();
        if (rules != null) {
            MemberPointsEntity2MemberPointsRule transfer = new MemberPointsEntity2MemberPointsRule();
            for (MemberPointsRule rule : rules) {
                entities.add(transfer.revert(rule));
            }
        }
        return entities;
    }

    public static void clear() {
        List<MemberPointsRule> list = getSession().getMemberPointsRuleDao().queryBuilder()
                .where(MemberPointsRuleDao.Properties.Bid.eq(getBid()))
                .list();
        if (list != null && list.size() > 0) {
            getSession().getMemberPointsRuleDao().deleteInTx(list);
        }
    }

    public static Observable<Iterable<MemberPointsRule>> saveRules(List<MemberPointsRule> rules) {
        return getSession().getMemberPointsRuleDao().rx().insertOrReplaceInTx(rules)
                .compose(new RxUtil.SchedulerTransformer<Iterable<MemberPointsRule>>());
    }

    public static Observable<MemberPointsRule> saveRule(MemberPointsRule rule) {
        return getSession().getMemberPointsRuleDao().rx().insertOrReplace(rule)
                .compose(new RxUtil.SchedulerTransformer<MemberPointsRule>());
    }

    public static Observable<List<MemberPointsRule>> queryRules(int skip, int limit) {
        QueryBuilder<MemberPointsRule> builder = getSession().getMemberPointsRuleDao().queryBuilder();
        if (skip > 0) {
            builder.offset(skip);
        }
        if (limit > 0) {
            builder.limit(limit);
        }
        return builder.where(MemberPointsRuleDao.Properties.Bid.eq(getBid()))
                .rx().list()
                .compose(new RxUtil.SchedulerTransformer<List<MemberPointsRule>>());
    }

    public static Observable<MemberPointsRule> queryRule(long id) {
        return getSession().getMemberPointsRuleDao().rx().load(id)
                .compose(new RxUtil.SchedulerTransformer<MemberPointsRule>());
    }

    private static String getBid() {
        return BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getBid();
    }

    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }
}
