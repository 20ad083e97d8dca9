package com.unionpay.cloudpos.card;

import com.unionpay.cloudpos.DeviceException;

/**
 * Stand-in for the UnionPay CloudPOS API: a CPU (smart) card.
 */
public interface CPUCard extends Card {
    ATR connect() throws DeviceException;

    void disconnect() throws DeviceException;

    byte[] transmit(byte[] command) throws DeviceException;
}
