package com.landicorp.pbocengine.parameter;

/**
 * EMV application (AID) parameters of the terminal.
 */
public class AidParameter implements Cloneable {
    private byte asi;
    private byte[] aid;
    private byte[] appVersion;
    private byte[] tacDefault;
    private byte[] tacOnline;
    private byte[] tacDenial;
    private byte[] threshold;
    private byte[] ddol;
    private byte[] maxTargetPercent;
    private byte[] targetPercent;
    private byte[] floorLimit;
    private byte[] contactlessFloorLimit;
    private byte[] contactlessTransLimit;
    private byte[] cvmLimit;
    private byte[] ecTransLimit;
    private byte[] onlinePinSupport;
    private byte[] kernelOptions;
    private byte[] contactlessCapability;

    public AidParameter(byte[] aid, byte asi) {
        this.aid = aid;
        this.asi = asi;
    }

    public byte getAsi() {
        return asi;
    }

    public byte[] getAid() {
        return aid;
    }

    public byte[] getAppVersion() {
        return appVersion;
    }

    public byte[] getTacDefault() {
        return tacDefault;
    }

    public byte[] getTacOnline() {
        return tacOnline;
    }

    public byte[] getTacDenial() {
        return tacDenial;
    }

    public byte[] getThreshold() {
        return threshold;
    }

    public byte[] getDdol() {
        return ddol;
    }

    public byte[] getMaxTargetPercent() {
        return maxTargetPercent;
    }

    public byte[] getTargetPercent() {
        return targetPercent;
    }

    public byte[] getFloorLimit() {
        return floorLimit;
    }

    public byte[] getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    public byte[] getContactlessTransLimit() {
        return contactlessTransLimit;
    }

    public byte[] getCvmLimit() {
        return cvmLimit;
    }

    public byte[] getEcTransLimit() {
        return ecTransLimit;
    }

    public byte[] getOnlinePinSupport() {
        return onlinePinSupport;
    }

    public byte[] getKernelOptions() {
        return kernelOptions;
    }

    public byte[] getContactlessCapability() {
        return contactlessCapability;
    }

    public AidParameter copy() {
        try {
            return (AidParameter) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
