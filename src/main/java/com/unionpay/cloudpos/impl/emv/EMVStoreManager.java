/*
 * Saves EMV parameters in the ShareDataLocal key-value store obtained from the terminal context.
 * Terminal configuration is kept as one key per field, named TermConfig_ plus the field name. TLV
 * parameters are kept as bytes under TLVParam plus the tag number in decimal. Any object can be
 * saved as the hex of its Java serialization, and strings can be appended to a JSON array.
 * setTermConfig and readTermConfig use the same keys, so a saved configuration can be read back
 * field by field.
 */
package com.unionpay.cloudpos.impl.emv;

import android.text.TextUtils;

import cn.zenvavan.util.data.HEX;
import cn.zenvavan.wall.local.ShareDataLocal;

import com.unionpay.cloudpos.emv.EMVTermConfig;
import com.unionpay.cloudpos.impl.POSTerminalImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;

/**
 * Emv参数存储管理类。
 */
public class EMVStoreManager {
    
    /**
     * Keys for the AID and CAPK entries. The clear methods write null through the bytes setter.
     */
    private final String AIDParam = "aidParam";
    private final String CAPKParam = "capkParam";
    
    /**
     * Prefixes: TLV keys add the tag number in decimal, and configuration keys add an underscore
     * and the field name.
     */
    private final String TLVParam = "TLVParam";
    private final String TermConfig = "TermConfig";
    
    private ShareDataLocal mShareDataLocal;
    
    public EMVStoreManager(){
        super();
        mShareDataLocal = ShareDataLocal.getInstance(POSTerminalImpl.mContext);
    }

    public void clearAidParam(){
        mShareDataLocal.setBytesValue(AIDParam, null);
    }
    
    public void clearCAPKParam(){
        mShareDataLocal.setBytesValue(CAPKParam, null);
    }
    
    public String getAidParam(){
        return mShareDataLocal.getStringValue(AIDParam, null);
    }
    
    public String getCAPKParam(){
        return mShareDataLocal.getStringValue(CAPKParam, null);
    }

    /**
     * The key uses the decimal form of index. For example, tag 0x9f5d is 40797, so the key is
     * TLVParam40797, and tag 57 gives TLVParam57.
     */
    public byte[] getTLVParam(int index) {
        return mShareDataLocal.getBytesValue(TLVParam + index);
    }

    /**
     * Reads a hex string, decodes it to bytes and deserializes one object from it. Returns null
     * when the entry is missing or empty, or when decoding or deserialization throws.
     */
    public Object readObject(String name) {
        Object object = null;
        try {
            String data = mShareDataLocal.getStringValue(name, null);
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            byte[] buf = HEX.hexToBytes(data);
            ByteArrayInputStream bis = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bis);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Always returns a new config and never null. Missing string fields stay null, and missing
     * numeric fields become 0.
     */
    public Object readTermConfig() {
        EMVTermConfig config = new EMVTermConfig();
        config.setCapability(mShareDataLocal.getStringValue(TermConfig + "_Capability", null));
        config.setCountryCode(mShareDataLocal.getStringValue(TermConfig + "_CountryCode", null));
        config.setExtCapability(mShareDataLocal.getStringValue(TermConfig + "_ExtCapability", null));
        config.setMerchCateCode(mShareDataLocal.getStringValue(TermConfig + "_MerchCateCode", null));
        config.setMerchId(mShareDataLocal.getStringValue(TermConfig + "_MerchId", null));
        config.setMerchName(mShareDataLocal.getStringValue(TermConfig + "_MerchName", null));
        config.setReferCurrCode(mShareDataLocal.getStringValue(TermConfig + "_ReferCurrCode", null));
        config.setTransCurrCode(mShareDataLocal.getStringValue(TermConfig + "_TransCurrCode", null));
        config.setTermId(mShareDataLocal.getStringValue(TermConfig + "_TermId", null));
        config.setReferCurrCon(mShareDataLocal.getLongValue(TermConfig + "_ReferCurrCon", 0L));
        config.setReferCurrExp(mShareDataLocal.getIntValue(TermConfig + "_ReferCurrExp", 0));
        config.setTermType(mShareDataLocal.getIntValue(TermConfig + "_TermType", 0));
        config.setTransCurrExp(mShareDataLocal.getIntValue(TermConfig + "_TransCurrExp", 0));
        return config;
    }

    /**
     * Serializes the object, hex-encodes the bytes and stores the text under name. If the object
     * is not serializable, an IOException is logged and nothing is written.
     */
    public void saveObject(String name, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            byte[] buf = bos.toByteArray();
            String data = HEX.bytesToHex(buf);
            mShareDataLocal.setStringValue(name, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Appends param, decoded with the default charset, as one string to the JSON array stored
     * under name. A missing or unparsable entry is replaced by a new array that holds only this
     * item. For example, a stored ["a"] plus the bytes of "b" becomes ["a","b"].
     */
    public void saveToListSharePreference(String name, byte[] param){
        String datas = mShareDataLocal.getStringValue(name, null);
        JSONArray array = null;
        if(datas != null){
            try {
                array = new JSONArray(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (array == null) {
            array = new JSONArray();
        }
        String str = new String(param);
        array.put(str);
        mShareDataLocal.setStringValue(name, array.toString());
    }

    /**
     * Overwrites any earlier value for the same tag.
     */
    public void setTLVParam(int tag, byte[] data) {
        mShareDataLocal.setBytesValue(TLVParam + tag, data);
    }

    /**
     * The argument must be an EMVTermConfig, or the cast throws ClassCastException. Each field
     * goes under the key readTermConfig reads.
     */
    public void setTermConfig(Object object) {
        EMVTermConfig config = (EMVTermConfig) object;
        mShareDataLocal.setStringValue(TermConfig + "_Capability", config.getCapability());
        mShareDataLocal.setStringValue(TermConfig + "_CountryCode", config.getCountryCode());
        mShareDataLocal.setStringValue(TermConfig + "_ExtCapability", config.getExtCapability());
        mShareDataLocal.setStringValue(TermConfig + "_MerchCateCode", config.getMerchCateCode());
        mShareDataLocal.setStringValue(TermConfig + "_MerchId", config.getMerchId());
        mShareDataLocal.setStringValue(TermConfig + "_MerchName", config.getMerchName());
        mShareDataLocal.setStringValue(TermConfig + "_ReferCurrCode", config.getReferCurrCode());
        mShareDataLocal.setStringValue(TermConfig + "_TermId", config.getTermId());
        mShareDataLocal.setStringValue(TermConfig + "_TransCurrCode", config.getTransCurrCode());
        mShareDataLocal.setLongValue(TermConfig + "_ReferCurrCon", config.getReferCurrCon());
        mShareDataLocal.setIntValue(TermConfig + "_ReferCurrExp", config.getReferCurrExp());
        mShareDataLocal.setIntValue(TermConfig + "_TermType", config.getTermType());
        mShareDataLocal.setIntValue(TermConfig + "_TransCurrExp", config.getTransCurrExp());
    }
}
