/*
 * Reads contactless bank cards and runs a card transaction through a caller's EMVTransListener. A
 * broadcast receiver gets NFC discovery intents, connects to ISO-DEP tags, keeps the IsoDep and
 * tag id, and stores card data as a TLV parameter. It tells the registered OperationListener only
 * when EMVDeviceImpl.readCard is set. A transaction needs setEmvDATA and a tag connected by the
 * receiver before process is called. process then uses EMVTradeManager to read the card, load or
 * spend electronic cash, and apply the online result, and it reports each outcome as code 0
 * (success) or 1 (failure).
 */
package com.unionpay.cloudpos.impl.emv;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import cn.zenvavan.util.data.HEX;
import cn.zenvavan.pos.sdk.PiccManager;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.card.ATR;
import com.unionpay.cloudpos.emv.EMVCardReaderResult;
import com.unionpay.cloudpos.emv.EMVTermConfig;
import com.unionpay.cloudpos.emv.EMVTransData;
import com.unionpay.cloudpos.emv.EMVTransListener;
import com.unionpay.cloudpos.emv.OnlineResult;
import com.unionpay.cloudpos.emv.PINResult;
import com.unionpay.cloudpos.impl.POSTerminalImpl;

import java.io.IOException;
import java.util.Map;

public class EMVNFCManager {
    /**
     * These fields are static, so every instance sees the same values. initNfc fills them only
     * when the adapter is enabled.
     */
    private static PendingIntent mPendingIntent;
    private static IntentFilter[] mFilters;
    private static String[][] mTechLists;

    private NfcAdapter mNfcAdapter;
    /**
     * The receiver sets this each time an ISO-DEP tag connects. It stays null until then, and
     * getBalance and process read it.
     */
    private IsoDep isoDep;
    private EMVStoreManager mEmvStoreManager;
    /**
     * Static flag that stops the same receiver from being registered twice. innerRegisterNfcFilter
     * sets it and unregisterNfcFilter clears it, so unregisterReceiver is called at most once for
     * each registration.
     */
    private static boolean register = false;
    private EMVTransData mTransData;
    private OperationListener mOperationListener;
    private EMVTransListener mListener;
    private PiccManager mPiccManager;
    private EMVNFCCallback mCallback;

    /**
     * Raw identifier of the last connected ISO-DEP tag. getChannelType reads it through its hex
     * text.
     */
    private byte[] id = null;

    /**
     * setEMVNFCCallback stores the implementation in mCallback.
     */
    public interface EMVNFCCallback {
        public void onBalance(String balance);
    }

    public void setEMVNFCCallback(EMVNFCCallback callback) {
        mCallback = callback;
    }

    public EMVNFCManager() {
        super();
        mEmvStoreManager = new EMVStoreManager();
        // Opens the card-detection manager that initNfc starts and stopDetect stops.
        mPiccManager = WeiposImpl.as().openPiccManager();
    }

    /**
     * With mOperationListener null, the receiver skips its notification. process sets mListener
     * again on its next call.
     */
    public void clearListener() {
        mOperationListener = null;
        mListener = null;
    }

    /**
     * Uses whatever tag the receiver last connected. The result is null when no tag has arrived or
     * when the read throws.
     */
    public String getBalance() {
        String balance = null;
        try {
            balance = EMVTradeManager.getBalance(isoDep);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return balance;
    }

    /**
     * Returns the default adapter whether or not it is enabled. The pending intent, the filters
     * and card detection are set up only when it is enabled.
     */
    public NfcAdapter initNfc() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(POSTerminalImpl.mContext);
        if (mNfcAdapter.isEnabled()) {

            mPendingIntent = PendingIntent.getActivity(POSTerminalImpl.mContext, 0, new Intent(
                    POSTerminalImpl.mContext, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            IntentFilter technology = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
            IntentFilter techDetail = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);

            try {
                // The wildcard MIME type matches NDEF data of any type. A malformed type is
                // rethrown unchecked.
                ndef.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }

            // Of the three filters built above, only the tag-discovered one is kept, paired with a
            // tech list that names the MIFARE Classic class.
            mFilters = new IntentFilter[] { techDetail, };
            mTechLists = new String[][] { new String[] { MifareClassic.class.getName() } };
            mPiccManager.startDetect();

        }
        return mNfcAdapter;
    }

    public void innerRegisterNfcFilter() {
        Log.i(POSTerminalImpl.TAG, "innerRegisterNfcFilter !!");
        // The receiver listens for all three discovery actions, unlike the single filter kept by
        // initNfc.
        IntentFilter filter = new IntentFilter();
        filter.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        filter.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        filter.addAction(NfcAdapter.ACTION_TAG_DISCOVERED);
        if (!register) {
            try {
                POSTerminalImpl.mContext.registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        register = true;
    }

    /**
     * Does nothing when listener is null. Otherwise it keeps the listener so later callbacks in
     * the flow use it.
     */
    public void process(EMVTransListener listener) {
        mListener = listener;
        if (mListener == null) {
            return;
        }
        try {
            Log.i(POSTerminalImpl.TAG, "EMV TRANS");
            Object emvTermConfig = mEmvStoreManager.readTermConfig();
            EMVTermConfig mEmvTermConfig = (EMVTermConfig) emvTermConfig;
            if (mEmvTermConfig == null) {
                mListener.onTransResult(1, null);
                return;
            }
            // Missing merchant and terminal ids get fixed defaults, so the check below and the
            // card commands always have both values.
            if (mEmvTermConfig.getMerchId() == null) {
                mEmvTermConfig.setMerchId("77777777777777");
            }
            if (mEmvTermConfig.getTermId() == null) {
                mEmvTermConfig.setTermId("77777777");
            }

            Log.i(POSTerminalImpl.TAG, " mEmvTermConfig:" + mEmvTermConfig + " mTransData:" + mTransData
                    + "  mEmvTermConfig.getMerchId() :" + mEmvTermConfig.getMerchId());
            // The transaction data comes from setEmvDATA and the tag from the receiver. If either
            // is absent, the method returns here.
            if (mEmvTermConfig == null || mEmvTermConfig.getMerchId() == null || mEmvTermConfig.getTermId() == null
                    || mTransData == null || isoDep == null) {
                return;
            }

            // Cards flagged for electronic cash take this branch. Other cards go through the full
            // read, card-number confirmation, PIN and online flow below.
            if (mTransData.isSupportEC()) {
                // 余额充值 //将电子现金余额备份到pos
                if (mTransData.getTransType() == 96) {
                    // This transaction type loads electronic cash. The online result must hold
                    // both fields, which are turned into strings with the default charset and
                    // passed to loadEcash in that order.
                    OnlineResult onlineInfo = mListener.onOnlineProc();
                    if (onlineInfo == null || onlineInfo.getField55() == null || onlineInfo.getField39() == null) {
                        mListener.onTransResult(1, null);
                        return;
                    }
                    String result55Data = new String(onlineInfo.getField55());
                    String resultAuthorisation = new String(onlineInfo.getField39());
                    boolean success = EMVTradeManager.loadEcash(isoDep, null, result55Data, resultAuthorisation);
                    // The EC confirmation is asked for even when loadEcash failed. Code 0 needs
                    // both a true load result and a confirmation of 0.
                    int result = mListener.onConfirmEC();
                    if (success && result == 0) {
                        mListener.onTransResult(0, "");
                    } else {
                        mListener.onTransResult(1, null);
                    }

                } else {
                    // 进行电子现金交易
                    boolean success = EMVTradeManager.econsume(isoDep, String.valueOf(mTransData.getAmount()),
                            mEmvTermConfig.getTermId(), mEmvTermConfig.getMerchId());
                    // As with a load, success needs both a true consume result and a confirmation
                    // of 0.
                    int result = mListener.onConfirmEC();
                    if (success && result == 0) {
                        mListener.onTransResult(0, "");
                    } else {
                        mListener.onTransResult(1, null);
                    }
                }
            } else {
                // The amount is passed as its decimal text. A null map means both card-read
                // attempts failed.
                Map<String, String> map = EMVTradeManager.getCardInfo(isoDep, String.valueOf(mTransData.getAmount()),
                        mEmvTermConfig.getTermId(), mEmvTermConfig.getMerchId());

                // 获取卡信息成功之后
                if (map != null && mListener != null) {
                    // The card number is the truncated PAN that getCardInfo puts in the map. Any
                    // nonzero answer ends the transaction with code 1.
                    int result = mListener.onConfirmCardNo(map.get("cardNo"));
                    if (result != 0) {
                        Log.i(POSTerminalImpl.TAG, "process  status:" + result);
                        mListener.onTransResult(1, null);
                    } else {
                        // 获取卡密码
                        PINResult pinResult = mListener.onCardHolderPwd(true, 3);
                        if (pinResult == null) {
                            Log.i(POSTerminalImpl.TAG, "process  pinResult:" + pinResult);
                            mListener.onTransResult(1, null);
                            return;
                        }

                        // 联机处理
                        OnlineResult onlineInfo = mListener.onOnlineProc();
                        // The ARPC step runs only when the online result holds both fields. If it
                        // fails, the result is code 1 and no map is reported.
                        if (onlineInfo != null && onlineInfo.getField55() != null && onlineInfo.getField39() != null) {
                            String result55Data = new String(onlineInfo.getField55());
                            String resultAuthorisation = new String(onlineInfo.getField39());

                            if (!EMVTradeManager.doArpc(isoDep, null, result55Data, resultAuthorisation)) {
                                mListener.onTransResult(1, null);
                                return;
                            }
                        }
                        // 返回结果
                        mListener.onTransResult(0, map.toString());
                    }
                } else if (map == null && mListener != null) {
                    Log.i(POSTerminalImpl.TAG, "process  map:" + map);
                    // The failure text is passed to the listener unchanged.
                    mListener.onTransResult(1, "刷卡或插卡失败");
                }
            }
        } catch (Exception e) {
            // Any exception thrown in the flow, including a failed cast of the stored config, ends
            // with code 1 sent to the listener given to this call.
            e.printStackTrace();
            listener.onTransResult(1, null);
        }
    }

    /**
     * The listener is stored before registering, so a tag that arrives right away can still notify
     * it.
     */
    public void registerNfcFilter(OperationListener operationListener) {
        mOperationListener = operationListener;
        innerRegisterNfcFilter();
    }

    /**
     * Must be called before process, which returns early while this is null.
     */
    public void setEmvDATA(EMVTransData emvData) {
        mTransData = emvData;
    }

    public void stopDetect() {
        mPiccManager.stopDetect();
    }

    /**
     * Handles only tags that offer ISO-DEP. The MIFARE branch just gets the tech object and does
     * nothing with it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // 8: MIFARE Classic, 3: ISO-DEP
            if (tag.hasTech(8)) {

                @SuppressWarnings("unused")
                MifareClassic mifareClassic = MifareClassic.get(tag);
            } else if (tag.hasTech(3)) {
                isoDep = IsoDep.get(tag);
                // Sets a 2000 ms limit on each card exchange over this connection.
                isoDep.setTimeout(2000);

                try {
                    isoDep.connect();
                    // id is read later by getChannelType. The ATR is built from the tag id and
                    // then dropped.
                    id = tag.getId();

                    byte[] atrArray = tag.getId();
                    new ATR(atrArray, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the connection fails, the method returns without storing card data or
                    // notifying anyone.
                    return;
                }

                Log.i(POSTerminalImpl.TAG, "onReceive  mOperationListener:" + mOperationListener);
                try {
                    BankCard.BankCardInfo readBankCardInfo = BankCard.readBankCardInfo(isoDep);
                    // Track 2 replaces the id when present. The value is saved as TLV parameter
                    // 57, so it can be read back with getTLVParam(57). A failed read is logged,
                    // and the notification below still happens.
                    readBankCardInfo.id = readBankCardInfo.track2 != null ? readBankCardInfo.track2 : readBankCardInfo.id;
                    mEmvStoreManager.setTLVParam(57, CommonUtil.constructTLV("39", readBankCardInfo.id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Notifies only when a listener is set and a card read was requested. The flag is
                // cleared before handleResult, so one request yields at most one notification.
                if (mOperationListener != null) {

                    EMVCardReaderResult mEmvCardData = new EMVCardReaderResult() {
                        @Override
                        public int getResultCode() {
                            Log.i(POSTerminalImpl.TAG, "OperationResult.SUCCESS :1");
                            // Always reports result code 1.
                            return 1;
                        }

                        @Override
                        public int getChannelType() {
                            // A hex id of at least 10 characters gives channel 0, and a shorter
                            // one gives 1. For example, 14 characters give 0 and 8 give 1.
                            String hexID = HEX.bytesToHex(id);
                            if (hexID != null && hexID.length() >= 10) {
                                return 0;
                            }
                            return 1;
                        }
                    };
                    if (EMVDeviceImpl.readCard) {
                        EMVDeviceImpl.readCard = false;
                        mOperationListener.handleResult(mEmvCardData);
                    }

                }
            }
        }
    };

    public void unregisterNfcFilter() {
        Log.i(POSTerminalImpl.TAG, "EMV unregisterNfcFilter!!");
        // The flag is cleared before unregistering, so a second call skips unregisterReceiver.
        if (register) {
            register = false;
            POSTerminalImpl.mContext.unregisterReceiver(receiver);
        }
        Log.i(POSTerminalImpl.TAG, "EMV unregisterNfcFilter over!!");
    }
}
