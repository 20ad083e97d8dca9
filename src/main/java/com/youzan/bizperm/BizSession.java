/*
 * Keeps the current shop id, staff id and staff role in a private SharedPreferences file. get()
 * builds a new object from the stored values on each call, the setters change only that object,
 * and save() writes all three values back, so changes are lost unless save is called. The role is
 * stored as its Role int value and mapped back to a Role when read.
 */
package com.youzan.bizperm;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;

/**
 * Biz会话
 */
@Keep
public class BizSession {

    private static final transient String KEY_STAFF_ID = "biz_staff_id_key";
    private static final transient String KEY_KDT_ID = "biz_kdt_id_key";
    private static final transient String KEY_ROLE = "biz_role_key";

    private static final transient String SP_FILE = "biz_session";

    /**
     * Holds Role.getValue(); getRole maps it back, so any int outside 1 to 4 reads as UNKNOWN.
     */
    private int role;

    private String kdtId;

    private String staffId;

    /**
     * 员工角色
     */
    public enum Role {

        /**
         * 老板
         */
        BOSS(4),

        /**
         * 店长
         */
        MANAGER(3),

        /**
         * 收银员
         */
        CASHIER(2),

        /**
         * 库存管理员
         */
        STOCK_MANAGER(1),

        /**
         * 未知
         */
        UNKNOWN(0);

        /**
         * 值
         */
        private final int value;

        Role(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of the constructor values: 3 gives MANAGER, while 7 or any negative number gives
         * UNKNOWN.
         */
        public static Role fromValue(int role) {
            switch (role) {
                case 1:
                    return STOCK_MANAGER;
                case 2:
                    return CASHIER;
                case 3:
                    return MANAGER;
                case 4:
                    return BOSS;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * 获取会话（持久化）
     *
     * @param context 上下文
     * @return BizSession {@link BizSession}
     */
    public static BizSession get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);

        // With no saved session the role defaults to UNKNOWN and both ids to null.
        int role = sp.getInt(KEY_ROLE, Role.UNKNOWN.getValue());
        String kdtId = sp.getString(KEY_KDT_ID, null);
        String staffId = sp.getString(KEY_STAFF_ID, null);

        BizSession bizSession = new BizSession();
        bizSession.role = role;
        bizSession.kdtId = kdtId;
        bizSession.staffId = staffId;
        return bizSession;
    }

    public String getKdtId() {
        return kdtId;
    }

    public Role getRole() {
        return Role.fromValue(role);
    }

    public String getStaffId() {
        return staffId;
    }

    /**
     * 保存会话
     *
     * @param context 上下文
     * @return boolean
     */
    public boolean save(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        // The role goes through getRole(), so an out-of-range stored int such as 9 is written back
        // as 0; commit writes synchronously and returns false if the write fails.
        return sp.edit().putInt(KEY_ROLE, getRole().getValue())
                .putString(KEY_STAFF_ID, getStaffId())
                .putString(KEY_KDT_ID, getKdtId())
                .commit();
    }

    public void setKdtId(String kdtId) {
        this.kdtId = kdtId;
    }

    public void setRole(Role role) {
        // role must not be null, because its value is read at once.
        this.role = role.getValue();
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }


}
