/*
 * Plain mutable holder for a prepaid-deposit record with eleven nullable fields and getters and
 * setters that only read or write the field. No checks or conversions are done. Unlike the Long
 * values the PayInfo DAO reads for bid, channel and operator id, those fields are all Strings
 * here.
 */
package com.youzan.cashier.core.provider.table;

public class PrepayRecord{

    /**
     * Nullable key; it stays null until it is set through the constructor or setId.
     */
    private Long   id;
    private String prepayNo;       //预存单号
    private Integer status;          //预存状态
    private String cardNo;         //账户卡号
    private String channel;           //支付类型
    private String remark;            //备注
    private String deviceId;             //设备号
    private String outNo;     //第三方流水
    private String operatorId;          //收银员ID
    private String bid;
    private String flowNo;

    /**
     * Leaves every field null; values are filled in through the setters.
     */
    public PrepayRecord(){

    }

    /**
     * All arguments are positional, and nine of them are Strings, so passing two of them in
     * swapped order compiles and silently stores them in the wrong fields.
     */
    public PrepayRecord(Long id, String prepayNo, Integer status, String cardNo, String channel, String remark, String deviceId, String outNo, String operatorId, String bid, String flowNo){
        this.id = id;
        this.prepayNo = prepayNo;
        this.status = status;
        this.cardNo = cardNo;
        this.channel = channel;
        this.remark = remark;
        this.deviceId = deviceId;
        this.outNo = outNo;
        this.operatorId = operatorId;
        this.bid = bid;
        this.flowNo = flowNo;
    }

    public Long getId(){
        return id;
    }

    public void setStatus(Integer status){
        this.status = status;
    }

    public void setId(Long id){
        this.id = id;
    }

    public void setPrepayNo(String prepayNo){
        this.prepayNo = prepayNo;
    }

    public String getPrepayNo(){
        return prepayNo;
    }

    public void setCardNo(String cardNo){
        this.cardNo = cardNo;
    }

    public Integer getStatus(){
        return status;
    }

    public void setChannel(String channel){
        this.channel = channel;
    }

    public String getCardNo(){
        return cardNo;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public String getChannel(){
        return channel;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public String getRemark(){
        return remark;
    }

    public void setOutNo(String outNo){
        this.outNo = outNo;
    }

    public String getDeviceId(){
        return deviceId;
    }

    public void setOperatorId(String operatorId){
        this.operatorId = operatorId;
    }

    public String getOutNo(){
        return outNo;
    }

    public String getOperatorId(){
        return operatorId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }
}
