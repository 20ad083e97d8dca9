/*
 * Builds one greenDAO session over a single database, holding a data access object for each of
 * twenty-one entity tables. The constructor takes the table configuration for each DAO from the
 * given map and clones it. It gives each clone its own identity scope of the requested type,
 * builds the DAOs from those clones, and registers each DAO under its entity class with the base
 * session. After that, callers use either the typed getters or the base class's generic entity
 * methods, which find the right DAO through that registration. All state is held in final fields
 * set once during construction.
 */
package com.youzan.cashier.core.provider.table;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Two sessions built from the same config map keep separate entity caches, because each session
 * clones the configs before giving them identity scopes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table metadata taken from the shared map; each also holds the
     * identity scope in which the matching DAO below caches loaded entities.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig couponDaoConfig;
    private final DaoConfig memberCardDaoConfig;
    private final DaoConfig memberPointsRuleDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig noticeHistoryDaoConfig;
    private final DaoConfig orderItemDaoConfig;
    private final DaoConfig payInfoDaoConfig;
    private final DaoConfig prepayRecordDaoConfig;
    private final DaoConfig prepayRuleDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig returnOrderDaoConfig;
    private final DaoConfig saleOrderDaoConfig;
    private final DaoConfig serviceSubscriptionDaoConfig;
    private final DaoConfig skuDaoConfig;
    private final DaoConfig staffDaoConfig;
    private final DaoConfig staffIncomeDaoConfig;
    private final DaoConfig tableCardDBDaoConfig;
    private final DaoConfig timeLimitedDiscountDaoConfig;
    private final DaoConfig withdrawRecordDaoConfig;

    /**
     * One DAO per entity table, created once in the constructor and shared by every caller of this
     * session; all of them work against the same Database passed to the constructor.
     */
    private final AccountDao accountDao;
    private final CategoryDao categoryDao;
    private final CouponDao couponDao;
    private final MemberCardDao memberCardDao;
    private final MemberPointsRuleDao memberPointsRuleDao;
    private final MessageDao messageDao;
    private final NoticeHistoryDao noticeHistoryDao;
    private final OrderItemDao orderItemDao;
    private final PayInfoDao payInfoDao;
    private final PrepayRecordDao prepayRecordDao;
    private final PrepayRuleDao prepayRuleDao;
    private final ProductDao productDao;
    private final ReturnOrderDao returnOrderDao;
    private final SaleOrderDao saleOrderDao;
    private final ServiceSubscriptionDao serviceSubscriptionDao;
    private final SKUDao skuDao;
    private final StaffDao staffDao;
    private final StaffIncomeDao staffIncomeDao;
    private final TableCardDBDao tableCardDBDao;
    private final TimeLimitedDiscountDao timeLimitedDiscountDao;
    private final WithdrawRecordDao withdrawRecordDao;

    /**
     * The map must hold an entry for every DAO class used here; a missing entry makes
     * configMap.get return null, so the following clone call throws NullPointerException. The type
     * argument decides whether loaded entities are cached per key (Session) or not cached at all
     * (None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configMap) {
        // The base session keeps db and starts an empty entity-to-DAO registry that the
        // registerDao calls further down fill in.
        super(db);

        // Cloning leaves the shared map entry untouched, so setting up an identity scope here does
        // not leak into other sessions built from the same map; the same clone-then-init pair
        // repeats for every table below.
        accountDaoConfig = configMap.get(AccountDao.class).clone();
        // This must run before the DAO is constructed from this config, because the DAO picks up
        // its identity scope from the config when it is created.
        accountDaoConfig.initIdentityScope(type);

        categoryDaoConfig = configMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        couponDaoConfig = configMap.get(CouponDao.class).clone();
        couponDaoConfig.initIdentityScope(type);

        memberCardDaoConfig = configMap.get(MemberCardDao.class).clone();
        memberCardDaoConfig.initIdentityScope(type);

        memberPointsRuleDaoConfig = configMap.get(MemberPointsRuleDao.class).clone();
        memberPointsRuleDaoConfig.initIdentityScope(type);

        messageDaoConfig = configMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        noticeHistoryDaoConfig = configMap.get(NoticeHistoryDao.class).clone();
        noticeHistoryDaoConfig.initIdentityScope(type);

        orderItemDaoConfig = configMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);

        payInfoDaoConfig = configMap.get(PayInfoDao.class).clone();
        payInfoDaoConfig.initIdentityScope(type);

        prepayRecordDaoConfig = configMap.get(PrepayRecordDao.class).clone();
        prepayRecordDaoConfig.initIdentityScope(type);

        prepayRuleDaoConfig = configMap.get(PrepayRuleDao.class).clone();
        prepayRuleDaoConfig.initIdentityScope(type);

        productDaoConfig = configMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        returnOrderDaoConfig = configMap.get(ReturnOrderDao.class).clone();
        returnOrderDaoConfig.initIdentityScope(type);

        saleOrderDaoConfig = configMap.get(SaleOrderDao.class).clone();
        saleOrderDaoConfig.initIdentityScope(type);

        serviceSubscriptionDaoConfig = configMap.get(ServiceSubscriptionDao.class).clone();
        serviceSubscriptionDaoConfig.initIdentityScope(type);

        skuDaoConfig = configMap.get(SKUDao.class).clone();
        skuDaoConfig.initIdentityScope(type);

        staffDaoConfig = configMap.get(StaffDao.class).clone();
        staffDaoConfig.initIdentityScope(type);

        staffIncomeDaoConfig = configMap.get(StaffIncomeDao.class).clone();
        staffIncomeDaoConfig.initIdentityScope(type);

        tableCardDBDaoConfig = configMap.get(TableCardDBDao.class).clone();
        tableCardDBDaoConfig.initIdentityScope(type);

        timeLimitedDiscountDaoConfig = configMap.get(TimeLimitedDiscountDao.class).clone();
        timeLimitedDiscountDaoConfig.initIdentityScope(type);

        withdrawRecordDaoConfig = configMap.get(WithdrawRecordDao.class).clone();
        withdrawRecordDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config and a reference back to this session; this block
        // has to come after all the initIdentityScope calls above so that every DAO sees its
        // scope.
        accountDao = new AccountDao(accountDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        couponDao = new CouponDao(couponDaoConfig, this);
        memberCardDao = new MemberCardDao(memberCardDaoConfig, this);
        memberPointsRuleDao = new MemberPointsRuleDao(memberPointsRuleDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        noticeHistoryDao = new NoticeHistoryDao(noticeHistoryDaoConfig, this);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        payInfoDao = new PayInfoDao(payInfoDaoConfig, this);
        prepayRecordDao = new PrepayRecordDao(prepayRecordDaoConfig, this);
        prepayRuleDao = new PrepayRuleDao(prepayRuleDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        returnOrderDao = new ReturnOrderDao(returnOrderDaoConfig, this);
        saleOrderDao = new SaleOrderDao(saleOrderDaoConfig, this);
        serviceSubscriptionDao = new ServiceSubscriptionDao(serviceSubscriptionDaoConfig, this);
        skuDao = new SKUDao(skuDaoConfig, this);
        staffDao = new StaffDao(staffDaoConfig, this);
        staffIncomeDao = new StaffIncomeDao(staffIncomeDaoConfig, this);
        tableCardDBDao = new TableCardDBDao(tableCardDBDaoConfig, this);
        timeLimitedDiscountDao = new TimeLimitedDiscountDao(timeLimitedDiscountDaoConfig, this);
        withdrawRecordDao = new WithdrawRecordDao(withdrawRecordDaoConfig, this);

        // Registration keys the base class's lookup by entity class, so generic calls on this
        // session such as insert or load with an entity route to the matching DAO; this block has
        // to follow DAO construction because it needs the finished instances.
        registerDao(Account.class, accountDao);
        registerDao(Category.class, categoryDao);
        registerDao(Coupon.class, couponDao);
        registerDao(MemberCard.class, memberCardDao);
        registerDao(MemberPointsRule.class, memberPointsRuleDao);
        registerDao(Message.class, messageDao);
        registerDao(NoticeHistory.class, noticeHistoryDao);
        registerDao(OrderItem.class, orderItemDao);
        registerDao(PayInfo.class, payInfoDao);
        registerDao(PrepayRecord.class, prepayRecordDao);
        registerDao(PrepayRule.class, prepayRuleDao);
        registerDao(Product.class, productDao);
        registerDao(ReturnOrder.class, returnOrderDao);
        registerDao(SaleOrder.class, saleOrderDao);
        registerDao(ServiceSubscription.class, serviceSubscriptionDao);
        registerDao(SKU.class, skuDao);
        registerDao(Staff.class, staffDao);
        registerDao(StaffIncome.class, staffIncomeDao);
        registerDao(TableCardDB.class, tableCardDBDao);
        registerDao(TimeLimitedDiscount.class, timeLimitedDiscountDao);
        registerDao(WithdrawRecord.class, withdrawRecordDao);
    }

    /**
     * Returns the instance built in the constructor; repeated calls give the same DAO, which
     * shares its identity scope with every other user of this session.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public MemberCardDao getMemberCardDao() {
        return memberCardDao;
    }

    public MemberPointsRuleDao getMemberPointsRuleDao() {
        return memberPointsRuleDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public NoticeHistoryDao getNoticeHistoryDao() {
        return noticeHistoryDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public PayInfoDao getPayInfoDao() {
        return payInfoDao;
    }

    public PrepayRecordDao getPrepayRecordDao() {
        return prepayRecordDao;
    }

    public PrepayRuleDao getPrepayRuleDao() {
        return prepayRuleDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ReturnOrderDao getReturnOrderDao() {
        return returnOrderDao;
    }

    public SaleOrderDao getSaleOrderDao() {
        return saleOrderDao;
    }

    public ServiceSubscriptionDao getServiceSubscriptionDao() {
        return serviceSubscriptionDao;
    }

    /**
     * The getter name keeps the upper-case spelling of the SKUDao class, while the field it
     * returns is named skuDao.
     */
    public SKUDao getSKUDao() {
        return skuDao;
    }

    public StaffDao getStaffDao() {
        return staffDao;
    }

    public StaffIncomeDao getStaffIncomeDao() {
        return staffIncomeDao;
    }

    public TableCardDBDao getTableCardDBDao() {
        return tableCardDBDao;
    }

    public TimeLimitedDiscountDao getTimeLimitedDiscountDao() {
        return timeLimitedDiscountDao;
    }

    /**
     * Like the other getters, this only exposes a field; nothing is created lazily, so the DAO
     * already exists and is registered by the time any getter can be called.
     */
    public WithdrawRecordDao getWithdrawRecordDao() {
        return withdrawRecordDao;
    }

}
