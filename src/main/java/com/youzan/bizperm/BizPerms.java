/*
 * Entity for one permission group received from the server and cached in the BIZ_PERMS table by
 * BizPermsDao, which binds and reads its five columns through these getters and setters;
 * PermVerifier uses groupId as the match key when upserting.
 */
package com.youzan.bizperm;

/**
 * 业务权限分组（来源于服务器接口）
 */
public class BizPerms {

    /**
     * Local row key; it stays null until BizPermsDao inserts the entity and copies the SQLite row
     * id back.
     */
    private Long id;

    /**
     * 分组id
     */
    private Long groupId;

    /**
     * 权限分组名
     */
    private String permName;

    /**
     * 业务类型
     */
    private String biz;

    /**
     * 功能权限
     */
    private String permissions;

    public BizPerms() {
    }

    /**
     * Argument order matches the column order that BizPermsDao.readEntity reads, with id first.
     */
    public BizPerms(Long id, Long groupId, String permName, String biz, String permissions) {
        this.id = id;
        this.groupId = groupId;
        this.permName = permName;
        this.biz = biz;
        this.permissions = permissions;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getPermName() {
        return permName;
    }

    public void setPermName(String permName) {
        this.permName = permName;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }
}
