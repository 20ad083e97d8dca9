package com.unionpay.cloudpos.card;

import com.unionpay.cloudpos.DeviceException;

/**
 * Stand-in for the UnionPay CloudPOS API: a card in a reader.
 */
public interface Card {
    int getCardStatus() throws DeviceException;

    byte[] getID() throws DeviceException;

    int getProtocol() throws DeviceException;
}
