package com.unionpay.cloudpos.card;

/**
 * Stand-in for the UnionPay CloudPOS API: a card in a reader (protocol 0 = CPU card).
 */
public interface Card {
    int getProtocol();
}
