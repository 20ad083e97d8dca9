/*
 * Plain record for one staff member's permission row: a numeric key plus staffId, bid, biz and
 * permissions strings, all nullable. StaffPermDao reads and writes it column by column in the same
 * order as the full constructor's parameters.
 */
package com.youzan.bizperm;

/**
 * 权限实体类。
 */
public class StaffPerm {
  /**
   * Null until StaffPermDao writes back the row id after an insert.
   */
  private Long id;

  private String staffId;

  private String bid;

  private String biz;

  private String permissions;

  public StaffPerm(Long id, String staffId, String bid, String biz,
      String permissions) {
    this.id = id;
    this.staffId = staffId;
    this.bid = bid;
    this.biz = biz;
    this.permissions = permissions;
  }

  public StaffPerm() {
  }


  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setStaffId(String staffId) {
    this.staffId = staffId;
  }

  public String getStaffId() {
    return this.staffId;
  }

  public void setBid(String bid) {
    this.bid = bid;
  }

  public String getBid() {
    return this.bid;
  }

  public void setBiz(String biz) {
    this.biz = biz;
  }

  public String getBiz() {
    return this.biz;
  }

  public void setPermissions(String permissions) {
    this.permissions = permissions;
  }

  public String getPermissions() {
    return this.permissions;
  }
}
