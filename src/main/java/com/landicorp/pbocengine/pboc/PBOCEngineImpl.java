/*
 * Runs a PBOC card payment for a caller through callbacks. The constructor loads the EMV
 * configuration and the AID list. Cards are detected through the shared CardReader. Each startPBOC
 * builds a UnionPayPBOCTransaction from the request bundle, and the transaction's callbacks are
 * turned into Bundle results for the caller's PBOCHandler. Each prompt the transaction raises
 * stores its handler in a field and asks the caller; the matching import method completes that
 * handler once and then clears it. Most methods read pbocTransaction, so they need a transaction
 * started by startPBOC and not yet cleared by abortPBOC.
 */
package com.landicorp.pbocengine.pboc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.pbocengine.PBOCEngine;
import com.landicorp.pbocengine.data.MagCardData;
import com.landicorp.pbocengine.data.TextColor;
import com.landicorp.pbocengine.parameter.AidParameter;
import com.landicorp.pbocengine.parameter.AidParameterManager;
import com.landicorp.pbocengine.reader.CardReader;
import com.landicorp.pbocengine.reader.TrackUtil;
import com.landicorp.pbocengine.util.ByteUtil;
import com.landicorp.pbocengine.util.TLVData;
import com.landicorp.pbocengine.util.TLVDataList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves two roles. Toward the caller it is the PBOCEngine. Toward the transaction it is the
 * PBOCTransactionHandler that receives progress, prompts and final results.
 */
public class PBOCEngineImpl implements PBOCEngine, PBOCTransaction.PBOCTransactionHandler {

    private static final String TAG = "[PBOCEngineImpl]";

    /**
     * Obtained once from CardReader.getInstance(), so detection is started and stopped on the
     * instance that getInstance returns.
     */
    private CardReader cardReader = CardReader.getInstance();
    /**
     * Replaced on each startPBOC and set to null by abortPBOC. Every report helper reads from it,
     * so they must run before it is cleared.
     */
    private PBOCTransaction pbocTransaction;
    private PBOCEngine.PBOCHandler pbocHandler;
    /**
     * Bound to the main looper, so the contactless timeout runnable always runs on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a contactless timeout is pending. stopRfAction uses it as the flag that
     * tells it whether there is anything to cancel.
     */
    private Runnable rfActionTask;
    /**
     * Pending handlers from the transaction's prompts. Each stays set until the matching import
     * call consumes it, so a repeated import call for the same prompt does nothing.
     */
    private PBOCTransaction.ApplicationSelectionHandler appSelectionHandler;
    /**
     * Captured from the card reader's onRfDriver callback. It is powered off before a new
     * contactless timeout starts and again when the timeout is cancelled with power-down.
     */
    private RFCpuCardDriver rfCpuCardDriver;
    private PBOCTransaction.PinConfirmHandler pinConfirmHandler;
    private PBOCTransaction.AmountInputHandler amountInputHandler;
    private PBOCTransaction.CertInfoConfirmHandler certInfoConfirmHandler;
    private PBOCTransaction.CardInfoConfirmHandler cardInfoConfirmHandler;
    /**
     * Fallbacks that startPBOC uses when the request bundle's merchant name, merchant id or
     * terminal id is null or empty.
     */
    private String defaultMerchantName;
    private String defaultMerchantId;
    private String defaultTerminalId;

    public PBOCEngineImpl() {
        // init emv config first
        EmvConfig.init();
        // Runs on every construction. Already-known AIDs are skipped in loadAidList, so a second
        // engine does not add duplicates to the shared AidParameterManager.
        loadAidList();
    }

    /** the terminal's AIDs, shipped with the engine in aid_list.txt: one a line, hex AID and selection indicator */
    private static void loadAidList() {
        // Try-with-resources closes the reader even when parsing stops early. Only an IOException
        // is caught and logged, which leaves the AID list partly loaded.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PBOCEngineImpl.class.getResourceAsStream("aid_list.txt"), "US-ASCII"))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Splits on runs of whitespace after trimming. A blank line becomes a single empty
                // field and so fails the two-field check below.
                String[] fields = line.trim().split("\\s+");
                // A line is used only if it has exactly two fields, does not start with '#', and
                // holds an AID not yet registered. For example, "A000000333010101 00" adds that
                // AID with indicator byte 0x00, while "# comment" and a line with three fields are
                // skipped.
                if (fields.length == 2 && !fields[0].startsWith("#")
                        && AidParameterManager.getInstance().findByAid(BytesUtil.hexToBytes(fields[0])) == null) {
                    AidParameterManager.getInstance().add(
                            new AidParameter(BytesUtil.hexToBytes(fields[0]), BytesUtil.hexToBytes(fields[1])[0]));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "aid list not loaded", e);
        }
    }

    /**
     * Arms the contactless failure timer for the quick path. Any earlier contactless card is
     * powered off first, so a new quick transaction starts from a powered-down card.
     */
    private void startRfAction(final PBOCEngine.PBOCHandler pbocHandler) {
        Log.d(TAG, "-------------------- startRfAction --------------------");
        if (rfCpuCardDriver != null) {
            try {
                rfCpuCardDriver.powerOff();
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
        // Runs one second after posting unless stopRfAction removes it. When it runs, it reports
        // result 60 with a swipe-failure message directly to the handler passed in.
        rfActionTask = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "-------------------- mRfAction --------------------");
                Bundle result = new Bundle();
                result.putInt("PBOC_RESULT", 60);
                result.putString("PBOC_ERROR", "交易失败，挥卡失败");
                pbocHandler.onTransactionResult(60, result);
            }
        };
        mainHandler.postDelayed(rfActionTask, 1000L);
    }

    /**
     * Does nothing unless the timer is pending. Otherwise it aborts a still-running transaction
     * and powers the card off only when asked. It then removes the runnable and clears the field,
     * so a second call is a no-op.
     */
    private void stopRfAction(boolean powerDown) {
        if (rfActionTask != null) {
            Log.d(TAG, "-------------------- stopRfAction --------------------");
            // The abort happens before the callback is removed, so a transaction still talking to
            // the card is stopped before the card may be powered down.
            if (pbocTransaction != null && pbocTransaction.isProcessing()) {
                pbocTransaction.abort();
            }
            if (rfCpuCardDriver != null && powerDown) {
                try {
                    rfCpuCardDriver.powerOff();
                } catch (RequestException e) {
                    e.printStackTrace();
                }
            }
            mainHandler.removeCallbacks(rfActionTask);
            rfActionTask = null;
        }
    }

    @Override
    public String getTransData(String tag) {
        // A null value from the transaction is returned as an empty string, so callers never see
        // null for a missing tag.
        String value = pbocTransaction.getData(tag);
        return value == null ? "" : value;
    }

    @Override
    public void stopCheckCard() {
        logBlack("------------------stop check card------------------");
        // Only stops card detection. A transaction already started is left alone; abortPBOC ends
        // that.
        cardReader.stop();
    }

    @Override
    public void startPBOC(int transType, Bundle intent, PBOCEngine.PBOCHandler pbocHandler) {
        // The handler is checked up front because every later callback path calls it without a
        // null check.
        if (pbocHandler == null) {
            throw new IllegalArgumentException("handler is null");
        }
        logBlack("------------------start pboc------------------");
        logBlack("transType = " + transType + ", intent = " + intent);

        this.pbocHandler = pbocHandler;
        // A missing cardType defaults to 0, which takes the plain startTransaction path below. The
        // other booleans and authAmount default to false and 0 through Bundle's own defaults.
        int cardReaderType = intent.getInt("cardType", 0);
        int authAmount = intent.getInt("authAmount");
        boolean isSupportQ = intent.getBoolean("isSupportQ");
        boolean isSupportEC = intent.getBoolean("isSupportEC");
        boolean isSupportPBOCFirst = intent.getBoolean("isSupportPBOCFirst");
        // read but not used
        intent.getBoolean("isSupportSM");
        boolean QPBOCForceOnline = intent.getBoolean("isQPBOCForceOnline");
        String merchantName = intent.getString("merchantName");
        String merchantId = intent.getString("merchantId");
        String terminalId = intent.getString("terminalId");

        // A fresh transaction is created for every call, so no settings carry over from an earlier
        // transaction. The engine's stored prompt handlers, however, are not reset here.
        pbocTransaction = new UnionPayPBOCTransaction();
        pbocTransaction.setSupportEC(isSupportEC);
        pbocTransaction.setQPBOCForceOnline(QPBOCForceOnline);
        pbocTransaction.setSupportEC(isSupportEC);
        pbocTransaction.setSupportPBOCFirst(isSupportPBOCFirst);
        pbocTransaction.setCardType(cardReaderType);
        pbocTransaction.setTransType(transType);
        pbocTransaction.setAmount(authAmount);
        // The numeric trans type is also turned into a two-digit code by mapTransTypeCode. For
        // example, type 9 becomes "31", and any unmapped type becomes "00".
        pbocTransaction.setTransTypeCode(mapTransTypeCode(transType));
        pbocTransaction.setMerchantName(TextUtils.isEmpty(merchantName) ? defaultMerchantName : merchantName);
        pbocTransaction.setMerchantId(TextUtils.isEmpty(merchantId) ? defaultMerchantId : merchantId);
        pbocTransaction.setTerminalId(TextUtils.isEmpty(terminalId) ? defaultTerminalId : terminalId);

        // Read after the setters run, so the transaction's own answer can reflect the card type
        // and options just set. Either it or the request's isSupportQ enables the contactless
        // routing below.
        boolean needQPBOC = isSupportQ || pbocTransaction.isSupportQPBOC();
        // Set before any start call, so callbacks raised during start reach this engine.
        pbocTransaction.setHandler(this);
        // Only cardType 1 reaches the contactless routing. Every other card type, and cardType 1
        // without quick support, runs a plain startTransaction.
        if (cardReaderType != 1) {
            pbocTransaction.startTransaction(cardReaderType);
            return;
        }

        if (!needQPBOC) {
            pbocTransaction.startTransaction(cardReaderType);
            return;
        }

        // Routing for contactless with quick support. AID type 1 arms the one-second timer and
        // starts the quick flow. Otherwise trans type 12 queries the balance, and 13 or 9 run the
        // simple process. Anything else runs the full process.
        int aid = pbocTransaction.getAidType();
        if (aid == 1) {
            // The timer is armed before startQPBOC, so a card that produces no callback within a
            // second still yields a failure result.
            startRfAction(pbocHandler);
            pbocTransaction.startQPBOC();
            return;
        }

        if (transType == 12) {
            pbocTransaction.startEcBalanceQuery();
            return;
        }

        if (transType == 13
                || transType == 9) {
            pbocTransaction.startSimpleProcess();
            return;
        }

        pbocTransaction.setFullProcess(true);
        pbocTransaction.startTransaction(cardReaderType);
    }

    @Override
    public void importAppSelect(int result) {
        logBlack("------------------import app select(" + result + ")------------------");
        if (appSelectionHandler != null) {
            // Any positive value is passed on as the chosen application. Zero or a negative value
            // aborts the whole transaction instead.
            if (result > 0) {
                appSelectionHandler.onSelected(result);
            } else {
                abortPBOC();
            }
            // Cleared in both branches, so the same selection cannot be imported twice.
            appSelectionHandler = null;
        }
    }

    @Override
    public void importAmount(int amount) {
        logBlack("------------------import amount(" + amount + ")------------------");
        // The amount is stored on the transaction even when no amount prompt is pending.
        pbocTransaction.setAmount(amount);
        if (amountInputHandler != null) {
            amountInputHandler.onInputFinished();
            amountInputHandler = null;
        }
    }

    @Override
    public void importPin(int result, byte[] pinBlock) {
        logBlack("------------------import pin------------------");
        logBlack("option = " + result + ", pin = " + (pinBlock == null ? "null" : "******"));
        if (pinConfirmHandler != null) {
            // Only result 1 confirms with the PIN block. Every other value cancels, and the block
            // is then not passed on.
            if (result == 1) {
                pinConfirmHandler.onConfirm(pinBlock);
            } else {
                pinConfirmHandler.onCancel();
            }
            pinConfirmHandler = null;
        }
    }

    @Override
    public void importCardConfirmResult(boolean result) {
        logBlack("------------------import card confirm result(" + result + ")------------------");
        if (cardInfoConfirmHandler != null) {
            if (result) {
                cardInfoConfirmHandler.onConfirm();
            } else {
                // A rejected card abandons the transaction instead of calling a cancel method on
                // the pending handler.
                abortPBOC();
            }
            cardInfoConfirmHandler = null;
        }
    }

    @Override
    public void abortPBOC() {
        logBlack("------------------abort pboc------------------");

        if (pbocTransaction != null) {
            // The abort outcome is only logged. The field is cleared either way, so later
            // getTransData or importOnlineResult calls need a new startPBOC.
            boolean succeed = pbocTransaction.abort();
            logWithColor(
                    succeed ? TextColor.GREEN : TextColor.RED,
                    "abortPBOC " + (succeed ? "success" : "fail!!!"));
            pbocTransaction = null;
        }
    }

    @Override
    public void startCheckCard(Bundle intent, int timeout_Second, final PBOCEngine.CheckCardListener listener) {
        // Each missing flag defaults to true, so an empty bundle checks magnetic, contact and
        // contactless cards together.
        startCheckCard(CardReader.buildReaderMask(
                intent.getBoolean("supportMagCard", true),
                intent.getBoolean("supportICCard", true),
                intent.getBoolean("supportRFCard", true)), timeout_Second, listener);
    }

    @Override
    public void startCheckCard(int cardTypes, int timeout_Second, final PBOCEngine.CheckCardListener listener) {
        // Rejects a null listener before detection starts, because every reader callback forwards
        // to it.
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        logBlack("-------------check card timeout(" + timeout_Second + ")------------");
        // The anonymous listener translates reader events to the caller's listener and logs them.
        // Generic, contact and contactless errors all end in onCheckCardError with the reader's
        // code and message.
        cardReader.checkCard(cardTypes, timeout_Second, new CardReader.OnCheckCardListener() {
            @Override
            public void onTimeout() {
                logWithColor(TextColor.RED, "-------------onCheckCardTimeout------------");
                listener.onCheckCardTimeout();
            }

            @Override
            public void onError(int error, String message) {
                logWithColor(TextColor.RED, "-------------onMagCardFail-----------");
                logBlack("error = " + error + ", message = " + message);
                listener.onCheckCardError(error, message);
            }

            @Override
            public void onData(int cardType, byte[] bytes) {
                logWithColor(TextColor.GREEN, "-------------onCardPowerUp------------");
                logWithColor(TextColor.GREEN, "protocol = " + cardType + ", atr = " + ByteUtil.toHexString(bytes));
                listener.onCardPowerUp();
            }

            @Override
            public void onRfDriver(RFDriver rfDriver) {
                logWithColor(TextColor.GREEN, "-------------onCardActivate------------");
                // Kept for later power-off in startRfAction and stopRfAction. The cast requires
                // the reader to supply an RFCpuCardDriver.
                rfCpuCardDriver = (RFCpuCardDriver) rfDriver;
                listener.onCardActivate();
            }

            @Override
            public void onMagCardRead(MagCardData card) {
                logWithColor(TextColor.GREEN, "-------------onCardSwiped------------");
                // Only the log output is masked. The bundle built below carries the PAN, tracks
                // and expiry date in full.
                logWithColor(TextColor.GREEN, "PAN = " + maskPan(card.getPan()));
                logWithColor(TextColor.GREEN, "TRACK1 = " + hide(card.getTrack1()));
                logWithColor(TextColor.GREEN, "TRACK2 = " + hide(card.getTrack2()));
                logWithColor(TextColor.GREEN, "TRACK3 = " + hide(card.getTrack3()));
                logWithColor(TextColor.GREEN, "SERVICE_CODE = " + card.getServiceCode());
                logWithColor(TextColor.GREEN, "EXPIRED_DATE = " + hide(card.getExpiredDate()));
                Bundle result = new Bundle();
                result.putString("PAN", card.getPan());
                result.putString("TRACK1", card.getTrack1());
                result.putString("TRACK2", card.getTrack2());
                result.putString("TRACK3", card.getTrack3());
                result.putString("SERVICE_CODE", card.getServiceCode());
                result.putString("EXPIRED_DATE", card.getExpiredDate());
                listener.onCardSwiped(result);
            }

            @Override
            public void onIcError(int error, String message) {
                logWithColor(TextColor.RED, "-------------onICCardFail------------");
                logBlack("error = " + error + ", message = " + message);
                listener.onCheckCardError(error, message);
            }

            @Override
            public void onRfError(int error, String message) {
                logWithColor(TextColor.RED, "-------------onRFCardFail------------");
                logBlack("error = " + error + ", message = " + message);
                listener.onCheckCardError(error, message);
            }
        });
    }

    /**
     * Builds the TLV for the online response from the host's reply and passes it to the
     * transaction. It then reports the outcome with the result TLVs and any script results.
     */
    @Override
    public void importOnlineResult(Bundle intent, PBOCEngine.OnlineResultHandler onlineResultHandler) {
        // Checked first because the result is delivered only through this handler.
        if (onlineResultHandler == null) {
            throw new IllegalArgumentException("handler is null");
        }

        logBlack("------------------import online result------------------");
        logBlack("isOnline = " + intent.getBoolean("isOnline"));
        logBlack("respCode = " + intent.getString("respCode"));
        logBlack("authCode = " + intent.getString("authCode"));
        logBlack("field55 = " + intent.getString("field55"));

        String respCode = intent.getString("respCode");
        String authCode = intent.getString("authCode");
        String field55 = intent.getString("field55");

        StringBuilder bcTlv = new StringBuilder();
        // Tag 8A is written only when a response code is present. Any 8A already in field55 is
        // then removed, so the TLV holds a single 8A built from respCode.
        if (!TextUtils.isEmpty(respCode)) {
            if (field55 != null && !field55.isEmpty()) {
                TLVDataList receivedDataList = TLVDataList.fromHex(field55);
                if (receivedDataList.contains("8A")) {
                    receivedDataList.remove("8A");
                }
                field55 = receivedDataList.toString();
            }
            // Response codes A1, A3 and A7 are replaced by "05" before encoding; any other code,
            // such as "00", is encoded as given. The value passes through toAsciiBytes and
            // bytesToHex behind the fixed header 8A02.
            bcTlv.append("8A02" + BytesUtil.bytesToHex(ByteUtil.toAsciiBytes(
                    Arrays.asList("A1", "A3", "A7").contains(respCode) ?
                            "05" : respCode)));
        }

        if (!TextUtils.isEmpty(authCode)) {
            // The auth code follows 8A and uses the fixed header 8906. For example, "123456" is
            // encoded behind 8906.
            bcTlv.append("8906" + BytesUtil.bytesToHex(ByteUtil.toAsciiBytes(authCode)));
        }
        // field55 goes last, after the host's 8A and 89, whether or not respCode was present.
        if (!TextUtils.isEmpty(field55)) {
            bcTlv.append(field55);
        }

        StringBuilder outData = new StringBuilder();
        // A missing isOnline counts as online. Online is sent as byte 0 and offline as byte 1,
        // with 0 as the second argument.
        boolean isOnline = intent.getBoolean("isOnline", true);
        byte onlineResult = (byte) (isOnline ? 0 : 1);
        int result = pbocTransaction.processOnlineResult(onlineResult, (byte) 0, bcTlv.toString(), outData);

        Bundle retResult = new Bundle();
        // Script results are added whatever the result code, so they reach the caller on both
        // success and failure.
        if (pbocTransaction.hasScriptResult()) {
            retResult.putString("SCRIPT_TLV",
                    pbocTransaction.getScriptResult());
        }

        // Results 0 and 101 also return the electronic cash balance. Every other result returns
        // the reversal TLV next to the result TLV.
        switch (result) {
            case 0:
            case 101:
                retResult.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
                retResult.putString("RESULT_TLV", pbocTransaction.getResultTlv());
                break;
            default:
                retResult.putString("RESULT_TLV", pbocTransaction.getResultTlv());
                retResult.putString("REVERSAL_TLV", pbocTransaction.getReversalTlv());
                break;
        }
        logBlack("----------------------onProccessResult-------------------");
        logWithColor(TextColor.GREEN, "emvResult = " + result + ", retResult = " + retResult);
        onlineResultHandler.onProcessResult(result, retResult);
    }

    @Override
    public CandidateAppInfo getCurrentAppInfo() {
        // Needs a started transaction, like the other accessors.
        return pbocTransaction.getCurrentApp();
    }

    @Override
    public void importCertConfirmResult(int result) {
        logBlack("------------------import cert confirm result(" + result + ")------------------");
        if (certInfoConfirmHandler != null) {
            // Only 0, 1 and 2 reach the handler, as cancel, confirm and error. Any other value
            // clears the pending handler without calling it.
            switch (result) {
                case 0:
                    certInfoConfirmHandler.onCancel();
                    break;
                case 1:
                    certInfoConfirmHandler.onConfirm();
                    break;
                case 2:
                    certInfoConfirmHandler.onError();
                    break;
            }
            certInfoConfirmHandler = null;
        }
    }

    /**
     * Final outcomes reported by the transaction. The contactless timer is cancelled first; the
     * card is powered off for every code except 206.
     */
    @Override
    public void onError(int result, String message) {
        logWithColor(TextColor.BLUE, "------------------onPBOCTransactionFinish------------------");
        logBlack("result = " + result + ", message = " + message);

        stopRfAction(result != 206);
        switch (result) {
            // Code 9 sends the card data summary, and 201 sends an online request built from
            // stored transaction data. Codes 202 and 204 send the full card and TLV report. Every
            // other code, 203 and 205 to 207 included, sends only the result, the message and the
            // balance.
            case 9:
                reportSimpleResult(result);
                break;
            case 201:
                reportOnlineRequest(result, null);
                break;
            case 202:
            case 204:
                reportTransactionResult(result, message);
                break;
            case 203:
            case 205:
            case 206:
            case 207:
                finishTransaction(result, message);
                break;
            default:
                finishTransaction(result, message);
                break;
        }
    }

    @Override
    public void onActionAnalysisResult(int actionResult, String field55) {
        logWithColor(TextColor.BLUE, "------------------onActionAnalysisResult------------------");
        logBlack("acResult = " + actionResult + ", field55 = " + field55);

        // Results 0 and 1 are reported as final outcomes, and 2 becomes an online request using
        // the field55 passed in. Any other value is only logged, and the caller gets no callback.
        switch (actionResult) {
            case 0:
            case 1:
                reportActionResult(actionResult);
                break;
            case 2:
                reportOnlineRequest(actionResult, field55);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCardInfoRequired(String panText, String panSerialNumber, String expiredDate,
                                   PBOCTransaction.CardInfoConfirmHandler cardInfoConfirmHandler) {
        logWithColor(TextColor.BLUE, "------------------confirmCardInfo------------------");
        logBlack("cardNo = " + maskPan(panText) + ", cardSn = " + panSerialNumber +
                ", expiredDate = " + hide(expiredDate));
        // The track 2 data comes from the transaction, not from the arguments, and the service
        // code is derived from it by TrackUtil.
        String track2 = pbocTransaction.getData("TRACK2");
        Bundle result = new Bundle();
        result.putString("PAN", panText);
        result.putString("TRACK2", track2);
        result.putString("CARD_SN", TrackUtil.formatCardSn(panSerialNumber));
        result.putString("SERVICE_CODE", TrackUtil.getServiceCode(track2));
        result.putString("EXPIRED_DATE", expiredDate);
        // Stored before the caller is notified, so a confirmation imported during the callback
        // finds the handler.
        this.cardInfoConfirmHandler = cardInfoConfirmHandler;
        pbocHandler.onConfirmCardInfo(result);
    }

    @Override
    public void onPinRequired(int i, PBOCTransaction.PinConfirmHandler pinConfirmHandler) {
        logWithColor(TextColor.BLUE, "------------------cardHolderValidateOfflinePin(" + i + ")------------------");
        // Stops the contactless timer and powers the card down before asking for the PIN, so
        // waiting for PIN entry cannot trigger the timeout failure.
        stopRfAction(true);
        this.pinConfirmHandler = pinConfirmHandler;
        // Passes false with the transaction's counter for this offline prompt; the online prompt
        // below passes true and 0.
        pbocHandler.onRequestInputPIN(false, i);
    }

    @Override
    public void onPinConfirmRequired(PBOCTransaction.PinConfirmHandler pinConfirmHandler) {
        logWithColor(TextColor.BLUE, "------------------cardHolderValidateOnlinePin------------------");
        stopRfAction(true);
        this.pinConfirmHandler = pinConfirmHandler;
        pbocHandler.onRequestInputPIN(true, 0);
    }

    @Override
    public void onAmountRequired(PBOCTransaction.AmountInputHandler amountInputHandler) {
        logWithColor(TextColor.BLUE, "------------------requireAmount------------------");
        this.amountInputHandler = amountInputHandler;
        pbocHandler.onRequestAmount();
    }

    @Override
    public void onAppSelectionRequired(
            List<CandidateAppInfo> candidateAppInfo,
            PBOCTransaction.ApplicationSelectionHandler appSelectionHandler) {
        logWithColor(TextColor.BLUE, "------------------onSelectApplication------------------");
        ArrayList<String> appNames = new ArrayList<>();
        // Names keep the order of the candidate list, so the index the caller picks refers back to
        // that list.
        appNames.addAll(Arrays.asList(getCandidateAppNames(candidateAppInfo)));
        this.appSelectionHandler = appSelectionHandler;
        pbocHandler.onSelectApplication(appNames);
    }

    @Override
    public void onCertInfoRequired(
            String certType, String certNo,
            PBOCTransaction.CertInfoConfirmHandler certInfoConfirmHandler) {
        logWithColor(TextColor.BLUE, "------------------confirmCertInfo------------------");
        logBlack("infoName = " + certType + ", info = " + certNo);
        this.certInfoConfirmHandler = certInfoConfirmHandler;
        pbocHandler.onConfirmCertInfo(certType, certNo);
    }

    /**
     * Maps the colours to logcat levels: RED to error, YELLOW to warn, GREEN to info and BLUE to
     * verbose. Every other colour, BLACK included, goes to debug.
     */
    private void logWithColor(TextColor color, String text) {
        switch (color) {
            case RED:
                Log.e(TAG, text);
                break;
            case YELLOW:
                Log.w(TAG, text);
                break;
            case GREEN:
                Log.i(TAG, text);
                break;
            case BLUE:
                Log.v(TAG, text);
                break;
            default:
                Log.d(TAG, text);
        }
    }

    private void logBlack(String text) {
        logWithColor(TextColor.BLACK, text);
    }

    /**
     * Shows the first six and last four digits. For example, "6222021234567890123" becomes
     * "622202******0123". A PAN of ten characters or fewer is masked completely.
     */
    private static String maskPan(String pan) {
        if (pan == null) {
            return "null";
        }
        if (pan.length() <= 10) {
            return "******";
        }
        return pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }

    /**
     * Hides every non-null value completely but keeps null visible, so logs still show whether a
     * field was present.
     */
    private static String hide(String value) {
        return value == null ? "null" : "******";
    }

    /**
     * Picks a display name for each candidate. The preferred name is used only when it is
     * non-empty, its first byte is not zero and the issuer code table index is 1. Otherwise the
     * label is used if its first byte is not zero, and failing that the AID in hex.
     */
    private static String[] getCandidateAppNames(List<CandidateAppInfo> appList) {
        String[] candidateAppNames = new String[appList.size()];
        for (int i = 0; i < appList.size(); i++) {
            CandidateAppInfo appInfo = appList.get(i);
            try {
                // The length test comes before the first-byte test, so an empty array is never
                // indexed.
                if (appInfo.getAppPreferredName().length > 0 && appInfo.getAppPreferredName()[0] != 0
                        && appInfo.getIssuerCodeTableIndex() == 1) {
                    // Preferred names and labels are both decoded as GBK.
                    candidateAppNames[i] = new String(appInfo.getAppPreferredName(), "GBK");
                } else if (appInfo.getAppLabel().length > 0 && appInfo.getAppLabel()[0] != 0) {
                    candidateAppNames[i] = new String(appInfo.getAppLabel(), "GBK");
                } else {
                    candidateAppNames[i] = BytesUtil.bytesToHex(appInfo.getAid());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return candidateAppNames;
    }

    /**
     * The shortest report: the result, the message and the balance read from the still-set
     * transaction.
     */
    private void finishTransaction(int result, String e) {
        logWithColor(TextColor.RED, "------------------onTransactionResult------------------");
        logWithColor(TextColor.RED, "result = " + result);
        logWithColor(TextColor.RED, "error = " + e);
        logWithColor(TextColor.RED, "EC_BALANCE = " + pbocTransaction.getData("BALANCE"));
        Bundle ret = new Bundle();
        ret.putInt("PBOC_RESULT", result);
        ret.putString("PBOC_ERROR", e);
        ret.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
        pbocHandler.onTransactionResult(result, ret);
    }

    /**
     * Sends the result with the card data, date, time, balance, card organisation and result TLV.
     * Logged values are masked, but the bundle carries them in full.
     */
    private void reportTransactionResult(int result, String e) {
        logWithColor(TextColor.RED, "------------------onTransactionResult------------------");
        logWithColor(TextColor.RED, "result = " + result);
        logWithColor(TextColor.RED, "error = " + e);
        logWithColor(TextColor.RED, "PAN = " + maskPan(pbocTransaction.getData("PAN")));
        logWithColor(TextColor.RED, "TRACK2 = " + hide(pbocTransaction.getData("TRACK2")));
        logWithColor(TextColor.RED, "CARD_SN = " + TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
        logWithColor(TextColor.RED, "EXPIRED_DATE = " + hide(pbocTransaction.getData("EXPIRED_DATE")));
        logWithColor(TextColor.RED, "DATE = " + pbocTransaction.getData("DATE"));
        logWithColor(TextColor.RED, "TIME = " + pbocTransaction.getData("TIME"));
        logWithColor(TextColor.RED, "EC_BALANCE = " + pbocTransaction.getData("BALANCE"));
        logWithColor(TextColor.RED, "CARD_ORG = " + pbocTransaction.getCardOrg());
        logWithColor(TextColor.RED, "RESULT_TLV = " + pbocTransaction.getResultTlv());

        Bundle ret = new Bundle();
        ret.putInt("PBOC_RESULT", result);
        ret.putString("PBOC_ERROR", e);
        ret.putString("PAN", pbocTransaction.getData("PAN"));
        ret.putString("TRACK2", pbocTransaction.getData("TRACK2"));
        ret.putString("CARD_SN", TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
        ret.putString("EXPIRED_DATE", pbocTransaction.getData("EXPIRED_DATE"));
        ret.putString("DATE", pbocTransaction.getData("DATE"));
        ret.putString("TIME", pbocTransaction.getData("TIME"));
        ret.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
        ret.putString("CARD_ORG", pbocTransaction.getCardOrg());
        ret.putString("RESULT_TLV", pbocTransaction.getResultTlv());

        pbocHandler.onTransactionResult(result, ret);
    }

    /**
     * Sends a fixed message with the card data, the service code derived from track 2 and an empty
     * TRACK3. This is the payload used for result 9.
     */
    private void reportSimpleResult(int result) {
        logWithColor(TextColor.GREEN, "------------------onTransactionResult------------------");
        logWithColor(TextColor.GREEN, "PAN = " + maskPan(pbocTransaction.getData("PAN")));
        logWithColor(TextColor.GREEN, "TRACK2 = " + hide(pbocTransaction.getData("TRACK2")));
        logWithColor(TextColor.GREEN, "CARD_SN = " + TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
        logWithColor(TextColor.GREEN, "EXPIRED_DATE = " + hide(pbocTransaction.getData("EXPIRED_DATE")));
        logWithColor(TextColor.GREEN, "EC_BALANCE = " + pbocTransaction.getData("BALANCE"));
        logWithColor(TextColor.GREEN, "CARD_ORG = " + pbocTransaction.getCardOrg());

        Bundle ret = new Bundle();
        ret.putInt("PBOC_RESULT", result);
        ret.putString("PBOC_ERROR", "简易流程结束");
        String track2 = pbocTransaction.getData("TRACK2");
        ret.putString("PAN", pbocTransaction.getData("PAN"));
        ret.putString("TRACK2", track2);
        ret.putString("TRACK3", "");
        ret.putString("CARD_SN", TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
        ret.putString("SERVICE_CODE", TrackUtil.getServiceCode(track2));
        ret.putString("EXPIRED_DATE", pbocTransaction.getData("EXPIRED_DATE"));
        ret.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
        ret.putString("CARD_ORG", pbocTransaction.getCardOrg());

        pbocHandler.onTransactionResult(result, ret);
    }

    /**
     * Result 0 adds both electronic cash balances and currencies with the result TLV, and 1 adds
     * only the result TLV. Under the SEC_EC_ keys the bundle carries the transaction's SEC_
     * values.
     */
    private void reportActionResult(int result) {
        logWithColor(TextColor.RED, "------------------onTransactionResult------------------");
        Bundle ret = new Bundle();
        ret.putInt("PBOC_RESULT", result);
        ret.putString("PBOC_ERROR", "行为分析结果");
        ret.putString("CARD_ORG", pbocTransaction.getCardOrg());
        logWithColor(TextColor.GREEN, "CARD_ORG = " + pbocTransaction.getCardOrg());

        if (result == 0) {
            logWithColor(TextColor.GREEN, "result = AARESULT_TC");
            logWithColor(TextColor.GREEN, "EC_CURRENCY = " + pbocTransaction.getData("CURRENCY"));
            logWithColor(TextColor.GREEN, "EC_BALANCE = " + pbocTransaction.getData("BALANCE"));
            logWithColor(TextColor.GREEN, "SEC_BALANCE = " + pbocTransaction.getData("SEC_BALANCE"));
            logWithColor(TextColor.GREEN, "SEC_CURRENCY = " + pbocTransaction.getData("SEC_CURRENCY"));
            logWithColor(TextColor.GREEN, "RESULT_TLV = " + pbocTransaction.getResultTlv());
            ret.putString("EC_CURRENCY", pbocTransaction.getData("CURRENCY"));
            ret.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
            ret.putString("SEC_EC_CURRENCY", pbocTransaction.getData("SEC_CURRENCY"));
            ret.putString("SEC_EC_BALANCE", pbocTransaction.getData("SEC_BALANCE"));
            ret.putString("RESULT_TLV", pbocTransaction.getResultTlv());
        } else if (result == 1) {
            logWithColor(TextColor.RED, "result = AARESULT_AAC");
            logWithColor(TextColor.RED, "RESULT_TLV = " + pbocTransaction.getResultTlv());
            ret.putString("RESULT_TLV", pbocTransaction.getResultTlv());
        }
        pbocHandler.onTransactionResult(result, ret);
    }

    /**
     * Sends an online request to the caller. For 201 the request data comes from the transaction,
     * and for 2 it comes from the TLV passed in. Only onError passes 201 and it passes null, so
     * for 201 the argument is not used.
     */
    private void reportOnlineRequest(int result, String arqcTLV) {
        logWithColor(TextColor.GREEN, "------------------onRequestOnlineProcess------------------");
        logWithColor(TextColor.GREEN, "result = " + result);
        logWithColor(TextColor.GREEN, "field55 = " + arqcTLV);

        Bundle ret = new Bundle();
        ret.putInt("PBOC_RESULT", result);
        ret.putString("PBOC_ERROR", "联机请求");
        ret.putString("CARD_ORG", pbocTransaction.getCardOrg());
        // a chip card has no track 3 (as IMagCardReader gives a missing track; so does the simple result)
        ret.putString("TRACK3", "");
        logWithColor(TextColor.GREEN, "CARD_ORG = " + pbocTransaction.getCardOrg());

        if (result == 201) {
            ret.putString("PAN", pbocTransaction.getData("PAN"));
            ret.putString("TRACK2", pbocTransaction.getData("TRACK2"));
            ret.putString("CARD_SN", TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
            ret.putString("EXPIRED_DATE", pbocTransaction.getData("EXPIRED_DATE"));
            ret.putString("DATE", pbocTransaction.getData("DATE"));
            ret.putString("TIME", pbocTransaction.getData("TIME"));
            ret.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
            ret.putString("REVERSAL_TLV", pbocTransaction.getReversalTlv());
            // Stored ARQC data is preferred; only when the transaction has none does it fall back
            // to getArqcTlv.
            String field55 = pbocTransaction.getData("ARQC_DATA");
            if (field55 == null) {
                field55 = pbocTransaction.getArqcTlv();
            }
            String field551 = String.valueOf(field55);
            // Appends extra TLVs to the ARQC data. Tag AC carries the 9F26 value taken from that
            // data, and 9B and 9F34 are filled with two and three zero bytes. Tags 50 and FF21 are
            // decoded from the hex of APP_LABEL and APN.
            field551 += TLVData.encode("AC",
                    TLVDataList.fromHex(field55).get("9F26").getValueBytes())
                    + TLVData.encode("9B", new byte[2])
                    + TLVData.encode("9F34", new byte[3])
                    + TLVData.encode("50", BytesUtil.hexToBytes(pbocTransaction.getData("APP_LABEL")))
                    + TLVData.encode("FF21", BytesUtil.hexToBytes(pbocTransaction.getData("APN")));
            ret.putString("ARQC_TLV", field551);

            logWithColor(TextColor.GREEN, "RESULT = QPBOC_ARQC");
            logWithColor(TextColor.GREEN, "PAN = " + maskPan(pbocTransaction.getData("PAN")));
            logWithColor(TextColor.GREEN, "TRACK2 = " + hide(pbocTransaction.getData("TRACK2")));
            logWithColor(TextColor.GREEN, "CARD_SN = " + TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
            logWithColor(TextColor.GREEN, "EXPIRED_DATE = " + hide(pbocTransaction.getData("EXPIRED_DATE")));
            logWithColor(TextColor.GREEN, "DATE = " + pbocTransaction.getData("DATE"));
            logWithColor(TextColor.GREEN, "TIME = " + pbocTransaction.getData("TIME"));
            logWithColor(TextColor.GREEN, "EC_BALANCE = " + pbocTransaction.getData("BALANCE"));
            logWithColor(TextColor.GREEN, "ARQC_TLV = " + field551);
            logWithColor(TextColor.GREEN, "REVERSAL_TLV = " + pbocTransaction.getReversalTlv());
        } else if (result == 2) {
            logWithColor(TextColor.GREEN, "RESULT = AARESULT_ARQC");
            logWithColor(TextColor.GREEN, "PAN = " + maskPan(pbocTransaction.getData("PAN")));
            logWithColor(TextColor.GREEN, "TRACK2 = " + hide(pbocTransaction.getData("TRACK2")));
            logWithColor(TextColor.GREEN, "CARD_SN = " + TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
            logWithColor(TextColor.GREEN, "EXPIRED_DATE = " + hide(pbocTransaction.getData("EXPIRED_DATE")));
            logWithColor(TextColor.GREEN, "DATE = " + pbocTransaction.getData("DATE"));
            logWithColor(TextColor.GREEN, "TIME = " + pbocTransaction.getData("TIME"));
            logWithColor(TextColor.GREEN, "EC_BALANCE = " + pbocTransaction.getData("BALANCE"));
            logWithColor(TextColor.GREEN, "ARQC_TLV = " + arqcTLV);
            logWithColor(TextColor.GREEN, "REVERSAL_TLV = " + pbocTransaction.getReversalTlv());
            ret.putString("PAN", pbocTransaction.getData("PAN"));
            ret.putString("TRACK2", pbocTransaction.getData("TRACK2"));
            ret.putString("CARD_SN", TrackUtil.formatCardSn(pbocTransaction.getData("CARD_SN")));
            ret.putString("EXPIRED_DATE", pbocTransaction.getData("EXPIRED_DATE"));
            ret.putString("DATE", pbocTransaction.getData("DATE"));
            ret.putString("TIME", pbocTransaction.getData("TIME"));
            ret.putString("EC_BALANCE", pbocTransaction.getData("BALANCE"));
            ret.putString("ARQC_TLV", arqcTLV);
            ret.putString("REVERSAL_TLV", pbocTransaction.getReversalTlv());
        }
        pbocHandler.onRequestOnlineProcess(ret);
    }

    /**
     * Turns the caller's trans type into the two-character code passed to setTransTypeCode. Type 7
     * and every unmapped type both give "00".
     */
    private static String mapTransTypeCode(int transType) {
        String transTypeCode;

        switch (transType) {
            case 2:
                transTypeCode = "40";
                break;
            case 3:
                transTypeCode = "60";
                break;
            case 4:
                transTypeCode = "62";
                break;
            case 5:
                transTypeCode = "63";
                break;
            case 6:
                transTypeCode = "17";
                break;
            case 7:
                transTypeCode = "00";
                break;
            case 9:
                transTypeCode = "31";
                break;
            case 10:
                transTypeCode = "03";
                break;
            case 11:
                transTypeCode = "20";
                break;
            default:
                transTypeCode = "00";
                break;
        }
        return transTypeCode;
    }
}
