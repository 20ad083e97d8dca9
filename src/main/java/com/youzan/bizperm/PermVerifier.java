/*
 * Process-wide permission checker. init creates the single instance with the application context,
 * an open writable biz-perm.db and the business type, and getInstance then serves it to BizPerm
 * and other callers. For the CASHIER and RETAIL types, hasPermissions reads the role from the
 * saved BizSession on every call and applies that type's rules; other types pass everything.
 * fetchBizPerms and syncStaffPerms download permission data, convert it and upsert each row, with
 * each download wrapped by filterEnabled. saveSession should run before syncStaffPerms, because
 * the staff rows are built with the saved shop and staff ids.
 */
package com.youzan.bizperm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;

import com.youzan.bizperm.http.DataTransformer;
import com.youzan.bizperm.http.HttpUtil;
import com.youzan.bizperm.http.IConverter;
import com.youzan.bizperm.http.PermService;
import com.youzan.bizperm.http.SchedulerTransformer;
import com.youzan.bizperm.http.converter.BizPermEntity2BizPermGroups;
import com.youzan.bizperm.http.converter.StaffPermEntity2StaffPerms;
import com.youzan.bizperm.http.entity.BaseResponse;
import com.youzan.bizperm.http.entity.BizPermEntity;
import com.youzan.bizperm.http.entity.StaffPermEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * 权限检验者
 */
public class PermVerifier {

    /**
     * Set once by init and never replaced afterwards.
     */
    private static PermVerifier instance;

    private final Context context;

    private final DaoSession daoSession;

    private final IConverter<BizPermEntity, List<BizPerms>> bizPermConverter;

    private final Biz biz;

    /**
     * Private so instances come only from init; the database is opened synchronously here, on the
     * calling thread.
     */
    private PermVerifier(Context context, @NonNull Biz biz) {
        this.context = context;

        // getWritableDb may create the file and run PermDBHelper.onCreate or onUpgrade on first
        // access.
        DaoMaster daoMaster = new DaoMaster(new PermDBHelper(context).getWritableDb());
        daoSession = daoMaster.newSession();

        // Only the biz-permission converter is kept, because the staff converter needs the session
        // ids and is built for each response.
        bizPermConverter = new BizPermEntity2BizPermGroups();

        this.biz = biz;
    }

    /**
     * Throws until init has run at least once.
     */
    public static PermVerifier getInstance() {
        if(instance == null) {
            throw new IllegalStateException("checker not init");
        }
        return instance;
    }

    /**
     * 保存店铺权限配置
     *
     * @param bizPerms 店铺Biz权限
     * @return Observable<BizPerms>
     */
    private Observable<BizPerms> upsertBizPerms(final BizPerms bizPerms) {
        // Upsert keyed by groupId. If no stored row has groupId 7, the entity is inserted. If one
        // row with id 12 exists, bizPerms takes id 12 and is updated. If two rows exist, both are
        // deleted in one transaction and bizPerms is inserted fresh.
        return Observable.just(bizPerms)
                .flatMap(new Func1<BizPerms, Observable<List<BizPerms>>>() {
                    @Override
                    public Observable<List<BizPerms>> call(BizPerms bizPerms) {
                        return daoSession.getBizPermsDao().queryBuilder()
                                .where(BizPermsDao.Properties.GroupID.eq(bizPerms.getGroupId()))
                                .rx().list();
                    }
                }).flatMap(new Func1<List<BizPerms>, Observable<BizPerms>>() {
                    @Override
                    public Observable<BizPerms> call(List<BizPerms> list) {
                        Observable<BizPerms> observable;
                        if(list == null || list.isEmpty()) {
                            observable = daoSession.getBizPermsDao().rx().insert(bizPerms);
                        } else {
                            if(list.size() > 1) { //已经持久化了，删除多余的
                                observable = daoSession.getBizPermsDao().rx().deleteInTx(list)
                                        .flatMap(new Func1<Void, Observable<BizPerms>>() {
                                            @Override
                                            public Observable<BizPerms> call(Void aVoid) {
                                                return daoSession.getBizPermsDao().rx().insert(bizPerms);
                                            }
                                        });
                            } else {
                                // Copying the stored id makes update overwrite that existing row.
                                bizPerms.setId(list.get(0).getId());
                                observable = daoSession.getBizPermsDao().rx().update(bizPerms);
                            }
                        }
                        return observable;
                    }
                });
    }

    /**
     * 保存员工权限
     *
     * @param staffPerm 员工权限
     * @return Observable<StaffPerms>
     */
    private Observable<StaffPerm> upsertStaffPerm(final StaffPerm staffPerm) {
        // Same insert, delete-then-insert or update choice as upsertBizPerms, but a stored row
        // matches only when bid, staffId and biz are all equal, because the chained where
        // conditions are combined with AND.
        return Observable.just(staffPerm)
                .flatMap(new Func1<StaffPerm, Observable<List<StaffPerm>>>() {
                    @Override
                    public Observable<List<StaffPerm>> call(StaffPerm staffPerm) {
                        return daoSession.getStaffPermDao().queryBuilder()
                                .where(StaffPermDao.Properties.bid.eq((Object) staffPerm.getBid()))
                                .where(StaffPermDao.Properties.staffId.eq((Object) staffPerm.getStaffId()))
                                .where(StaffPermDao.Properties.biz.eq((Object) staffPerm.getBiz()))
                                .rx().list();
                    }
                }).flatMap(new Func1<List<StaffPerm>, Observable<StaffPerm>>() {
                    @Override
                    public Observable<StaffPerm> call(List<StaffPerm> list) {
                        Observable<StaffPerm> observable;
                        if(list == null || list.isEmpty()) {
                            observable = daoSession.getStaffPermDao().rx().insert(staffPerm);
                        } else {
                            if(list.size() > 1) { //已经持久化了，删除多余的
                                observable = daoSession.getStaffPermDao().rx().deleteInTx(list)
                                        .flatMap(new Func1<Void, Observable<StaffPerm>>() {
                                            @Override
                                            public Observable<StaffPerm> call(Void aVoid) {
                                                return daoSession.getStaffPermDao().rx().insert(staffPerm);
                                            }
                                        });
                            } else {
                                staffPerm.setId(list.get(0).getId());
                                observable = daoSession.getStaffPermDao().rx().update(staffPerm);
                            }
                        }
                        return observable;
                    }
                });
    }

    /**
     * 开关固定为关闭：始终发射 null，不订阅传入的 observable
     */
    private <T> Observable<T> filterEnabled(final Observable<T> observable) {
        // Callers convert the result to a Completable; with the constant false, the chains built
        // by fetchBizPerms and syncStaffPerms complete without their conversion and upsert steps
        // running.
        return Observable.just(false)
                .flatMap(new Func1<Boolean, Observable<T>>() {
                    @Override
                    public Observable<T> call(Boolean enable) {
                        if(enable == null || !enable) {
                            return Observable.just((T) null);
                        }
                        return observable;
                    }
                }).compose(new SchedulerTransformer<T>());
    }

    /**
     * 初始化检查者
     *
     * @param context 上下文
     * @param biz     业务类型
     */
    public static void init(@NonNull Context context, @NonNull Biz biz) {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances; later calls, even with another
        // biz, keep the first instance.
        if(instance == null) {
            synchronized(PermVerifier.class) {
                if(instance == null) {
                    // The application context is kept, so the singleton does not hold on to an
                    // Activity that was passed in.
                    instance = new PermVerifier(context.getApplicationContext(), biz);
                }
            }
        }
    }

    /**
     * 是否是Debug模式
     *
     * @return boolean
     */
    private boolean isDebuggable() {
        // True for a debuggable build; used only to decide whether download errors are printed.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 零售权限检查
     *
     * @param permIds 权限
     */
    private boolean checkRetailPerms(long... permIds) {
        // The role is read from SharedPreferences on every check, so a newly saved session applies
        // to the next call.
        BizSession session = BizSession.get(context);
        switch(session.getRole()) {
            case STOCK_MANAGER:
            case MANAGER:
            case BOSS:
                return true;        //老板、店长等管理级别的，默认全部放行
            case CASHIER:
                // A cashier gets true as soon as one requested id is missing from
                // RetailPermissions.retailPermissions, and false when every id is in it or no ids
                // are given.
                for(long p : permIds) {
                    if(!RetailPermissions.retailPermissions.contains(p)) {
                        return true;
                    }
                }
                return false;
            default:
                // UNKNOWN, which includes a missing session, fails every check.
                return false;
        }
    }

    /**
     * 从服务器中获取并持久化到本地
     *
     * @return Completable
     */
    Completable fetchBizPerms() {
        // The request body is the JSON of {"biz": code}, for example with the code "cashier" for
        // Biz.CASHIER.
        Map<String, Object> params = new HashMap<>();
        params.put("biz", biz.getCode());
        String param = StringUtil.toJson(params);

        // No token is passed here, unlike in syncStaffPerms.
        PermService permService = HttpUtil.createService(PermService.class, "https://store.example/gw/free/", null);

        return filterEnabled(permService.getBizPerms(param)
                .compose(new DataTransformer<BaseResponse<List<BizPermEntity>>, List<BizPermEntity>>())
                .flatMap(new Func1<List<BizPermEntity>, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(List<BizPermEntity> values) {
                        Observable<Object> result;

                        // A null or empty list ends the chain with one null item and writes
                        // nothing.
                        if(values != null && !values.isEmpty()) {
                            List<BizPerms> bizPermsList = new ArrayList<>();
                            for(BizPermEntity value : values) {
                                // One server entity may yield several BizPerms rows; a null result
                                // from the converter is skipped.
                                List<BizPerms> objs = bizPermConverter.convert(value);
                                if(objs != null) {
                                    bizPermsList.addAll(objs);
                                }
                            }

                            if(bizPermsList.isEmpty()) {
                                result = Observable.just((Object) null);
                            } else {
                                List<Observable<BizPerms>> list = new ArrayList<>();

                                for(BizPerms perms : bizPermsList) {
                                    list.add(upsertBizPerms(perms));
                                }

                                // zip subscribes to all upserts and emits once each has emitted,
                                // so the chain ends when every row has been written; a failing
                                // upsert fails the whole chain.
                                result = Observable.zip(list, new FuncN<Object>() {
                                    @Override
                                    public Object call(Object... args) {
                                        return null; //do nothing
                                    }
                                });
                            }

                        } else {
                            result = Observable.just((Object) null);
                        }

                        return result;
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only logs; the error still reaches the subscriber of the returned
                        // Completable.
                        if(isDebuggable()) {
                            throwable.printStackTrace();
                        }
                    }
                }))
                .toCompletable();
    }

    /**
     * 收银权限检查
     *
     * @param permIds 权限
     */
    private boolean checkCashierPerms(long... permIds) {
        // Each role returns true as soon as one id meets its rule and false otherwise, so an empty
        // id array is refused for every role.
        BizSession session = BizSession.get(context);
        switch(session.getRole()) {
            case STOCK_MANAGER:
                for(long p : permIds) {
                    // A stock manager passes with an id that is in extendedPermissions but not in
                    // basePermissions.
                    if(Permissions.extendedPermissions.contains(p)
                            && !Permissions.basePermissions.contains(p)) {
                        return true;
                    }
                }
                return false;
            case MANAGER:
            case BOSS:
                for(long p : permIds) {
                    // A manager or boss passes with any id outside basePermissions.
                    if(!Permissions.basePermissions.contains(p)) {
                        return true;
                    }
                }
                return false;
            case CASHIER:
                for(long p : permIds) {
                    // A cashier passes with an id found in neither allPermissions nor
                    // basePermissions.
                    if(!(Permissions.allPermissions.contains(p)
                            || Permissions.basePermissions.contains(p))) {
                        return true;
                    }
                }
                return false;
            default:
                // UNKNOWN fails every check.
                return false;
        }
    }

    /**
     * 权限检查
     *
     * @param permIds 权限数组
     */
    private boolean checkPerms(long... permIds) {
        // Only CASHIER and RETAIL have rules; BEAUTY, WSC and a null biz pass every check.
        if(biz != null) {
            switch(biz) {
                case CASHIER:
                    return checkCashierPerms(permIds);
                case RETAIL:
                    return checkRetailPerms(permIds);
                default:
                    return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 从服务器中获取并持久化到本地
     *
     * @param token AccessToken
     * @return Completable
     */
    public Completable syncStaffPerms(@NonNull String token) {
        // Uses the gateway that takes the access token, which is handed to HttpUtil.createService.
        PermService permService =
                HttpUtil.createService(PermService.class, "https://store.example/gw/oauthentry/", token);
        return filterEnabled(permService.getStaffPerms(StringUtil.toJson(null))
                .compose(new DataTransformer<BaseResponse<StaffPermEntity>, StaffPermEntity>())
                .flatMap(new Func1<StaffPermEntity, Observable<?>>() {
                    @Override
                    public Observable<?> call(StaffPermEntity staffPermEntity) {

                        Observable<?> result;

                        // The session is read when the response arrives, so saveSession must
                        // already have stored the shop and staff ids, or the converter receives
                        // nulls.
                        BizSession session = BizSession.get(context);
                        // The converter is built for each response with the saved shop id and
                        // staff id.
                        List<StaffPerm> staffPerms = new StaffPermEntity2StaffPerms(
                                session.getKdtId(), session.getStaffId())
                                .convert(staffPermEntity);

                        if(staffPerms != null && !staffPerms.isEmpty()) {
                            List<Observable<StaffPerm>> list = new ArrayList<>();

                            for(StaffPerm staffPerm : staffPerms) {
                                list.add(upsertStaffPerm(staffPerm));
                            }

                            // As in fetchBizPerms, this ends once every row has been upserted and
                            // fails if any upsert fails.
                            result = Observable.zip(list, new FuncN<Object>() {
                                @Override
                                public Object call(Object... args) {
                                    return null; //do nothing
                                }
                            });
                        } else {
                            result = Observable.just((Object) null);
                        }
                        return result;
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(isDebuggable()) {
                            throwable.printStackTrace();
                        }
                    }
                }))
                .toCompletable();
    }

    /**
     * 保存Biz会话
     *
     * @param kdtId   店铺id
     * @param staffId 员工id
     * @param role    角色
     */
    public void saveSession(String kdtId, String staffId, BizSession.Role role) {
        // Starts from the stored session and overwrites all three values; save commits
        // synchronously, and its success flag is not passed on.
        BizSession session = BizSession.get(context);
        session.setRole(role);
        session.setKdtId(kdtId);
        session.setStaffId(staffId);
        session.save(context);
    }

    /**
     * 是否拥有指定的权限
     *
     * @param permIds 指定权限数组
     * @return boolean
     */
    public boolean hasPermissions(@NonNull long... permIds) {
        // permIds must not be null, because the role checks loop over it.
        return checkPerms(permIds);
    }

    /**
     * Keeps only positive ids: 5 gives true, while 0, negative values and null give false.
     */
    static class ValidBidFunc implements Func1<Long, Boolean> {
        @Override
        public Boolean call(Long bid) {
            return bid != null && bid > 0;
        }
    }

    /**
     * Same rule for group ids: 3 gives true, while 0 or null gives false.
     */
    static class ValidGroupIdFunc implements Func1<Long, Boolean> {
        @Override
        public Boolean call(Long groupId) {
            return groupId != null && groupId > 0;
        }
    }

    /**
     * verifier and token must be assigned before call, and success must not be null because the if
     * unboxes it.
     */
    static class SyncStaffPermsFunc implements Func1<Boolean, Observable<Object>> {

        PermVerifier verifier;
        String token;

        @Override
        public Observable<Object> call(Boolean success) {
            // The Completable becomes an Observable that emits no items and only completes or
            // fails.
            Observable<Object> observable = verifier.syncStaffPerms(token).toObservable();
            if(success) {
                observable.concatWith(Observable.just((Object) null));
            }
            return observable;
        }
    }

    /**
     * verifier must be assigned before call; success is unboxed, so a null value throws
     * NullPointerException.
     */
    static class FetchBizPermsFunc implements Func1<Boolean, Observable<Object>> {

        PermVerifier verifier;

        @Override
        public Observable<Object> call(Boolean success) {
            Observable<Object> observable = verifier.fetchBizPerms().toObservable();
            if(success) {
                observable.concatWith(Observable.just((Object) null));
            }
            return observable;
        }
    }
}
