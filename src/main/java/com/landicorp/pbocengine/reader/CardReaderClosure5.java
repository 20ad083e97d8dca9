package com.landicorp.pbocengine.reader;

class CardReaderClosure5 implements IRFCardReader.OnPassListener {
    CardReader reader;
    private CardReader.OnSearchListener listener;

    @Override
    public void onError(int code, String message) {
        // stop the magnetic and IC readers
        reader.stopReaders(3);
        listener.onRfError(code, message);
    }

    @Override
    public void onCardType(String type) {
        reader.stopReaders(3);
        listener.onRfCardFound(type);
    }
}
