/*
 * Holds one service subscription record in mutable fields, set either together by the six-argument
 * constructor or one by one through setters; two boolean helpers test its type code.
 */
package com.youzan.cashier.core.provider.table;

public class ServiceSubscription {
    /**
     * 服务Id
     */
    private Long id;
    /**
     * 服务内容
     */
    private String label;
    private int type;
    /**
     * 周期
     */
    private int period;
    private Long bid;
    private int serviceType;

    /**
     * Leaves id and bid null and the int fields zero, so both type checks return false until
     * setType runs.
     */
    public ServiceSubscription() {

    }

    public ServiceSubscription(Long id, String label, int type, int period, Long bid, int serviceType) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.period = period;
        this.bid = bid;
        this.serviceType = serviceType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Type 3 answers true here and false from isTypeOne; any other code, including the default 0,
     * fails both.
     */
    public boolean isTypeThree() {
        return type == 3;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public boolean isTypeOne() {
        return type == 1;
    }

    public Long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public int getPeriod() {
        return period;
    }

    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
}
