package com.unionpay.cloudpos.card;

import com.unionpay.cloudpos.DeviceException;

/**
 * Stand-in for the UnionPay CloudPOS API: a Mifare Classic card.
 */
public interface MifareCard extends Card {
    boolean verifyKeyA(int blockIndex, byte[] key) throws DeviceException;

    boolean verifyKeyB(int blockIndex, byte[] key) throws DeviceException;

    byte[] readBlock(int blockIndex, int blockOfSector) throws DeviceException;

    void writeBlock(int blockIndex, int sectorOfBlock, byte[] buffer) throws DeviceException;

    MoneyValue readValue(int blockIndex, int blockOfSector) throws DeviceException;

    void writeValue(int blockIndex, int sectorOfBlock, MoneyValue value) throws DeviceException;

    boolean increaseValue(int blockIndex, int sectorOfBlock, int value) throws DeviceException;

    boolean decreaseValue(int blockIndex, int sectorOfBlock, int value) throws DeviceException;
}
