/*
 * Holds one sector's four block slots, its sector index, both keys and an authorization flag.
 */
package com.unionpay.cloudpos.impl.card;

public class MifareSector {
    public static final int BLOCKCOUNT = 4;
    public MifareBlock[] blocks = new MifareBlock[BLOCKCOUNT];
    public int sectorIndex;
    public MifareKey keyA;
    public MifareKey keyB;
    public boolean authorized;

}
