package com.landicorp.pbocengine.reader;

import com.landicorp.android.eptapi.card.RFDriver;

class CardReaderClosure10 implements IRFCardReader.OnActivateListener {
    private CardReader.OnActivateListener listener;

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }

    @Override
    public void onActivated(RFDriver rfDriver) {
        listener.onActivated(rfDriver);
    }
}
