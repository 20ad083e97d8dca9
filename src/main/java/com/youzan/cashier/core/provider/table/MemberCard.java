package com.youzan.cashier.core.provider.table;

public class MemberCard {
    private Long localId; //本地id
    public Long memberId;
    public String cardNo; //会员卡号
    public String memberName; //用户名称
    public String phone; //用户电话
    public Integer cardType; //卡类型
    public Integer status; //状态
    public String cardCode; //卡编码
    public Integer grade; //卡等级
    public String remark; //备注
    public Integer balanceFlag;
    public Integer discount;
    public Integer pointsEnabled; //是否启用积分规则
    public Integer maxUsePoints;
    public Integer minConsume;
    public Integer isDefault; //是否是默认卡
    public Long createTime; //创建时间
    public Long updateTime; //更新时间
    public Long expireTime; //过期时间
    public Integer syncState;
    public String attrA; //自定义表示1
    public String attrB; //自定义表示2
    public String attrC; //自定义表示3
    public Integer sortOrder; //排序值
    public String shopId; //商户Id
    public String brandId; //品牌Id
    public String storeId; //门店Id
    public String attrD; //自定义表示4
    public String attrE; //自定义表示5
    public String attrF; //自定义表示6
    public Long deleteTime; //删除时间

    public MemberCard() {
        super();
    }

    public MemberCard(Long localId, Long memberId, String cardNo,
            String memberName, String phone, Integer cardType, Integer status,
            String cardCode, Integer grade, String remark, Integer balanceFlag,
            Integer discount, Integer pointsEnabled, Integer maxUsePoints,
            Integer minConsume, Integer isDefault, Long createTime,
            Long updateTime, Long expireTime, Integer syncState, String attrA,
            String attrB, String attrC, Integer sortOrder, String shopId,
            String brandId, String storeId, String attrD, String attrE,
            String attrF, Long deleteTime) {
        this.localId = localId;
        this.memberId = memberId;
        this.cardNo = cardNo;
        this.memberName = memberName;
        this.phone = phone;
        this.cardType = cardType;
        this.status = status;
        this.cardCode = cardCode;
        this.grade = grade;
        this.remark = remark;
        this.balanceFlag = balanceFlag;
        this.discount = discount;
        this.pointsEnabled = pointsEnabled;
        this.maxUsePoints = maxUsePoints;
        this.minConsume = minConsume;
        this.isDefault = isDefault;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
        this.syncState = syncState;
        this.attrA = attrA;
        this.attrB = attrB;
        this.attrC = attrC;
        this.sortOrder = sortOrder;
        this.shopId = shopId;
        this.brandId = brandId;
        this.storeId = storeId;
        this.attrD = attrD;
        this.attrE = attrE;
        this.attrF = attrF;
        this.deleteTime = deleteTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getAttrD() {
        return attrD;
    }

    public String getAttrE() {
        return attrE;
    }

    public String getAttrF() {
        return attrF;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setBalanceFlag(Integer balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setPointsEnabled(Integer pointsEnabled) {
        this.pointsEnabled = pointsEnabled;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setAttrA(String attrA) {
        this.attrA = attrA;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMaxUsePoints(Integer maxUsePoints) {
        this.maxUsePoints = maxUsePoints;
    }

    public void setAttrB(String attrB) {
        this.attrB = attrB;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setMinConsume(Integer minConsume) {
        this.minConsume = minConsume;
    }

    public void setAttrC(String attrC) {
        this.attrC = attrC;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRemark() {
        return remark;
    }

    public void setSyncState(Integer syncState) {
        this.syncState = syncState;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Integer getBalanceFlag() {
        return balanceFlag;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setAttrD(String attrD) {
        this.attrD = attrD;
    }

    public Integer getPointsEnabled() {
        return pointsEnabled;
    }

    public void setAttrE(String attrE) {
        this.attrE = attrE;
    }

    public Integer getMaxUsePoints() {
        return maxUsePoints;
    }

    public void setAttrF(String attrF) {
        this.attrF = attrF;
    }

    public Integer getMinConsume() {
        return minConsume;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public Integer getSyncState() {
        return syncState;
    }

    public String getAttrA() {
        return attrA;
    }

    public String getAttrB() {
        return attrB;
    }

    public String getAttrC() {
        return attrC;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getShopId() {
        return shopId;
    }

    public String getBrandId() {
        return brandId;
    }

}
