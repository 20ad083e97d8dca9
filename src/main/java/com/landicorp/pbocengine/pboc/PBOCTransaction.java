/*
 * Declares the contract for an EMV card transaction. The caller sets the handler, card and
 * transaction type, amount, merchant and terminal data and option flags, then starts one of the
 * flows and reads results and tags back through the getters. Progress and questions reach the
 * caller through PBOCTransactionHandler. Each question callback passes one of the small nested
 * handler interfaces, through which the caller gives its answer.
 */
package com.landicorp.pbocengine.pboc;

import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;

import java.util.List;

public interface PBOCTransaction {
    void setHandler(PBOCTransactionHandler handler);

    void setCardType(int cardType);

    void setTransType(int transType);

    void setTransTypeCode(String transTypeCode);

    void setAmount(int amount);

    void setMerchantName(String merchantName);

    void setMerchantId(String merchantId);

    void setTerminalId(String terminalId);

    void setSupportEC(boolean supportEC);

    void setSupportPBOCFirst(boolean supportPBOCFirst);

    void setQPBOCForceOnline(boolean forceOnline);

    void setFullProcess(boolean fullProcess);

    boolean isSupportQPBOC();

    int getAidType();

    void startTransaction(int cardType);

    void startQPBOC();

    void startSimpleProcess();

    void startEcBalanceQuery();

    boolean isProcessing();

    boolean abort();

    /**
     * Feeds the host's answer back in as an online result byte, an option byte and a TLV string.
     * The int is the outcome, and outData is a builder supplied by the caller for returned text.
     */
    int processOnlineResult(byte onlineResult, byte option, String tlv, StringBuilder outData);

    String getData(String tag);

    String getCardOrg();

    CandidateAppInfo getCurrentApp();

    String getArqcTlv();

    String getResultTlv();

    String getReversalTlv();

    boolean hasScriptResult();

    String getScriptResult();

    interface PinConfirmHandler {
        void onConfirm(byte[] pinBlock);

        void onCancel();
    }

    interface AmountInputHandler {
        void onInputFinished();
    }

    interface ApplicationSelectionHandler {
        void onSelected(int index);
    }

    interface CardInfoConfirmHandler {
        void onConfirm();
    }

    interface CertInfoConfirmHandler {
        void onConfirm();

        void onCancel();

        void onError();
    }

    /**
     * Callbacks raised during a flow; a method that takes a nested handler is answered through
     * that handler's methods.
     */
    interface PBOCTransactionHandler {
        void onError(int code, String message);

        void onActionAnalysisResult(int actionResult, String field55);

        void onPinConfirmRequired(PinConfirmHandler handler);

        void onPinRequired(int pinType, PinConfirmHandler handler);

        void onAmountRequired(AmountInputHandler handler);

        void onAppSelectionRequired(List<CandidateAppInfo> appList, ApplicationSelectionHandler handler);

        void onCardInfoRequired(String pan, String cardSn, String expiredDate, CardInfoConfirmHandler handler);

        void onCertInfoRequired(String type, String number, CertInfoConfirmHandler handler);
    }
}
