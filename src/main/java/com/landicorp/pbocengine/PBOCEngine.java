package com.landicorp.pbocengine;

import android.os.Bundle;

import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;

import java.util.List;

/**
 * Card reading and PBOC (EMV) flow of the Landi terminal, as PBOCEngineImpl provides it.
 */
public interface PBOCEngine {
    void startCheckCard(Bundle intent, int timeoutSecond, CheckCardListener listener);

    void startCheckCard(int cardTypes, int timeoutSecond, CheckCardListener listener);

    void stopCheckCard();

    void startPBOC(int transType, Bundle intent, PBOCHandler handler);

    void abortPBOC();

    void importAppSelect(int index);

    void importAmount(int amount);

    void importPin(int option, byte[] pinBlock);

    void importCardConfirmResult(boolean confirmed);

    void importCertConfirmResult(int option);

    void importOnlineResult(Bundle intent, OnlineResultHandler handler);

    String getTransData(String tag);

    CandidateAppInfo getCurrentAppInfo();

    interface CheckCardListener {
        void onCardSwiped(Bundle track);

        void onCardPowerUp();

        void onCardActivate();

        void onCheckCardTimeout();

        void onCheckCardError(int error, String message);
    }

    interface PBOCHandler {
        void onRequestAmount();

        void onSelectApplication(List<String> appList);

        void onConfirmCardInfo(Bundle cardInfo);

        void onRequestInputPIN(boolean isOnlinePin, int retryTimes);

        void onConfirmCertInfo(String certType, String certNo);

        void onRequestOnlineProcess(Bundle data);

        void onTransactionResult(int result, Bundle data);
    }

    interface OnlineResultHandler {
        void onProcessResult(int result, Bundle data);
    }
}
