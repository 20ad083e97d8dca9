package com.landicorp.pbocengine.pboc;

import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;

import java.util.List;

public interface PBOCTransaction {
    int runTransaction(byte transType, byte cardType, String money, StringBuilder appSeq);

    String getTagValue(String tag);

    void setPinBypass(boolean bypass);

    void setAmountLimit(int limit);

    void setAmount(String amount);

    public void setMerchantId(String merchantId);

    void setTerminalId(String terminalId);

    void setTimeout(int seconds);

    void setCurrencyCode(String currencyCode);

    void setAppIndex(int index);

    void setTransactionType(int type);

    void setSkipCdcvm(boolean skip);

    void setHandler(PBOCTransactionHandler handler);

    boolean isCardPresent();

    String getPan();

    String getTrack2();

    String getTrack3();

    String getExpiredDate();

    CandidateAppInfo getSelectedApp();

    int getStatus();

    String getCardSn();

    boolean isSuccess();

    void finish();

    void reset();

    void cancel();

    boolean isFinished();

    void setForceApprove(boolean force);

    void setOnlineMode(boolean online);

    boolean isOnline();

    interface PinConfirmHandler {
        void onPinEntered(byte[] pinBlock);

        void onPinCancelled();
    }

    interface AmountInputHandler {
        void onAmountInput();
    }

    interface ApplicationSelectionHandler {
        void onApplicationSelected(int index);
    }

    interface CardInfoConfirmHandler {
        void onCardInfoConfirmed();
    }

    interface CertInfoConfirmHandler {
        void onCertConfirmed();

        void onCertCancelled();

        void onCertRetry();
    }

    interface PBOCTransactionHandler {
        void onError(int code, String message);

        void onPinConfirmRequired(PinConfirmHandler handler);

        void onPinRequired(int pinType, PinConfirmHandler handler);

        void onAmountRequired(AmountInputHandler handler);

        void onAppSelectionRequired(List<CandidateAppInfo> appList, ApplicationSelectionHandler handler);

        void onCardInfoRequired(String pan, String expiredDate, String cardSn, CardInfoConfirmHandler handler);

        void onCertInfoRequired(String type, String number, CertInfoConfirmHandler handler);

        void onShowMessage(int code, String message);
    }

    interface DialogInterface {
    }
}
