package com.youzan.bizperm;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one BizPermsDao and one StaffPermDao that share this session's database and identity
 * scope; registerDao lets session-level generic calls find each DAO by its entity class.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bizPermsConfig;
    private final DaoConfig staffPermConfig;

    private final BizPermsDao bizPermsDao;
    private final StaffPermDao staffPermDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope out of the master's shared config, so
        // sessions with different scope types do not affect each other.
        bizPermsConfig = daoConfigMap.get(BizPermsDao.class).clone();
        bizPermsConfig.initIdentityScope(type);

        staffPermConfig = daoConfigMap.get(StaffPermDao.class).clone();
        staffPermConfig.initIdentityScope(type);

        bizPermsDao = new BizPermsDao(bizPermsConfig, this);
        staffPermDao = new StaffPermDao(staffPermConfig, this);

        registerDao(BizPerms.class, bizPermsDao);
        registerDao(StaffPerm.class, staffPermDao);
    }

    public BizPermsDao getBizPermsDao() {
        return bizPermsDao;
    }

    public StaffPermDao getStaffPermDao() {
        return staffPermDao;
    }

}
