/*
 * Check-in request data; Lombok adds getters, equals, hashCode and toString, and only channelType
 * has a setter.
 */
package com.youzan.pay.channel_sdk.bean;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CheckInRequest {

    private String orderNo;
    private String termId;
    private String mchId;

    @Setter
    ChannelType channelType;

    public CheckInRequest() {

    }

    /**
     * Arguments go in order: order number, terminal id, merchant id.
     */
    public CheckInRequest(String orderNo, String termId, String mchId) {
        this.orderNo = orderNo;
        this.mchId = mchId;
        this.termId = termId;
    }
}
