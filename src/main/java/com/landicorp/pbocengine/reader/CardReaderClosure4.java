package com.landicorp.pbocengine.reader;

class CardReaderClosure4 implements IICCardReader.OnInsertListener {
    CardReader reader;
    private CardReader.OnSearchListener listener;

    @Override
    public void onInserted() {
        // stop the magnetic and RF readers
        reader.stopReaders(5);
        listener.onTimeout();
    }

    @Override
    public void onError(int code, String message) {
        reader.stopReaders(5);
        listener.onIcError(code, message);
    }
}
