/*
 * Carries out MIFARE Classic block and value operations for the card API, using the Android
 * MifareClassic tag object held in mfc. Each public operation first checks openstatus against
 * CLOSE and rejects bad arguments. It then turns a sector number plus an offset inside that sector
 * into an absolute block with sectorToBlock. Key verification connects and leaves the tag
 * connected, and block reads, writes and value changes reuse that connection. Most of those
 * operations close it afterwards, so a key check is needed before each one. Value reads and
 * increments decode the first four bytes of the block through getMoney.
 */
package com.unionpay.cloudpos.impl.card;

import cn.zenvavan.util.data.HEX;

import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.card.MifareCard;
import com.unionpay.cloudpos.card.MoneyValue;
import com.unionpay.cloudpos.impl.POSTerminalImpl;

import java.io.IOException;
import java.util.Arrays;

public class MifareCardImpl implements MifareCard {

    public int status = 2;
    /**
     * Card identifier returned by getID; nothing in this class assigns it, so it stays null until
     * set from elsewhere.
     */
    public byte[] ID = null;
    /**
     * Returned as is by getProtocol, just as status is by getCardStatus.
     */
    public int protocol = 12;
    /**
     * Used by every block, value and key method without a null check, so it must be set before
     * openstatus leaves CLOSE.
     */
    public MifareClassic mfc = null;
    public final int OPEN = 0;
    public final int CLOSE = -1;
    /**
     * Starts equal to CLOSE, so every public method throws DeviceException(-1) until this field
     * holds another value.
     */
    public int openstatus = -1;
    public IsoDep na = null;
    public boolean connect = false;

    @Override
    public boolean decreaseValue(int blockIndex, int sectorOfBlock, int value)
            throws DeviceException {
        Log.d(POSTerminalImpl.TAG, "MifareCardImpl decrementByKeyB  sectorIndex:"+blockIndex+"  blockOfSector:"+sectorOfBlock+"  value:" + value+" openstatus:"+openstatus );
        if(openstatus == CLOSE){
            throw new DeviceException(-1);
        }
        // Negative indices or a negative amount are rejected with code -7 before the tag is
        // touched.
        if(blockIndex<0||sectorOfBlock<0||value<0){
            throw new DeviceException(-7);
        }
        boolean flag = true;

        // The absolute block is the first block of the sector plus the offset: sector 2 with
        // offset 1 gives 8 + 1 = 9 on a card whose small sectors hold four blocks each.
        int bIndex = mfc.sectorToBlock(blockIndex) + sectorOfBlock; // 换算块位置

        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }
            // Decrement only changes the card's internal value register; transfer writes that
            // register back into the same block, and the read that follows is only logged.
            mfc.decrement(bIndex, value);
            mfc.transfer(bIndex);
            String data = "";
            data = HEX.bytesToHex(mfc.readBlock(bIndex));
			Log.d(POSTerminalImpl.TAG, "decreaseValue :" + data);
        } catch (IOException e) {
            flag = false;
            e.printStackTrace();
        } finally {

            Log.d(POSTerminalImpl.TAG, "decrementByKeyB_complete");
            // Because the return sits inside finally, flag becomes the result whenever close
            // succeeds, even after an IOException above.
            try {
                mfc.close();
                return flag;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only when close itself throws.
        return false;
    }

    @Override
    public int getCardStatus() throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  getCardStatus:" + status+" openstatus:"+openstatus);
        if(openstatus == CLOSE){
                throw new DeviceException(-1);
        }
        return status;
    }

    @Override
    public byte[] getID() throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl getID");

        if (openstatus == CLOSE) {
            throw new DeviceException(-1);
        }

        return ID;
    }

    /**
     * Reads the first four bytes as a little-endian amount: bytes 10 27 00 00 are reversed to 00
     * 00 27 10, which gives 0x2710 = 10000. Data shorter than four bytes is zero-padded by copyOf.
     * A reversed value above 0x7FFFFFFF makes Integer.valueOf throw NumberFormatException.
     */
    int getMoney(byte[] data) {
        byte[] dataUse = Arrays.copyOf(data, 4);
        byte[] dataFinal = new byte[4];
        for (int i = 0; i < dataFinal.length; i++) {
            dataFinal[i] = dataUse[(3 - i)];
        }
        String str = HEX.bytesToHex(dataFinal);
        Log.d("WeiPos", Integer.valueOf(str, 16).toString());
        return Integer.valueOf(str, 16);
    }

    @Override
    public int getProtocol() throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  getProtocol openstatus:"+openstatus);
        if (openstatus == CLOSE) {
            throw new DeviceException(-1);
        }

        return protocol;
    }

    @Override
    public boolean increaseValue(int blockIndex, int sectorOfBlock, int value)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  increaseValue openstatus:"+openstatus);
        if (openstatus == CLOSE) {
            throw new DeviceException(-1);
        }
        if(blockIndex<0||sectorOfBlock<0||value<0){
            throw new DeviceException(-7);
        }

        boolean flag = true;
        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }

            // Same sector-plus-offset conversion as in decreaseValue, done here after connecting.
            int bIndex = mfc.sectorToBlock(blockIndex) + sectorOfBlock; // 换算扇区位置

            try {

                Log.d(POSTerminalImpl.TAG, "incrementB");
                // Increment and transfer together raise the stored value; the amount decoded by
                // getMoney below is discarded and only logged.
                mfc.increment(bIndex, value);
                mfc.transfer(bIndex);

                byte[] data = mfc.readBlock(bIndex);
                getMoney(data);

                String groupData = HEX.bytesToHex(data);

                Log.d(POSTerminalImpl.TAG, "increaseValue :" + groupData);
            } catch (IOException e) {
                Log.d(POSTerminalImpl.TAG, "incrementB IOException:" + e.getMessage());
                flag = false;
                e.printStackTrace();
            } finally {
                // As in decreaseValue, the return inside finally yields flag when close succeeds,
                // while the outer catch turns a failed connect into false.
                try {
                    mfc.close();
                    return flag;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when close throws.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public byte[] readBlock(int blockIndex, int blockOfSector)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  readBlock openstatus:"+openstatus);
        if (openstatus == CLOSE) {
            throw new DeviceException(-1);
        }
        if(blockIndex<0||blockOfSector<0){
            throw new DeviceException(-7);
        }

        byte[] readbuf = null;
        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }
            // On an IOException the method returns null instead of raising a DeviceException.
            readbuf = mfc.readBlock(mfc
                    .sectorToBlock(blockIndex) + blockOfSector);
        } catch (IOException e) {
            readbuf = null;
            e.printStackTrace();
        } finally {
            try {
                mfc.close();
                // The return inside finally hands back readbuf whenever close succeeds, including
                // the null set by the catch.
                return readbuf;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public MoneyValue readValue(int blockIndex, int blockOfSector)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  readValue openstatus:"+openstatus);

        if (openstatus == CLOSE) {
            throw new DeviceException(-1);
        }
        if(blockIndex<0||blockOfSector<0){
            throw new DeviceException(-7);
        }
        MoneyValue moneyvalue = null;
        // Unlike the other block operations, this one leaves the connection open. Any exception,
        // including a NumberFormatException from getMoney, makes the method return null.
        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }
            int bIndex = mfc.sectorToBlock(blockIndex) + blockOfSector;
            byte[] data = mfc.readBlock(bIndex);

            int value = getMoney(data);

            moneyvalue = new MoneyValue(data, value);
            Log.d(POSTerminalImpl.TAG, "data :" + bIndex + ":" + value);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return moneyvalue;
    }

    @Override
    public boolean verifyKeyA(int blockIndex, byte[] key)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  verifyKeyA openstatus:" + openstatus + " sectorIndex:"+blockIndex);
        if(openstatus==CLOSE){
            throw new DeviceException(-1);
        }
        if(blockIndex<0||key==null){
            throw new DeviceException(-7);
        }

        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }
            // The tag stays connected after authentication, so the next block operation runs in
            // the authenticated session. blockIndex is passed as the sector to authenticate, and
            // an IOException returns false just as a rejected key does.
            return mfc.authenticateSectorWithKeyA(blockIndex, key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean verifyKeyB(int blockIndex, byte[] key)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  verifyKeyB openstatus:"+openstatus);
        if(openstatus==CLOSE){
            throw new DeviceException(-1);
        }
        if(blockIndex<0||key==null){
            throw new DeviceException(-7);
        }

        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }
            // Same flow as verifyKeyA, but with key B.
            return mfc.authenticateSectorWithKeyB(blockIndex, key);
        } catch (IOException e) {

            e.printStackTrace();

        }
        return false;
    }

    @Override
    public void writeBlock(int blockIndex, int sectorOfBlock, byte[] buffer)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  writeBlock openstatus:"+
                openstatus+" sectorIndex:"+blockIndex+"   blockOfSector:"+sectorOfBlock+"   buffer:"+buffer);
        if(openstatus==CLOSE){
            throw new DeviceException(-1);
        }
        if(blockIndex<0||sectorOfBlock<0||buffer==null){
            throw new DeviceException(-7);
        }

        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }

            int bindex = mfc.sectorToBlock(blockIndex) + sectorOfBlock;

            // MifareClassic.writeBlock needs exactly 16 bytes. An I/O failure becomes
            // DeviceException(-1), and the close in finally runs even after the close below.
            mfc.writeBlock(bindex, buffer);

            mfc.close();
        } catch (IOException e) {

            e.printStackTrace();
            throw new DeviceException(-1);
        } finally {
            try {
                mfc.close();
            } catch (IOException e) {

                e.printStackTrace();
            }

        }
    }

    @Override
    public void writeValue(int blockIndex, int sectorOfBlock, MoneyValue value)
            throws DeviceException {
        Log.i(POSTerminalImpl.TAG, "MifareCardImpl  writeValue sectorIndex:"+
                blockIndex+" blockOfSector:"+sectorOfBlock+"   value");
        if(openstatus==CLOSE){
            throw new DeviceException(-1);
        }
        if(blockIndex<0||sectorOfBlock<0||value==null){
            throw new DeviceException(-7);
        }
        try {
            if (!mfc.isConnected()) {
                mfc.connect();
            }

            int tmpIndex = blockIndex;
            int bIndex = mfc.sectorToBlock(tmpIndex) + sectorOfBlock;
            // Amount taken from the MoneyValue and added once the block has been reset.
            int money = value.getMoney();

            String s = Integer.toHexString(bIndex);

            Log.i(POSTerminalImpl.TAG, "bIndex : " + bIndex);

            // value block starting at zero, then incremented by the amount below
            byte[] b = new byte[]{

                    (byte) 0x00,

                    (byte) 0x00,

                    (byte) 0x00,

                    (byte) 0x00,

                    (byte) 0xFF,

                    (byte) 0xFF,

                    (byte) 0xFF,

                    (byte) 0xFF,

                    (byte) 0x00,

                    (byte) 0x00,

                    (byte) 0x00,

                    (byte) 0x00,

                    (byte) (0 + blockIndex * 4),

                    (byte) (0xFF - (blockIndex * 4)),

                    (byte) (0 + blockIndex * 4),

                    (byte) (0xFF - (blockIndex * 4)), };

            // The block is first overwritten with the array above; increment by money and transfer
            // then store the final value, so earlier contents of the block are not kept.
            mfc.writeBlock(bIndex, b);

            mfc.increment(bIndex, money);

            mfc.transfer(bIndex);
            Log.i(POSTerminalImpl.TAG, "writeValue ok !!");

            mfc.close();
        } catch (IOException e) {

            e.printStackTrace();
            // Any failure while writing, incrementing or transferring is reported as
            // DeviceException(-1).
            throw new DeviceException(-1);
        } finally {
            try {
                mfc.close();
            } catch (IOException e) {

                e.printStackTrace();
            }

        }
    }

}
